/*
 * Builds ACTION_SEND intents for text or an image and starts them on a named activity inside the
 * package held in WEIXIN_PACKAGE. Each public share method fills an intent and passes it to send,
 * which picks the target class and launches it. Images are first saved to the media store, so the
 * receiving app gets a URI rather than the bitmap. send catches nothing, so a package that is not
 * installed surfaces as an exception from startActivity.
 */
package com.velralio.android.hybrid.railway.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares text and images to WeChat's app by intent; "which" is 0 for a friend, 1 for moments.
 */
public class WeiXinShareUtil {

    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static final String SHARE_TO_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String SHARE_TO_MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * The package counts as installed exactly when the package manager can return its info; flags
     * 0 asks for no extra details.
     */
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
        // A content: URI that WeChat can read; null when the image could not be stored.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share_image", null);
        // Nothing was stored, so no intent is sent and the caller gets no signal.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        intent.putExtra(Intent.EXTRA_TEXT, content);
        send(activity, intent, which);
    }

    private static void send(Context context, Intent intent, int which) {
        // Any which other than 1, such as 0 or 2, opens the friend screen.
        intent.setClassName(WEIXIN_PACKAGE, which == 1 ? SHARE_TO_MOMENTS : SHARE_TO_FRIEND);
        // Starting an activity from a non-Activity context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
