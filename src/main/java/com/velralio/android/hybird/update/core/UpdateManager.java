package com.velralio.android.hybird.update.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velralio.android.hybird.update.callback.Callback;
import com.velralio.android.hybird.update.callback.UpdateCallback;
import com.velralio.android.hybird.update.constants.UpdateConstants;
import com.velralio.android.hybird.update.entity.AppToJsUpdateData;
import com.velralio.android.hybird.update.entity.AppToJsUpdateEntity;
import com.velralio.android.hybird.update.entity.AppToJsUpdateError;
import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.update.handler.CoverFileHandler;
import com.velralio.android.hybird.update.handler.DecompressTarHandler;
import com.velralio.android.hybird.update.handler.DownloadHandler;
import com.velralio.android.hybird.update.handler.MergeTarHandler;
import com.velralio.android.hybird.update.handler.PackageJsonHandler;
import com.velralio.android.hybird.update.handler.UnZipHandler;
import com.velralio.android.hybird.update.handler.ValidHandler;
import com.velralio.android.hybird.update.util.FileUtil;
import com.velralio.android.hybird.update.util.PackageInfoStore;
import com.velralio.android.hybird.update.util.UpdateHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Installs, locates and updates a module's offline package.
 */
public class UpdateManager {

    /**
     * Replaced whenever getInstance is given a different application context, so the manager
     * always holds the application context and never an activity.
     */
    private static UpdateManager instance;

    private final Context context;

    private UpdateManager(Context context) {
        this.context = context;
    }

