/*
 * Builds the complete tar for the package on a worker thread. A full update takes the downloaded
 * whole tar through UpdateHelper.useWholeTar, and an incremental update applies the downloaded
 * patch through patchTar. On success the original data array is forwarded unchanged. On failure
 * the chain stops, and mergeFail is posted to the UI thread.
 */
package com.velralio.android.hybird.update.handler;

import android.content.Context;

import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.update.handler.base.BaseHandler;
import com.velralio.android.hybird.update.util.UpdateHelper;

/**
 * 合并文件的handler
 */
public class MergeTarHandler extends BaseHandler {

    private MergeCallback callback;

    public MergeTarHandler(Context context, PackageJson defaultPackageJson) {
        super(context, defaultPackageJson);
    }

    public MergeTarHandler setCallback(MergeCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void handleRequest(final Object... datas) {
        final PackageJson newPackageJson = (PackageJson) datas[0];
        final PackageJson json = (PackageJson) datas[1];
        runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // The same isTotalUpdate flag that chose the download URL chooses the method here,
                // so the downloaded file and the merge method stay matched.
                if (newPackageJson.isTotalUpdate()) {
                    if (!UpdateHelper.useWholeTar(context, newPackageJson.getName())) {
                        mergeFail();
                        return;
                    }
                } else {
                    if (!UpdateHelper.patchTar(context, newPackageJson.getName())) {
                        mergeFail();
                        return;
                    }
                }
                // This line is reached only when the selected step succeeded, because each failure
                // branch returns early.
                passToNextHandler(datas);
            }
        });
    }

    private void mergeFail() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.mergeFail();
                }
            }
        });
    }

    public interface MergeCallback {
        void mergeFail();
    }
}
