/*
 * Runs the app's start-up path end to end and leaves a screenshot. It serves a version folder
 * through AppCloudServer, points AppConstants.SERVER_URL at that server, launches WebViewActivity
 * from the launcher intent, waits until the WebView has loaded a URL, and then draws the window
 * and the latest dialog into a PNG. It prints what happened instead of asserting. SERVER_URL is a
 * static the app reads, so it must be set before the activity is built.
 */
package com.velralio.android.hybrid.railway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dp.android.elong.AppConstants;
import com.velralio.android.hybrid.railway.activity.WebViewActivity;
import com.velralio.cloud.server.AppCloudServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the host's part only. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The update server, over a folder holding the bundled package as version 1.
        Context app = RuntimeEnvironment.getApplication();
        File versions = Files.createTempDirectory("versions").toFile();
        try (ZipInputStream zip = new ZipInputStream(app.getAssets().open("train/train.zip"))) {
            // Only the first entry of the zip is read; Files.copy stops at the end of that entry
            // because ZipInputStream reports end of stream there.
            zip.getNextEntry();
            Files.copy(zip, new File(versions, "1.tar").toPath());
        }
        AppCloudServer server = AppCloudServer.start(versions);
        AppConstants.SERVER_URL = server.getBaseUrl();

        // The launcher's intent; BaseApplication was created from the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The WebView is the first child of the content view's first child, so this depends on the
        // activity's layout keeping that nesting.
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Polls for up to 30 seconds, idling the main looper in 100 ms steps so posted work runs,
        // and sleeps for real between rounds so background threads can make progress.
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("Loading dialog showing: " + (dialog != null && dialog.isShowing()));

        View window = activity.getWindow().getDecorView();
        // NATIVE graphics mode is what lets draw produce real pixels, and the bitmap takes the
        // decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            // A dialog has its own window, so it is drawn separately, centred by moving the canvas
            // by half the size difference; for example, a 1080 by 1920 window and a 600 by 400
            // dialog move it by 240 and 760.
            canvas.translate((window.getWidth() - dialogView.getWidth()) / 2f,
                    (window.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory, so the target folder must already exist
        // or opening the stream throws FileNotFoundException.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }
}
