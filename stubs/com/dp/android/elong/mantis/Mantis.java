// Stand-in for the host's plug-in framework (not served by any registry): intents to installed plug-in apps.
package com.dp.android.elong.mantis;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class Mantis {

    /**
     * An explicit intent for the plug-in's activity, a short class name taken as one in the plug-in's
     * package; throws when the plug-in is not installed.
     */
    public static Intent getPluginIntent(Context context, String pkg, String activity)
            throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(pkg, 0);
        Intent intent = new Intent();
        intent.setClassName(pkg, activity.indexOf('.') < 0 ? pkg + "." + activity : activity);
        return intent;
    }

    public static Intent getPluginMainIntent(Context context, String pkg, String activity)
            throws PackageManager.NameNotFoundException {
        return getPluginIntent(context, pkg, activity);
    }
}
