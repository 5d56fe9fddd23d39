// Stand-in for the host's plug-in framework (not served by any registry): holds the host's settings.
package com.dp.android.elong.mantis;

public class HostConfig {

    private static IHostConfig hostConfig;

    public static void initHostConfig(IHostConfig config) {
        hostConfig = config;
    }

    public static IHostConfig getHostConfig() {
        return hostConfig;
    }
}
