/*
 * Shows short text messages as toasts. Every overload ends in showToast(Context, String, boolean),
 * which skips empty text, picks the duration from the text length and centers the toast unless
 * told not to.
 */
package com.velralio.android.hybird.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * toast显示控制类
 */
public final class ToastUtils {

    public static void showToast(Context context, String rID) {
        showToast(context, rID, true);
    }

    public static void showToast(Context context, int rID) {
        showToast(context, rID, true);
    }

    public static void showToast(Context context, int rID, boolean isSetGravity) {
        // Resolves the string resource, then delegates to the String overload.
        String strText = (String) context.getResources().getText(rID);
        showToast(context, strText, isSetGravity);
    }

    public static void showToast(Context context, String strText,
                                 boolean isSetGravity) {
        int nDuration = Toast.LENGTH_SHORT;
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(strText)) {
            // 15 characters is the cutoff: a 14-character text gets LENGTH_SHORT, a 15-character
            // one LENGTH_LONG.
            if (strText.length() >= 15) {
                nDuration = Toast.LENGTH_LONG;
            } else {
                nDuration = Toast.LENGTH_SHORT;
            }

            Toast t = Toast.makeText(context, strText, nDuration);

            if (isSetGravity) {
                t.setGravity(Gravity.CENTER, 0, 0);
            }

            t.show();
        }
    }

    /**
     * The toast is always centered, whatever level is passed.
     */
    public static void showInfo(Context context, String level, String strText) {
        showToast(context, strText, true);
    }

}
