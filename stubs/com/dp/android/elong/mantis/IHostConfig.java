// Stand-in for the host's plug-in framework (not served by any registry): the host's settings.
package com.dp.android.elong.mantis;

public interface IHostConfig {
    boolean isCrashDefaulUnChecked();

    boolean isDebugOn();

    String getWechatKey();

    String getCountlyRootText();

    void setCountlyRootText(String rootText);

    String getAPIKey();

    int getIndexContainerId();
}
