/*
 * Adds three public fields to the request options, which PackageJsonHandler fills before it sends
 * the update check.
 */
package com.velralio.android.hybird.update.entity;

import com.velralio.framework.netmid.request.RequestOption;

public class UpdateRequestOption extends RequestOption {
    public int bizType;
    public String reqVersion;
    public String clientType;
}
