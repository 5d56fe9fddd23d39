// Stand-in for the update cloud client (not served by any registry): one command for a business type (command type 8: a new page package).
package com.velralio.cloud.entity;

public class CloudInfo {

    private int bizType;
    private int commandType;
    private CloudActionParam actionParam;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getCommandType() {
        return commandType;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }

    public CloudActionParam getActionParam() {
        return actionParam;
    }

    public void setActionParam(CloudActionParam actionParam) {
        this.actionParam = actionParam;
    }
}
