// Stand-in for the update cloud client (not served by any registry): the answer of mtools/appCloudInfos.
package com.velralio.cloud.entity;

import java.util.List;

public class ElongCloudResponse {

    private List<CloudInfo> cloudInfos;

    public List<CloudInfo> getCloudInfos() {
        return cloudInfos;
    }
}
