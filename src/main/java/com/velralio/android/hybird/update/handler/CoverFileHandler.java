/*
 * This is the step that installs a prepared package. On a worker thread it asks UpdateHelper to
 * overwrite the package files, and it saves the new package description only if that succeeds. It
 * then reports the result on the UI thread. It reads the three-element data array that
 * DownloadHandler forwards: new PackageJson, old PackageJson and download start time. Any handler
 * run between them must pass all three elements on unchanged. When the overwrite fails, the stored
 * description is left as it was and coverPackageFail fires instead of complete.
 */
package com.velralio.android.hybird.update.handler;

import android.content.Context;

import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.update.handler.base.BaseHandler;
import com.velralio.android.hybird.update.util.PackageInfoStore;
import com.velralio.android.hybird.update.util.UpdateHelper;

/**
 * 覆盖文件的handler
 */
public class CoverFileHandler extends BaseHandler {

    private CoverFileCallback callback;

    public CoverFileHandler(Context context, PackageJson defaultPackageJson) {
        super(context, defaultPackageJson);
    }

    public CoverFileHandler setCallback(CoverFileCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void handleRequest(final Object... data) {
        final PackageJson newPackageJson = (PackageJson) data[0];
        final PackageJson oldPackageJson = (PackageJson) data[1];
        // Unboxing the third element fails if it is absent or null, so this handler cannot take
        // the two-element array that PackageJsonHandler emits.
        final long startDownloadTime = (Long) data[2];
        runOnSubThread(new Runnable() {
            @Override
            public synchronized void run() {
                if (!UpdateHelper.coverFile(context, newPackageJson.getName())) {
                    coverPackageFail();
                } else {
                    // Saving only after the overwrite succeeds means the next update check
                    // compares against the new version only once the files were actually replaced.
                    PackageInfoStore.savePackageJson(context, newPackageJson);
                    complete(newPackageJson, oldPackageJson, startDownloadTime);
                }
            }
        });
    }

    private void complete(final PackageJson newPackageJson, final PackageJson oldPackageJson, final long startDownloadTime) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    String oldVersion = oldPackageJson.getVersion();
                    // The total time runs from the start of the download to the end of the
                    // overwrite. For example, a start at 10,000 ms and an end at 13,500 ms gives
                    // 3,500.
                    long totalTime = (System.currentTimeMillis() - startDownloadTime);
                    String newVersion = newPackageJson.getVersion();
                    String level = newPackageJson.getLevel();
                    callback.complete(totalTime, oldVersion, newVersion, level);
                }
            }
        });
    }

    private void coverPackageFail() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.coverPackageFail();
                }
            }
        });
    }

    public interface CoverFileCallback {

        void coverPackageFail();

        void complete(long totalTime, String oldVersion, String newVersion, String level);
    }
}
