/*
 * JNI bindings to the native bsdiff library, which is loaded once when the class initializes; diff
 * and patch each return an int status from native code.
 */
package com.velralio.android.hybird.patch;

public class PatchUtils {

	static {
		System.loadLibrary("bsdiff");
	}

	public static native int diff(String oldApkPath, String newApkPath, String outPathPath);

	public static native int patch(String oldApkPath, String newApkPath, String patchPath);


}
