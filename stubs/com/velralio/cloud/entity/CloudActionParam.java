// Stand-in for the update cloud client (not served by any registry): a command's data: its version, the whole-package URL and the package json text.
package com.velralio.cloud.entity;

public class CloudActionParam {

    private int dataVersion;
    private String commandInfo;
    private String extendParams;

    public int getDataVersion() {
        return dataVersion;
    }

    public String getCommandInfo() {
        return commandInfo;
    }

    public String getExtendParams() {
        return extendParams;
    }
}
