// Stand-in for the update cloud client (not served by any registry): a command's data: its version, the whole-package URL and the package json text.
package com.velralio.cloud.entity;

public class CloudActionParam {

    private int dataVersion;
    private String commandInfo;
    private String extendParams;

    public int getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public String getCommandInfo() {
        return commandInfo;
    }

    public void setCommandInfo(String commandInfo) {
        this.commandInfo = commandInfo;
    }

    public String getExtendParams() {
        return extendParams;
    }

    public void setExtendParams(String extendParams) {
        this.extendParams = extendParams;
    }
}
