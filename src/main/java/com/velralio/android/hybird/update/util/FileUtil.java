/*
 * Resolves filesDir/<name>/<fileName>, creating the module folder on the way.
 */
package com.velralio.android.hybird.update.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * filesDir/name/fileName; the module folder is made when missing.
     */
    public static File getFile(Context context, String name, String fileName) {
        File folder = new File(context.getFilesDir(), name);
        // Runs on every call; a folder that already exists is left as it is.
        folder.mkdirs();
        return new File(folder, fileName);
    }
}
