/*
 * Static helpers that build and show the railway module's dialogs: message and confirm dialogs
 * backed by NomalMessageDialog, a network-settings prompt and an animated loading dialog. The
 * confirm overloads all end in the String-based showConfirmDialog, which copies text, listener and
 * cancelability onto a new dialog and then shows it. The message helpers first check whether an
 * Activity context is finishing, and if it is they show nothing. The loading dialog is returned
 * without being shown, and its animation follows the dialog's show and dismiss events.
 */
package com.velralio.android.hybrid.railway.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velralio.android.hybird.utils.Utils;
import com.velralio.android.hybrid.railway.R;

/**
 * 弹出各个子项目的专用对话框
 * 
 */
public class DialogUtils {
    /**
     * Values for the first extra argument of the type-driven showConfirmDialog; any other value
     * keeps the confirm and cancel labels.
     */
    public static final int CONFIRMDIALOG_TYPE_YESNO = 1;// 确认和取消的对话框
    public static final int CONFIRMDIALOG_TYPE_YESDIAL = 2;// 继续预订和电话预订的对话框

    /**
     * Both ids are resolved without a check, so each must name a real string resource. To hide a
     * button by passing 0, use the overload without the flag.
     */
    public static final NomalMessageDialog showConfirmDialog(Context context,
            String title, String info, int confirmid, int cancelid,
            boolean flag, final DialogInterface.OnClickListener listener) {
        return showConfirmDialog(context, title, info,
                context.getString(confirmid),
                context.getString(cancelid), flag,
                listener);
    }

    public static final NomalMessageDialog showConfirmDialog(Context context,
            String title, String info, int confirmid, int cancelid,
            final DialogInterface.OnClickListener listener) {
        // An id of 0 or below becomes null, which the text setters ignore, so that button stays
        // hidden; for example cancelid 0 gives a single-button dialog. Dialogs from this overload
        // are never cancelable.
        return showConfirmDialog(context, title, info,
                confirmid > 0 ? context.getString(confirmid) : null,
                cancelid > 0 ? context.getString(cancelid) : null, false,
                listener);
    }

    public static final NomalMessageDialog showConfirmDialog(Context context,
            String title, String info, String confirm, String cancel,
            boolean flag, final DialogInterface.OnClickListener listener) {
        NomalMessageDialog dialog = null;
        // A dialog cannot be shown on a finishing Activity, so callers get null here and must
        // null-check the result.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return null;
            }
        }
        dialog = new NomalMessageDialog(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(info);
        dialog.setPositiveText(confirm);
        dialog.setNegativeText(cancel);
        dialog.setListener(listener);
        // flag decides whether Back can close the dialog without a button press, and so without
        // the listener running.
        dialog.setCancelable(flag);
        dialog.show();
        return dialog;
    }

    /**
     * 显示Info
     * 
     */
    public static void showInfo(Context context, String title, String info) {
        showInfo(context, title, info, null);
    }

    /**
     * 显示Info
     * 
     */
    public static void showInfo(Context context, String title, String info,
            DialogInterface.OnClickListener listener) {
        // Returns silently on a finishing Activity; unlike showConfirmDialog, nothing is handed
        // back.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        NomalMessageDialog dialog = new NomalMessageDialog(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(info);
        dialog.setPositiveText(context.getString(R.string.confirm));
        dialog.setListener(listener);
        // With a listener, the dialog has to be closed through its button, so the callback runs;
        // with null, Back may close it.
        dialog.setCancelable(listener == null);
        dialog.show();
    }

    /**
     * 显示确认对话框
     * 
     * @param types
     *            直接使用常量， CONFIRMDIALOG_TYPE_YESNO：确认/取消对话框。
     *            CONFIRMDIALOG_TYPE_YESDIAL ：继续预订／电话预订对话框。
     */
    public static final NomalMessageDialog showConfirmDialog(Context context,
            String title, String info,
            final DialogInterface.OnClickListener listener,
            final Object... types) {
        int btn1 = R.string.confirm;
        int btn2 = R.string.cancel;
        // Only the first extra argument is read, converted with 0 as the fallback. For example,
        // passing 2 gives go_on and dial, while no argument or 5 keeps confirm and cancel.
        if (types.length > 0) {
            int tmptype = Utils.convertToInt(types[0], 0);
            if (tmptype == CONFIRMDIALOG_TYPE_YESNO) {
                btn1 = R.string.confirm;
                btn2 = R.string.cancel;
            }
            if (tmptype == CONFIRMDIALOG_TYPE_YESDIAL) {
                btn1 = R.string.go_on;
                btn2 = R.string.dial;
            }
        }
        // Goes through the flag overload with false, so the dialog is not cancelable.
        return showConfirmDialog(context, title, info, btn1, btn2, false,
                listener);
    }

    /**
     * 显示网络不可用对话框
     * 
     * @param context
     */
    public static void showNetworkUnavailableDialog(final Activity context) {
        showConfirmDialog(context, null,
                context.getString(R.string.network_unavailable_prompt),
                R.string.network_setting, R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button needs no code here, because the dialog dismisses
                        // itself after calling back.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = null;
                            // Above GINGERBREAD_MR1 the general settings screen opens; on that
                            // release or older, for example API 10, the wireless settings screen
                            // opens instead.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                intent = new Intent(
                                        Settings.ACTION_SETTINGS);
                            } else {
                                intent = new Intent(
                                        Settings.ACTION_WIRELESS_SETTINGS);
                            }
                            context.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * 创建加载框
     * 
     * @param context
     */
    public static Dialog createProgressDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.progress_toast_style, null);
        Dialog progressDialog = new Dialog(context, R.style.TransparentDialog);
        progressDialog.setContentView(v, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView frameImage = (ImageView) v
                .findViewById(R.id.progressbar_toast);
        // The progress view's background must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable animationDrawable = (AnimationDrawable) frameImage
                .getBackground();
        // Not cancelable, so whoever shows it must also dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // The isRunning guards stop a repeated show or dismiss from restarting or
                // re-stopping the frames.
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        });
        progressDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }

            }
        });

        return progressDialog;
    }

}
