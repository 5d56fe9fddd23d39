/*
 * Unpacks the tar for the package named in data[0] by calling UpdateHelper.decompressTar on a
 * worker thread. On success it forwards the incoming data array unchanged, so later handlers still
 * receive the old package and the start time. On failure the chain stops there, and decompressFail
 * is posted to the UI thread.
 */
package com.velralio.android.hybird.update.handler;

import android.content.Context;

import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.update.handler.base.BaseHandler;
import com.velralio.android.hybird.update.util.UpdateHelper;

/**
 * 解压缩的handler
 */
public class DecompressTarHandler extends BaseHandler {

    private DecompressCallback callback;

    public DecompressTarHandler(Context context, PackageJson defaultPackageJson) {
        super(context, defaultPackageJson);
    }

    public DecompressTarHandler setCallback(DecompressCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void handleRequest(final Object... data) {
        final PackageJson newPackageJson = (PackageJson) data[0];
        runOnSubThread(new Runnable() {
            @Override
            public void run() {
                if (!UpdateHelper.decompressTar(context, newPackageJson.getName())) {
                    decompressFail();
                } else {
                    // The whole array is passed on, not just the new package, because
                    // CoverFileHandler reads elements 1 and 2.
                    passToNextHandler(data);
                }
            }
        });
    }

    private void decompressFail() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.decompressFail();
                }
            }
        });
    }

    public interface DecompressCallback {
        void decompressFail();
    }
}
