/*
 * Unzips the package named in data[0] through UpdateHelper.unZipFile on a worker thread. On
 * success it forwards the incoming data array unchanged, so later handlers still receive the old
 * package and the start time. On failure the chain stops, and unZipFail is posted to the UI
 * thread. No callback is made on success, because the last handler reports completion.
 */
package com.velralio.android.hybird.update.handler;

import android.content.Context;

import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.update.handler.base.BaseHandler;
import com.velralio.android.hybird.update.util.UpdateHelper;

/**
 * 解压缩的handler
 */
public class UnZipHandler extends BaseHandler {

    private UnZipCallback callback;

    public UnZipHandler(Context context, PackageJson defaultPackageJson) {
        super(context, defaultPackageJson);
    }

    public UnZipHandler setCallback(UnZipCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void handleRequest(final Object... data) {
        final PackageJson newPackageJson = (PackageJson) data[0];
        runOnSubThread(new Runnable() {
            @Override
            public synchronized void run() {
                if (!UpdateHelper.unZipFile(context, newPackageJson.getName())) {
                    unZipFail();
                } else {
                    // The whole array is passed through because CoverFileHandler reads indexes 1
                    // and 2.
                    passToNextHandler(data);
                }
            }
        });
    }

    private void unZipFail() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.unZipFail();
                }
            }
        });
    }

    public interface UnZipCallback {
        void unZipFail();
    }
}
