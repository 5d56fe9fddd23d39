/*
 * Each method does one file step in filesDir/<name>/ and reports success as a boolean. The steps
 * write the downloaded zip, check its MD5 and extract it. They then build new_<name>.tar, either
 * by patching old_<name>.tar with <name>.tar or by renaming <name>.tar, and unpack it into temp/.
 * Last, temp/ is swapped into package/ and the new tar is kept as the old tar for the next patch.
 * The steps share only these file names, so they must run in that order.
 */
package com.velralio.android.hybird.update.util;

import android.content.Context;

import com.google.gson.Gson;
import com.hu.p7zip.ZipUtils;
import com.velralio.android.hybird.patch.PatchUtils;
import com.velralio.android.hybird.update.constants.UpdateConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * The file steps of an update, on the module folder filesDir/&lt;name&gt;/.
 */
public class UpdateHelper {

    private static final int BIZ_TYPE_TRAIN = 3;

    /**
     * Writes the downloaded zip.
     */
    public static boolean writeDownloadFile(Context context, String name, byte[] data) {
        try {
            // Any earlier zip of the same module is overwritten.
            FileUtils.writeByteArrayToFile(zipFile(context, name), data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * True when the downloaded zip's MD5 equals md5 (hex, any case).
     */
    public static boolean isFileValid(Context context, String name, String md5) {
        if (md5 == null) {
            return false;
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(FileUtils.readFileToByteArray(zipFile(context, name)));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two lowercase hex digits (byte -1 masks to 255 and gives
                // "ff"), making a 32-character string that is compared ignoring case.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(md5);
        } catch (IOException e) {
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    /**
     * Extracts the downloaded zip into the module folder.
     */
    public static boolean unZipFile(Context context, String name) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile(context, name));
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names are joined to the module folder as given, so entries land relative
                // to filesDir/<name>/.
                File target = FileUtil.getFile(context, name, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(target);
                try {
                    IOUtils.copy(in, out);
                } finally {
                    in.close();
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(zip);
        }
    }

    /**
     * old tar + patch tar (bsdiff) -&gt; new tar.
     */
    public static boolean patchTar(Context context, String name) {
        File oldTar = FileUtil.getFile(context, name, UpdateConstants.getOldTarName(name));
        File newTar = FileUtil.getFile(context, name, UpdateConstants.getNewTarName(name));
        File patchTar = FileUtil.getFile(context, name, UpdateConstants.getPatchTarName(name));
        // Arguments go in the order old, new, patch, and only a return of 0 counts as success.
        return PatchUtils.patch(oldTar.getPath(), newTar.getPath(), patchTar.getPath()) == 0;
    }

    /**
     * A whole package's tar, as downloaded, becomes the new tar.
     */
    public static boolean useWholeTar(Context context, String name) {
        File newTar = FileUtil.getFile(context, name, UpdateConstants.getNewTarName(name));
        // Deleting first lets renameTo work where it will not replace an existing file; the rename
        // fails, giving false, when <name>.tar is missing.
        FileUtils.deleteQuietly(newTar);
        return FileUtil.getFile(context, name, UpdateConstants.getPatchTarName(name)).renameTo(newTar);
    }

    /**
     * Unpacks the new tar into an emptied temp/ folder.
     */
    public static boolean decompressTar(Context context, String name) {
        File temp = FileUtil.getFile(context, name, "temp");
        // Emptying temp/ first keeps files from an earlier run out of the new package.
        FileUtils.deleteQuietly(temp);
        temp.mkdirs();
        File newTar = FileUtil.getFile(context, name, UpdateConstants.getNewTarName(name));
        // 7z x extracts with paths, -o takes the output folder with no space, and -y answers yes
        // to prompts; only exit code 0 is success.
        return ZipUtils.executeCommand("7z x " + newTar.getPath() + " -o" + temp.getPath() + " -y") == 0;
    }

    /**
     * temp/ replaces package/, and the new tar becomes the old tar.
     */
    public static boolean coverFile(Context context, String name) {
        File temp = FileUtil.getFile(context, name, "temp");
        File pkg = FileUtil.getFile(context, name, "package");
        File oldTar = FileUtil.getFile(context, name, UpdateConstants.getOldTarName(name));
        File newTar = FileUtil.getFile(context, name, UpdateConstants.getNewTarName(name));
        try {
            // moveDirectory requires the destination to be absent, which is why package/ is
            // deleted first.
            FileUtils.deleteDirectory(pkg);
            FileUtils.moveDirectory(temp, pkg);
            // moveFile likewise refuses an existing target, so the old tar is deleted first; the
            // moved tar is the base for the next patchTar.
            FileUtils.deleteQuietly(oldTar);
            FileUtils.moveFile(newTar, oldTar);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The update server's business type of a module; -1 when unknown.
     */
    public static int getBizTypeByName(String name) {
        // Only "train" is known and maps to 3; any other name, null included, gives -1.
        return "train".equals(name) ? BIZ_TYPE_TRAIN : -1;
    }

    /**
     * Parses json into cls; null when it is not such JSON.
     */
    public static <T> T parseJsonStr(String json, Class<T> cls) {
        try {
            // Gson returns null for null input and throws runtime exceptions on malformed JSON, so
            // both cases come back as null.
            return new Gson().fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static File zipFile(Context context, String name) {
        return FileUtil.getFile(context, name, UpdateConstants.getZipName(name));
    }
}
