package com.velralio.android.hybrid.railway.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

/**
 * Shares text and images to WeChat's app by intent; "which" is 0 for a friend, 1 for moments.
 */
public class WeiXinShareUtil {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    public static boolean isInstallWeiXinApp(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareTextToWeiXin(Context context, String content, int which) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        send(context, intent, which);
    }

    public static void shareHongbaoToWeixinFriend(Activity activity, Bitmap bitmap, String content) {
        shareImage(activity, bitmap, content, 0);
    }

    public static void shareHongbaoToWeiXinFriendCircle(Activity activity, Bitmap bitmap, String content) {
        shareImage(activity, bitmap, content, 1);
    }

    private static void shareImage(Activity activity, Bitmap bitmap, String content, int which) {
        File file = new File(activity.getCacheDir(), "share_image.png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        } finally {
            IOUtils.closeQuietly(out);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        send(activity, intent, which);
    }

    private static void send(Context context, Intent intent, int which) {
        intent.setPackage(WEIXIN_PACKAGE);
        intent.putExtra("which", which);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
