/*
 * Shows a bottom share chooser for text, with WeChat rows and one SMS row, and then starts the
 * target the user picks. share builds an instance and calls getShareList. getShareList queries the
 * text/plain ACTION_SEND activities, fills listMap and shows popupValueSingleCheckListAutoSelect
 * with this object as the listener. onClick maps the picked position back into listMap and either
 * calls WeiXinShareUtil or starts the stored component through createShareSmsAndMail. getShareList
 * sets content, titile and mActivity, which onClick reads later, so it must run first. The static
 * shareToWeixin path builds its own two-row list and picks text or image sharing by shareType.
 */
package com.velralio.android.hybrid.railway.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velralio.android.hybird.utils.ToastUtils;
import com.velralio.android.hybrid.railway.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ElongShare implements DialogInterface.OnClickListener {
    private String content, titile;
    /**
     * Rows of the chooser. Each row is a map with railway_icon and name, and the SMS row also
     * holds componentName. A row's index equals its popup position, which onClick relies on.
     */
    List<HashMap<String, Object>> listMap = new ArrayList<HashMap<String, Object>>();
    private Context context;
    public static String TAG = "ElongShareUtils";
    private Activity mActivity;

    /**
     * The stored context is what onClick hands to WeiXinShareUtil for WeChat rows.
     */
    public ElongShare(Context context) {
        this.context = context;
    }

    private void getShareList(String titile, String content, Activity mActivity) {
        this.content = content;
        this.titile = titile;
        this.mActivity = mActivity;
        List<ResolveInfo> appList = getShareTargets(mActivity);

        // WeChat rows appear only when at least one text ACTION_SEND target exists and WeChat is
        // installed. They take positions 0 and 1.
        if (appList.size() > 0) {
            if (WeiXinShareUtil.isInstallWeiXinApp(mActivity)) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("railway_icon", R.drawable.railway_elongshare_icon_weixin);
                map.put("name", "微信好友");
                listMap.add(0, map);
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                map1.put("railway_icon", R.drawable.railway_elongshare_icon_weixinfriendzone);
                map1.put("name", "微信朋友圈");
                listMap.add(1, map1);
            }

            // Each resolved activity is checked by its application label, not by its activity
            // name. Targets that do not match the messaging words add no row.
            for (int i = 0; i < appList.size(); i++) {
                ResolveInfo tmp_ri = appList.get(i);
                ApplicationInfo apinfo = tmp_ri.activityInfo.applicationInfo;
                String tmp_appName = apinfo.loadLabel(mActivity.getPackageManager()).toString();
                // Targets whose label contains 信息, 短信, "messaging" or "messenger" become the 短信
                // row. The two English words are matched case-insensitively by English case rules.
                if (tmp_appName.contains("信息") || tmp_appName.contains("短信")
                        || tmp_appName.toLowerCase(Locale.ENGLISH).contains("messaging")
                        || tmp_appName.toLowerCase(Locale.ENGLISH).contains("messenger")) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("railway_icon", R.drawable.railway_elongshare_icon_sms);
                    map.put("name", "短信");
                    map.put("componentName",
                            new ComponentName(tmp_ri.activityInfo.packageName,
                                    tmp_ri.activityInfo.name));

                    // Only one SMS row is kept. An earlier match is removed and the newest match
                    // goes to the end, so with two messaging apps the later one in appList is the
                    // one launched.
                    for (int j = 0; j < listMap.size(); j++) {
                        HashMap<String, Object> m = listMap.get(j);
                        String name = (String) m.get("name");
                        if ("短信".equals(name)) {
                            listMap.remove(m);
                            break;
                        }

                    }

                    listMap.add(map);
                }
            }
        } else if (listMap == null || listMap.isEmpty()) {
            ToastUtils.showToast(mActivity, "暂无分享应用");
            return;
        }
        // If targets exist but neither WeChat nor a messaging app matched, listMap stays empty and
        // nothing is shown.
        if (listMap != null && listMap.size() > 0) {
            // Selection 0 pre-checks the first row, which is WeChat friend when WeChat is
            // installed.
            popupValueSingleCheckListAutoSelect(mActivity, VALUE_SELECTOR_SHARE,
                    "分享", new SimpleAdapter(mActivity, listMap,
                            R.layout.railway_elongshare_share_list_item, new String[] {
                                    "railway_icon", "name"
                            }, new int[] {
                                    R.id.share_list_item_icon, R.id.share_list_item_textview
                            }), 0, this);

        }

    }

    /**
     * 微信分享
     * 
     * @param act
     * @param content
     *            分享的内容
     * @param bitmap
     *            生成的分享图片
     * @param shareType
     *            0 分享的是文本 1 分享的是图片
     */
    public static void shareToWeixin(final Activity act, final String content, final Bitmap bitmap, final int shareType) {
        boolean isInstall = WeiXinShareUtil.isInstallWeiXinApp(act);
        if (!isInstall) {
            ToastUtils.showToast(act, "未安装微信，不能进行分享!");
            return;
        }
        // Fixed rows: position 0 is WeChat friend and position 1 is friend circle. The listener's
        // which is this position.
        List<HashMap<String, Object>> listMap = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("railway_icon", R.drawable.railway_elongshare_icon_weixin);
        map.put("name", "微信好友");
        listMap.add(0, map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("railway_icon", R.drawable.railway_elongshare_icon_weixinfriendzone);
        map1.put("name", "微信朋友圈");
        listMap.add(1, map1);
        popupValueSingleCheckListAutoSelect(act, VALUE_SELECTOR_SHARE, "分享", new SimpleAdapter(
                act, listMap, R.layout.railway_elongshare_share_list_item, new String[] {
                        "railway_icon", "name"
                }, new int[] {
                        R.id.share_list_item_icon, R.id.share_list_item_textview
                }), 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Text shares pass the position straight to shareTextToWeiXin. Image shares choose
                // friend or circle by the position. Any other shareType does nothing.
                if (shareType == TEXT_SHARE) {
                    WeiXinShareUtil.shareTextToWeiXin(act, content, which);
                } else if (shareType == IMAGE_SHARE) {
                    if (which == 0) {
                        WeiXinShareUtil.shareHongbaoToWeixinFriend(act, bitmap, content);
                    } else if (which == 1) {
                        WeiXinShareUtil.shareHongbaoToWeiXinFriendCircle(act, bitmap, content);
                    }
                }
            }
        });
    }

    public static void shareTextToWeixin(Activity act, String content) {
        shareToWeixin(act, content, null, TEXT_SHARE);
    }

    public static void shareMultiContentToWeixin(Activity act, JSONObject content, Bitmap bitmap) {
        // The JSON object travels as its string form, paired with the bitmap under IMAGE_SHARE.
        shareToWeixin(act, content.toString(), bitmap, IMAGE_SHARE);
    }

    /**
     * 选择列表，默认选择1项，(支持选择定位到指定项)
     * 
     * @param context
     * @param id
     * @param title
     * @param adapter
     * @param selected
     * @param listener
     */
    @SuppressLint("InflateParams") 
    private static void popupValueSingleCheckListAutoSelect(Activity context, int id,
            CharSequence title, BaseAdapter adapter, int selected,
            final DialogInterface.OnClickListener listener) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.railway_elongshare_popup_multicheck_list_auto_select, null);
        // A full-screen focusable window with a transparent background. The close icon or a tap on
        // the root view dismisses it without calling the listener.
        final PopupWindow window = new PopupWindow(v, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        window.setAnimationStyle(R.style.elongshare_popoutwindow_animation);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 设置标题
        if (null != title) {
            TextView titleText = (TextView) v.findViewById(R.id.bottom_popup_title);
            titleText.setText(title);
        }
        // 设置listView
        final ListView list = (ListView) v.findViewById(R.id.popup_multicheck_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        // A negative selected value falls back to checking row 0.
        if (selected > -1) {
            list.setItemChecked(selected, true);
            list.setSelection(selected);
        } else {
            list.setItemChecked(0, true);
            list.setSelection(0);
        }
        // 显示弹出框
        window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The listener gets a null dialog and the checked position. In single choice mode a click
        // checks the clicked row first, so that position is the one tapped.
        list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                if (null != listener) {
                    listener.onClick(null, list.getCheckedItemPosition());
                }

            }
        });
        final ImageView closeButton = (ImageView) v
                .findViewById(R.id.bottom_popup_auto_select_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

    }

    /**
     * Sends title as the subject and content as the text to the component stored on row index. The
     * NEW_TASK flag is set, and a failed start is only printed.
     */
    private void createShareSmsAndMail(String title, String content, Activity activity, int index) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            shareIntent.putExtra(Intent.EXTRA_TEXT, content);
            shareIntent.setComponent((ComponentName) listMap.get(index).get("componentName"));
            shareIntent.setType("text/plain");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressWarnings("deprecation")
    private List<ResolveInfo> getShareTargets(Activity activity) {
        // Asks the package manager for every activity that accepts plain text ACTION_SEND in the
        // default category. Flag 0 adds no further filtering.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        return activity.getPackageManager().queryIntentActivities(intent, 0);

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is a listMap position. For WeChat rows it is passed on as is, and it lines up with
        // 0 friend and 1 circle because those rows sit first.
        String shareItemName = (String) listMap.get(which).get("name");
        if ("微信好友".equals(shareItemName) || "微信朋友圈".equals(shareItemName)) {
            WeiXinShareUtil.shareTextToWeiXin(context, content, which);
        } else {
            createShareSmsAndMail(titile, content, mActivity, which);
        }
    }

    public static final int VALUE_SELECTOR_SHARE = 1;

    private static final int TEXT_SHARE = 0;

    private static final int IMAGE_SHARE = 1;

    /**
     * The fixed title 分享标题 becomes the subject for SMS targets.
     */
    public static void share(Activity a, String content) {
        ElongShare shareUtil = new ElongShare(a);
        shareUtil.getShareList("分享标题", content, a);
    }

    @Deprecated
    public static void share(Activity a, Bitmap bitmap, String content) {
        ElongShare shareUtil = new ElongShare(a);
        shareUtil.getShareList("分享标题", content, a);
    }
}
