// Stand-in for the maker's shared JS bridge (not served by any registry): login, account, contact, location, pay.
package com.dp.android.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.BDLocationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the page through {@link #callbackJs}: {"error":0,...} on success, {"error":1,"msg":...} otherwise.
 * Login (2001), contact (4001) and pay (3001) answer when the host passes the activity result back.
 */
public class MyElongJsInteraction {

    private static final String TAG = "MyElongJsInteraction";
    private static final Map<Integer, String> PAY_ACTIVITIES = new HashMap<Integer, String>();

    private final Activity activity;
    private final WebView webView;
    private String loginCallback;
    private String telephoneCallback;
    private String payCallback;

    public MyElongJsInteraction(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public static void setPayActivity(int bizType, String className) {
        PAY_ACTIVITIES.put(bizType, className);
    }

    public void accountLogin(String callback) {
        accountLogin(callback, false);
    }

    public void accountLogin(String callback, boolean isOrderFillin) {
        try {
            Intent intent = Mantis.getPluginIntent(activity, "com.velralio.android.myelong", "LoginActivity");
            intent.putExtra("isOrderFillin", isOrderFillin);
            loginCallback = callback;
            activity.startActivityForResult(intent, 2001);
        } catch (PackageManager.NameNotFoundException e) {
            callbackJs(callback, error("login unavailable"));
        }
    }

    public void onLoginResult() {
        if (loginCallback != null) {
            User.init(activity);
            callbackJs(loginCallback, account());
            loginCallback = null;
        }
    }

    public void accountGet(String callback) {
        callbackJs(callback, account());
    }

    public void getTelephone(String callback) {
        try {
            telephoneCallback = callback;
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 4001);
        } catch (ActivityNotFoundException e) {
            telephoneCallback = null;
            callbackJs(callback, error("no contact picker"));
        }
    }

    public void onContractResult(Intent data) {
        if (telephoneCallback == null) {
            return;
        }
        String number = null;
        if (data != null && data.getData() != null) {
            Cursor cursor = activity.getContentResolver().query(data.getData(),
                    new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    number = cursor.getString(0);
                }
                cursor.close();
            }
        }
        if (number == null) {
            callbackJs(telephoneCallback, error("no number picked"));
        } else {
            JSONObject result = success();
            result.put("telephone", number);
            callbackJs(telephoneCallback, result.toJSONString());
        }
        telephoneCallback = null;
    }

    public void locationGet(String callback) {
        BDLocationManager manager = BDLocationManager.getInstance();
        if (!manager.isLocateSuccess()) {
            callbackJs(callback, error("no location"));
            return;
        }
        JSONObject result = success();
        result.put("latitude", manager.mCurrentLocation.getLatitude());
        result.put("longitude", manager.mCurrentLocation.getLongitude());
        result.put("city", manager.mCityName);
        result.put("address", manager.mAddressName);
        callbackJs(callback, result.toJSONString());
    }

    public void closeH5Page(String callback) {
        activity.finish();
    }

    public void appPage(String callback, String param) {
        Log.d(TAG, "appPage " + param);
    }

    /** Opens the activity registered for the option's bizType with every option field as an extra. */
    public void pay(String callback, String option) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(option);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        String className = json == null ? null : PAY_ACTIVITIES.get(json.getInteger("bizType"));
        if (className == null) {
            callbackJs(callback, error("no pay activity"));
            return;
        }
        Intent intent = new Intent().setClassName(activity, className);
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                intent.putExtra(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(entry.getKey(), (Long) value);
            } else if (value instanceof Number) {
                intent.putExtra(entry.getKey(), ((Number) value).doubleValue());
            } else if (value != null) {
                intent.putExtra(entry.getKey(), value.toString());
            }
        }
        payCallback = callback;
        activity.startActivityForResult(intent, 3001);
    }

    public void onPayResult(boolean paySuccess) {
        if (payCallback != null) {
            callbackJs(payCallback, paySuccess ? success().toJSONString() : error("not paid"));
            payCallback = null;
        }
    }

    public void callbackJs(String callback, String json) {
        webView.loadUrl("javascript:" + callback + "('" + json + "')");
    }

    private String account() {
        User user = User.getInstance();
        JSONObject result = success();
        result.put("isLogin", user.isLogin());
        result.put("sessionToken", user.getSessionToken());
        result.put("cardNo", user.getCardNo());
        result.put("phoneNo", user.getPhoneNo());
        return result.toJSONString();
    }

    private static JSONObject success() {
        JSONObject result = new JSONObject();
        result.put("error", 0);
        return result;
    }

    private static String error(String msg) {
        JSONObject result = new JSONObject();
        result.put("error", 1);
        result.put("msg", msg);
        return result.toJSONString();
    }
}
