/*
 * Fetches the update package with AsyncHttpClient, from the URL that buildDownloadUrl picks. It
 * reports throttled progress while the download runs. The received bytes are written through
 * UpdateHelper on a worker thread. Only after that write succeeds does it forward the new package,
 * the old package and the download start time to the next handler. A request error, an exception
 * while starting the request, or a failed write each end the chain with downloadFail.
 */
package com.velralio.android.hybird.update.handler;

import android.content.Context;
import android.util.Log;

import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.update.handler.base.BaseHandler;
import com.velralio.android.hybird.update.util.UpdateHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DecimalFormat;

import org.apache.http.Header;

/**
 * 下载文件的handler
 */
public class DownloadHandler extends BaseHandler {

    private DownloadCallback callback;
    /**
     * Byte threshold for the next progress report. onStart resets it to 0, and it moves up one
     * step each time it is crossed. Two downloads running at the same time on one instance would
     * share it.
     */
    private int unit;

    public DownloadHandler(Context context, PackageJson defaultPackageJson) {
        super(context, defaultPackageJson);
    }

    public DownloadHandler setCallback(DownloadCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void handleRequest(Object... data) {
        // The start time is taken before the request, so the totalTime reported by
        // CoverFileHandler also covers the network time, the file write and every later step.
        final long startDownloadTime = System.currentTimeMillis();
        final PackageJson newPackageJson = (PackageJson) data[0];
        final PackageJson oldPackageJson = (PackageJson) data[1];
        AsyncHttpClient httpClient = new AsyncHttpClient();
        try {
            httpClient.get(buildDownloadUrl(newPackageJson), new AsyncHttpResponseHandler() {

                @Override
                public void onStart() {
                    unit = 0;
                }

                @Override
                public void onProgress(int soFarBytes, int totalBytes) {
                    //优化 回调控制，避免频繁回调
                    int callbackTime = getCallbackTime(totalBytes);
                    // The first callback always reports, because unit starts at 0. For a total of
                    // 819,200 bytes, callbackTime is 8 and the step is 102,400, so reports follow
                    // each crossing of 102,400, 204,800 and so on. A total of 0 makes the step 0,
                    // so every callback reports.
                    if (soFarBytes >= unit) {
                        unit = unit + totalBytes / callbackTime;
                        downloadProgress(soFarBytes, totalBytes, newPackageJson.getLevel());
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The response body is handed to a worker thread, so the file write does not
                    // run on the HTTP callback thread.
                    executeDownload(responseBody, newPackageJson, oldPackageJson, startDownloadTime);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    downloadFail();
                }
            });
        } catch (Exception e) {
            // This catch covers only exceptions thrown while starting the request. Later failures
            // arrive through onFailure.
            downloadFail();
        }
    }

    private String buildDownloadUrl(PackageJson newPackageJson) {
        String url;
        // A full update downloads from the commandInfo URL, which PackageJsonHandler copies from
        // the cloud info. An incremental update uses the update_url from the package description.
        if (newPackageJson.isTotalUpdate()) {
            url = newPackageJson.getCommandInfo();
        } else {
            url = newPackageJson.getUpdate_url();
        }
        return url;
    }

    private int getCallbackTime(int totalSize) {
        int callbackTime;
        // 500 * 1024 is 512,000 bytes. Totals up to that size give 5 reports, totals below
        // 1,024,000 give 8, and anything larger gives 10.
        if (totalSize <= (500 * 1024)) {
            callbackTime = 5;
        } else if (totalSize > (500 * 1024) && totalSize < (1000 * 1024)) {
            callbackTime = 8;
        } else {
            callbackTime = 10;
        }
        return callbackTime;
    }

    private void executeDownload(final byte[] responseBody, final PackageJson newPackageJson, final PackageJson oldPackageJson, final long startDownloadTime) {
        runOnSubThread(new Runnable() {
            @Override
            public synchronized void run() {
                if (!UpdateHelper.writeDownloadFile(context, newPackageJson.getName(), responseBody)) {
                    downloadFail();
                } else {
                    // This step adds startDownloadTime as a third element, which CoverFileHandler
                    // needs.
                    passToNextHandler(newPackageJson, oldPackageJson, startDownloadTime);
                }
            }
        });
    }

    /**
     * Unlike the other handlers, this calls the callback on the current thread and does not post
     * to the UI thread. That is the HTTP callback thread, or the worker thread when called from
     * executeDownload.
     */
    private void downloadFail() {
        if (callback != null) {
            callback.downloadFail();
        }
    }


    private void downloadProgress(int soFar, int total, String level) {
        if (callback != null) {
            // The result is a fraction, not a percent. For example, 256,000 of 512,000 gives 0.5,
            // which is formatted as "0.50". A total of 0 gives NaN or Infinity rather than an
            // exception.
            float num = (float) soFar / total;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String percentage = df.format(num);//返回的是String类型

            Log.i("download...", percentage);
            callback.downloadProgress(percentage, level);
        }
    }

    public interface DownloadCallback {
        void downloadFail();

        void downloadProgress(String progress, String level);
    }

}
