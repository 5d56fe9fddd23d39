/*
 * Carries one update message: needUpdate after a check, progress while downloading, version on
 * completion, and level with each. AppToJsCallback fills only the fields for the current step;
 * needUpdate is a Boolean so that an unset value stays null rather than false.
 */
package com.velralio.android.hybird.update.entity;

/**
 * An update step as the page receives it; fields left null are not sent.
 */
public class AppToJsUpdateData {

    private Boolean needUpdate;
    private String version;
    private String level;
    private String progress;

    public void setNeedUpdate(Boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
