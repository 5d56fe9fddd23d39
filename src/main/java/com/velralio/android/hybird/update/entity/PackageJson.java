/*
 * Gson fills this from package.json or from stored and server JSON, and UpdateManager,
 * PackageInfoStore and the handlers pass it along the update steps. Only version, level and
 * command info have setters. compareTo orders packages by integer version, which decides first-run
 * installs.
 */
package com.velralio.android.hybird.update.entity;

import com.velralio.android.hybird.utils.Utils;

/**
 * An offline package's package.json, plus what the update server adds to it.
 */
public class PackageJson implements Comparable<PackageJson> {

    private String name;
    private String version;
    private String level;
    private String commandInfo;
    private String update_url;
    private String package_md5;
    private boolean totalUpdate;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCommandInfo() {
        return commandInfo;
    }

    public void setCommandInfo(String commandInfo) {
        this.commandInfo = commandInfo;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public String getPackage_md5() {
        return package_md5;
    }

    public boolean isTotalUpdate() {
        return totalUpdate;
    }

    /**
     * Compares the numeric versions; a missing or non-numeric version counts as 0.
     */
    @Override
    public int compareTo(PackageJson another) {
        // Through Utils.convertToInt, "12" against " 9 " compares 12 with 9 and returns 1. "1.2"
        // fails integer parsing and counts as 0, so it ties with a missing version.
        int mine = Utils.convertToInt(version, 0);
        int other = Utils.convertToInt(another.version, 0);
        return mine < other ? -1 : (mine == other ? 0 : 1);
    }
}
