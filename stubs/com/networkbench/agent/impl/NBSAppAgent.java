// Stand-in for a performance-monitoring agent (not served by any registry): its licence key is always refused, so it never starts.
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

public class NBSAppAgent {

    private final String licenseKey;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    /**
     * Only logs; the agent library starts monitoring here.
     */
    public void start(Context context) {
        Log.w("NBSAppAgent", "licence key \"" + licenseKey + "\" refused; agent not started");
    }
}
