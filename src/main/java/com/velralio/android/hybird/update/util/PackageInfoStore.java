/*
 * Stores each module's installed package json as a Gson string in the private "package_info"
 * preferences, keyed by module name. UpdateManager saves it after an install and reads it back to
 * compare versions.
 */
package com.velralio.android.hybird.update.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velralio.android.hybird.update.entity.PackageJson;

/**
 * Keeps the installed package json of each module, keyed by its name.
 */
public class PackageInfoStore {

    private static final String FILE_NAME = "package_info";

    public static void savePackageJson(Context context, PackageJson packageJson) {
        // commit writes synchronously, so the entry is stored before this returns; saving again
        // under the same name overwrites it.
        prefs(context).edit().putString(packageJson.getName(), new Gson().toJson(packageJson)).commit();
    }

    /**
     * The stored json of defaultPackageJson's module; when none is stored, null if nullIfAbsent,
     * else defaultPackageJson.
     */
    public static PackageJson readPackageJson(Context context, PackageJson defaultPackageJson, boolean nullIfAbsent) {
        // A missing key gives a null string, which parses to null, so absent and unparseable
        // entries are treated alike.
        PackageJson stored = UpdateHelper.parseJsonStr(
                prefs(context).getString(defaultPackageJson.getName(), null), PackageJson.class);
        if (stored == null && !nullIfAbsent) {
            return defaultPackageJson;
        }
        return stored;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
