/*
 * Describes the update-check request to the network layer as a GET with queue level 2. Its target
 * URL is not fixed here and must be set with setUrl before the request runs.
 */
package com.velralio.android.hybird.update.entity;

import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;

public class PackageJsonRequestParam implements IHusky {
    /**
     * PackageJsonHandler fills this with the server URL plus the cloud-info path.
     */
    private String url;

    @Override
    public int getQueneLev() {
        return 2;
    }

    @Override
    public ReqType getType() {
        return ReqType.JAVA_GET;
    }

    @Override
    public String getName() {
        return "";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
