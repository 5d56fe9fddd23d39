package com.velralio.android.hybrid.railway;

/**
 * 自动生成的构建配置文件，包含常用信息.
 */
public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("true");
	public final static String APPLICATION_ID = "com.velralio.android.hybrid.railway";
	public final static String BUILD_TYPE = "debug";
	public final static String FLAVOR = "pluginFlavor";
	public final static int VERSION_CODE = 91500101;
	public final static String VERSION_NAME = "9150.01.01";
}
