/*
 * Holds the global switch that turns updates off, reads a module's bundled package.json from
 * assets, and derives from the module name the names of its zip, patch tar, new tar and old tar.
 */
package com.velralio.android.hybird.update.constants;

import android.content.Context;

import com.velralio.android.hybird.update.entity.PackageJson;
import com.velralio.android.hybird.update.util.UpdateHelper;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class UpdateConstants {

    /** When true, update answers that no update is needed. */
    public static boolean update_disable;

    /**
     * The bundled package's json, from assets/&lt;module&gt;/package.json; null when unreadable.
     */
    public static PackageJson getPackageJson(Context context, String moduleName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(moduleName + "/package.json");
            // The whole asset is read as UTF-8 text, and malformed JSON also comes back as null
            // through parseJsonStr.
            return UpdateHelper.parseJsonStr(IOUtils.toString(in, "UTF-8"), PackageJson.class);
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * For name "train" the four helpers give train.zip, train.tar, new_train.tar and
     * old_train.tar.
     */
    public static String getZipName(String name) {
        return name + ".zip";
    }

    public static String getPatchTarName(String name) {
        return name + ".tar";
    }

    public static String getNewTarName(String name) {
        return "new_" + name + ".tar";
    }

    public static String getOldTarName(String name) {
        return "old_" + name + ".tar";
    }
}
