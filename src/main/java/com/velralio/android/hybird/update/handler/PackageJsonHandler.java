/*
 * This is the first step of the update chain. It reads the stored package description on a worker
 * thread, falling back to the default, and then sends the cloud-info request from the UI thread.
 * From the response it keeps the first usable entry for this package's bizType. It builds a new
 * PackageJson from that entry's extend params and overrides commandInfo, level and version with
 * fields of the entry. It compares the stored description with the new one and reports through
 * checkUpdateSuccess. Only when an update is needed does it forward (new, old) to the next
 * handler. Every empty or unparsable step ends in checkUpdateFail.
 */
package com.velralio.android.hybird.update.handler;

import android.content.Context;
import android.text.TextUtils;

import com.dp.android.elong.AppConstants;
import com.velralio.android.hybird.update.callback.SimpleResponseCallback;
import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.update.entity.PackageJsonRequestParam;
import com.velralio.android.hybird.update.entity.UpdateRequestOption;
import com.velralio.android.hybird.update.handler.base.BaseHandler;
import com.velralio.android.hybird.update.util.PackageInfoStore;
import com.velralio.android.hybird.update.util.UpdateHelper;
import com.velralio.cloud.entity.CloudInfo;
import com.velralio.cloud.entity.ElongCloudResponse;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;

import java.util.Iterator;
import java.util.List;

/**
 * 检查更新的handler
 */
public class PackageJsonHandler extends BaseHandler {

    private PackageJsonCallback callback;

    public PackageJsonHandler(Context context, PackageJson defaultPackageJson) {
        super(context, defaultPackageJson);
    }

    public PackageJsonHandler setCallback(PackageJsonCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void handleRequest(Object... data) {
        runOnSubThread(new Runnable() {
            @Override
            public void run() {
                // The stored description is read off the UI thread. The request itself is then
                // started from the UI thread.
                final PackageJson oldPackageJson = PackageInfoStore.readPackageJson(context, defaultPackageJson, false);
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        checkUpdate(oldPackageJson);
                    }
                });
            }
        });
    }

    private synchronized void checkUpdate(final PackageJson oldPackageJson) {
        UpdateRequestOption updateRequestOption = new UpdateRequestOption();
        updateRequestOption.setBeanClass(StringResponse.class);
        // The server looks up entries by bizType and version, and the same bizType is used again
        // below to filter the response.
        updateRequestOption.bizType = UpdateHelper.getBizTypeByName(oldPackageJson.getName());//bizType
        updateRequestOption.reqVersion = oldPackageJson.getVersion();//requestVersion
        updateRequestOption.clientType = "7";

        PackageJsonRequestParam requestParam = new PackageJsonRequestParam();
        requestParam.setUrl(AppConstants.SERVER_URL + "mtools/appCloudInfos");
        updateRequestOption.setHusky(requestParam);

        RequestExecutor.executeRequest(updateRequestOption.process(), new SimpleResponseCallback() {
            @Override
            public void onTaskPost(ElongRequest tag, IResponse<?> response) {
                // A null response counts as a failed check, the same as a network error.
                if (response == null) {
                    checkUpdateFail();
                } else {
                    String json = ((StringResponse) response).getContent();
                    executePackageJson(json, oldPackageJson);
                }
            }

            @Override
            public void onTaskError(ElongRequest tag, NetFrameworkError error) {
                checkUpdateFail();
            }
        });
    }


    private synchronized void executePackageJson(String jsonStr, final PackageJson oldPackageJson) {
        if (TextUtils.isEmpty(jsonStr)) {
            checkUpdateFail();
        } else {
            ElongCloudResponse elongCloudResponse = UpdateHelper.parseJsonStr(jsonStr, ElongCloudResponse.class);
            // A missing response, a missing list or an empty list all count as failure, so
            // filterCloudInfos always receives a non-empty list.
            if (elongCloudResponse == null || elongCloudResponse.getCloudInfos() == null || elongCloudResponse.getCloudInfos().isEmpty()) {
                checkUpdateFail();
            } else {
                CloudInfo cloudInfo = filterCloudInfos(elongCloudResponse.getCloudInfos(), UpdateHelper.getBizTypeByName(oldPackageJson.getName()));
                if (cloudInfo == null) {
                    checkUpdateFail();
                } else {
                    String packageJsonStr = cloudInfo.getActionParam().getExtendParams();//result_fromServer

                    // The extend params string is a JSON package description in its own right. If
                    // it does not parse, the check fails.
                    PackageJson newPackageJson = UpdateHelper.parseJsonStr(packageJsonStr, PackageJson.class);
                    if (newPackageJson == null) {
                        checkUpdateFail();
                    } else {
                        // These three setters overwrite whatever the parsed JSON held, so the
                        // cloud entry's fields take precedence for the download URL, the level and
                        // the version.
                        newPackageJson.setCommandInfo(cloudInfo.getActionParam().getCommandInfo());//全量包时使用，指定的下载地址
                        newPackageJson.setLevel(String.valueOf(cloudInfo.getCommandType()));//优先级
                        newPackageJson.setVersion(String.valueOf(cloudInfo.getActionParam().getDataVersion()));

                        // A compare result of zero or more is treated as no update needed, and the
                        // chain stops here with needUpdate false.
                        if (oldPackageJson.compareTo(newPackageJson) >= 0) {
                            checkUpdateSuccess(false, newPackageJson.getLevel());
                        } else {
                            checkUpdateSuccess(true, newPackageJson.getLevel());
                            // Success is reported before the chain continues, so the caller learns
                            // that an update is coming before the download progress starts.
                            passToNextHandler(newPackageJson, oldPackageJson);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first entry that matches the bizType, has command type 8, and has non-empty
     * extend params. Null entries are skipped. It returns null if no entry matches, and the caller
     * treats that as a failed check.
     */
    private CloudInfo filterCloudInfos(List<CloudInfo> cloudInfos, int type) {
        CloudInfo result = null;
        Iterator<CloudInfo> iterator = cloudInfos.iterator();
        while (iterator.hasNext()) {
            CloudInfo cloudInfo = iterator.next();
            if (cloudInfo != null && type == cloudInfo.getBizType() && 8 == cloudInfo.getCommandType()) {
                if (cloudInfo.getActionParam() != null && !TextUtils.isEmpty(cloudInfo.getActionParam().getExtendParams())) {
                    result = cloudInfo;
                    break;
                }
            }
        }
        return result;
    }

    private synchronized void checkUpdateSuccess(final boolean needUpdate, final String level) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.checkUpdateSuccess(needUpdate, level);
                }
            }
        });
    }

    private void checkUpdateFail() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.checkUpdateFail();
                }
            }
        });
    }

    public interface PackageJsonCallback {
        void checkUpdateSuccess(boolean needUpdate, String level);

        void checkUpdateFail();
    }
}
