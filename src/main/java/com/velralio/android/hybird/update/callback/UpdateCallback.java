package com.velralio.android.hybird.update.callback;

public interface UpdateCallback {
    public void downloadFail();

    /**
     * Sizes arrive as preformatted strings, not numbers.
     */
    public void downloadProgress(final String downSize, final String totalSize);

    public void decompressTarFail();

    public void mergeFail();

    public void unZipFail();

    public void coverPackageFail();

    /**
     * Reports the final download size and the remote package name and version.
     */
    public void complete(long downLoadSize, String info, String remotePkName, String remoteVersion);

    public void validFail();

    public void checkUpdateFail();

    public void checkUpdateSuccess(boolean isNeedUpdate, String remoteVersion);
}