    public static synchronized UpdateManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new UpdateManager(app);
        }
        return instance;
    }

    /**
     * Installs the bundled package on a background thread when none is installed or the bundled
     * one is newer, then calls back on the main thread.
     */
    public void checkFirstRun(final Activity activity, final PackageJson bundled, final Callback<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. With nullIfAbsent true, a module that was never saved
                // yields null and forces an install. Otherwise the bundled package is installed
                // only when its numeric version is strictly greater: bundled "12" over installed
                // "11" installs, and "12" over "12" does not.
                PackageJson installed = PackageInfoStore.readPackageJson(context, bundled, true);
                if (installed == null || bundled.compareTo(installed) > 0) {
                    installBundled(bundled);
                }
                // The callback is posted to the UI thread whether or not the install succeeded,
                // since installBundled returns nothing.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(null);
                    }
                });
            }
        }).start();
    }

    /**
     * Copies assets/<name>/<name>.zip to filesDir/<name>/<name>.zip and extracts it there. The zip
     * must hold <name>.tar; that tar is renamed to new_<name>.tar, unpacked into temp/ and moved
     * to package/. If the zip has no <name>.tar, the rename fails and nothing is saved. The
     * package json is saved only when every step succeeds, so a failed install is tried again on
     * the next first-run check.
     */
    private void installBundled(PackageJson bundled) {
        String name = bundled.getName();
        InputStream in = null;
        try {
            in = context.getAssets().open(name + "/" + UpdateConstants.getZipName(name));
            if (!UpdateHelper.writeDownloadFile(context, name, IOUtils.toByteArray(in))
                    || !UpdateHelper.unZipFile(context, name)) {
                return;
            }
        } catch (IOException e) {
            return;
        } finally {
            IOUtils.closeQuietly(in);
        }
        // The bundled tar is a whole package, as on a total update.
        if (UpdateHelper.useWholeTar(context, name) && UpdateHelper.decompressTar(context, name) && UpdateHelper.coverFile(context, name)) {
            PackageInfoStore.savePackageJson(context, bundled);
        }
    }

    public void getEntryUrl(PackageJson packageJson, Callback<String> callback) {
        callback.callback("file://" + entryFolder(packageJson).getAbsolutePath() + "/index.html");
    }

    /**
     * True for a local file outside the module's installed pages; web pages, the module's pages and
     * other schemes (such as alipay:back, which the page observer handles) load as usual.
     */
    public boolean isIntercept(String url, PackageJson packageJson) {
        Uri uri = Uri.parse(url);
        if (!"file".equalsIgnoreCase(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        try {
            // The canonical path resolves ".." segments and symlinks, so a URL such as
            // package/../x is judged by where it really points and is intercepted.
            String path = new File(uri.getPath()).getCanonicalPath();
            // The trailing separator keeps a sibling folder such as package2/ from passing as
            // inside package/; a URL naming the package folder itself is intercepted too.
            return !path.startsWith(entryFolder(packageJson).getCanonicalPath() + File.separator);
        } catch (IOException e) {
            // When the canonical path cannot be computed, the URL is blocked.
            return true;
        }
    }

    private File entryFolder(PackageJson packageJson) {
        return FileUtil.getFile(context, packageJson.getName(), "package");
    }

    /**
     * Checks the server and, when a newer package exists, downloads and installs it. Each outcome
     * reaches the callback on the main thread.
     */
    public void update(PackageJson packageJson, Callback<AppToJsUpdateEntity> callback) {
        AppToJsCallback outcome = new AppToJsCallback(callback);
        // With updates disabled, the page still gets exactly one answer, needUpdate false with a
        // null level, and no handler runs.
        if (UpdateConstants.update_disable) {
            outcome.checkUpdateSuccess(false, null);
            return;
        }
        PackageJsonHandler first = new PackageJsonHandler(context, packageJson).setCallback(outcome);
        // setNextHandler returns its argument, so each call links the handler just added to the
        // next one, in the order check, download, validate, unzip, merge, decompress, cover.
        first.setNextHandler(new DownloadHandler(context, packageJson).setCallback(outcome))
                .setNextHandler(new ValidHandler(context, packageJson).setCallback(outcome))
                .setNextHandler(new UnZipHandler(context, packageJson).setCallback(outcome))
                .setNextHandler(new MergeTarHandler(context, packageJson).setCallback(outcome))
                .setNextHandler(new DecompressTarHandler(context, packageJson).setCallback(outcome))
                .setNextHandler(new CoverFileHandler(context, packageJson).setCallback(outcome));
        // Only the first handler is started here; each later one runs only when its predecessor
        // passes data on.
        first.handleRequest();
    }

    /**
     * Turns each step's outcome into the entity the page receives.
     */
    private static class AppToJsCallback implements UpdateCallback,
            PackageJsonHandler.PackageJsonCallback, DownloadHandler.DownloadCallback,
            ValidHandler.ValidCallback, UnZipHandler.UnZipCallback, MergeTarHandler.MergeCallback,
            DecompressTarHandler.DecompressCallback, CoverFileHandler.CoverFileCallback {

        private final Callback<AppToJsUpdateEntity> callback;

        AppToJsCallback(Callback<AppToJsUpdateEntity> callback) {
            this.callback = callback;
        }

        /**
         * Failure codes follow the chain's order: 1 check, 2 download, 3 MD5, 4 unzip, 5 merge, 6
         * decompress (from either decompress callback), 7 cover.
         */
        @Override
        public void checkUpdateFail() {
            error(1, "check update failed");
        }

        @Override
        public void downloadFail() {
            error(2, "download failed");
        }

        @Override
        public void validFail() {
            error(3, "package md5 mismatch");
        }

        @Override
        public void unZipFail() {
            error(4, "unzip failed");
        }

        @Override
        public void mergeFail() {
            error(5, "merge failed");
        }

        @Override
        public void decompressFail() {
            decompressTarFail();
        }

        @Override
        public void decompressTarFail() {
            error(6, "decompress failed");
        }

        @Override
        public void coverPackageFail() {
            error(7, "cover package failed");
        }

        @Override
        public void checkUpdateSuccess(boolean isNeedUpdate, String level) {
            AppToJsUpdateData data = new AppToJsUpdateData();
            data.setNeedUpdate(isNeedUpdate);
            data.setLevel(level);
            data(data);
        }

        @Override
        public void downloadProgress(String progress, String level) {
            AppToJsUpdateData data = new AppToJsUpdateData();
            data.setProgress(progress);
            data.setLevel(level);
            data(data);
        }

        /**
         * CoverFileHandler passes (total time, old version, new version, level).
         */
        @Override
        public void complete(long totalTime, String oldVersion, String newVersion, String level) {
            // Only the new version and the level reach the page; the total time and the old
            // version are dropped.
            AppToJsUpdateData data = new AppToJsUpdateData();
            data.setVersion(newVersion);
            data.setLevel(level);
            data(data);
        }

        private void error(int code, String msg) {
            AppToJsUpdateEntity entity = new AppToJsUpdateEntity();
            entity.setErr(new AppToJsUpdateError(code, msg));
            deliver(entity);
        }

        private void data(AppToJsUpdateData data) {
            AppToJsUpdateEntity entity = new AppToJsUpdateEntity();
            entity.setData(data);
            deliver(entity);
        }

        /**
         * From a worker thread the entity is posted to the main looper; on the main thread it is
         * delivered directly, before deliver returns. Either way the page callback runs on the
         * main thread.
         */
        private void deliver(final AppToJsUpdateEntity entity) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callback.callback(entity);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(entity);
                    }
                });
            }
        }
    }
}
