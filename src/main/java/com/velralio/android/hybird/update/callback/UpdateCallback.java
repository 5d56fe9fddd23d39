package com.velralio.android.hybird.update.callback;

public interface UpdateCallback {
    public void downloadFail();

    /**
     * The progress arrives as a preformatted fraction such as "0.25", not a number.
     */
    public void downloadProgress(final String progress, final String level);

    public void decompressTarFail();

    public void mergeFail();

    public void unZipFail();

    public void coverPackageFail();

    /**
     * Reports the time taken since the download started, the old and new versions and the level.
     */
    public void complete(long totalTime, String oldVersion, String newVersion, String level);

    public void validFail();

    public void checkUpdateFail();

    public void checkUpdateSuccess(boolean isNeedUpdate, String level);
}
