/*
 * Checks the downloaded package file of the package named in data[0] against package_md5 from the
 * new description, using UpdateHelper.isFileValid on a worker thread. If the check passes, the
 * data array is forwarded unchanged to the next handler. If it fails, the chain stops, and
 * validFail is posted to the UI thread, so no later step acts on that file.
 */
package com.velralio.android.hybird.update.handler;

import android.content.Context;

import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.update.handler.base.BaseHandler;
import com.velralio.android.hybird.update.util.UpdateHelper;

/**
 * 校验文件的handler
 */
public class ValidHandler extends BaseHandler {

    private ValidCallback callback;

    public ValidHandler(Context context, PackageJson defaultPackageJson) {
        super(context, defaultPackageJson);
    }

    public ValidHandler setCallback(ValidCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void handleRequest(final Object... data) {
        final PackageJson newPackageJson = (PackageJson) data[0];
        runOnSubThread(new Runnable() {
            @Override
            public synchronized void run() {
                // The expected checksum comes from the package description parsed from the server
                // response, not from the downloaded bytes.
                String packageMD5 = newPackageJson.getPackage_md5();
                if (!UpdateHelper.isFileValid(context, newPackageJson.getName(), packageMD5)) {
                    validFail();
                } else {
                    passToNextHandler(data);
                }
            }
        });
    }

    private void validFail() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.validFail();
                }
            }
        });
    }

    public interface ValidCallback {
        void validFail();
    }
}
