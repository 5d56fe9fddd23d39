// Stand-in for the update cloud client (not served by any registry): one command for a business type (command type 8: a new page package).
package com.velralio.cloud.entity;

public class CloudInfo {

    private int bizType;
    private int commandType;
    private CloudActionParam actionParam;

    public int getBizType() {
        return bizType;
    }

    public int getCommandType() {
        return commandType;
    }

    public CloudActionParam getActionParam() {
        return actionParam;
    }
}
