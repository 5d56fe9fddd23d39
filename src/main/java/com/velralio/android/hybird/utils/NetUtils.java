/*
 * Static helpers that read the connection state from the Android ConnectivityManager, WifiManager
 * and TelephonyManager. getNetworkInfo is the core: it builds a NetworkEntity from the active
 * network, marking carrier WAP connections and their proxy address. isWap, getWapProxyIP and
 * getNetworkType are read from that entity, and getCarrierNetworkType builds on getNetworkType.
 * isNetworkReady also writes the Wi-Fi MAC into the shared static s_macAddress as a side effect.
 * Several methods catch every exception, log it through LogWriter and return a fallback value.
 */
package com.velralio.android.hybird.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.framework.net.util.NetworkEntity;

import java.util.Locale;

/**
 * 网络帮助类
 * <p/>
 */
public class NetUtils {

	/** 模块属性. */
	public static final String TAG = "NetUtils";

	/** UNIWAP网络代理IP地址. */
	public static final String UNIWAP_IP = "10.0.0.172";
	/** CMWAP网络代理IP地址. */
	public static final String CMWAP_IP = "10.0.0.172";
	/** CTWAP网络代理IP地址. */
	public static final String CTWAP_IP = "10.0.0.200";
	/** CMWAP网络代理地址（含端口）. */
	public static final String CMWAP_GATEWAY = "10.0.0.172:80";
	/** CMWAP网络代理端口. */
	public static final int CMWAP_PORT = 80;

	/** CMWAP. */
	public static final String WAPTYPE_CMWAP = "cmwap";
	/** CTWAP. */
	public static final String WAPTYPE_CTWAP = "ctwap";
	/** UNIWAP. */
	public static final String WAPTYPE_UNIWAP = "uniwap";

	/** CMWAP网络HTTP头里的X-Online-Host字段 */
	public static final String CMWAP_XHOST = "X-Online-Host";
	/** 3GWAP的标示 */
	public static final String WAP3G_SYMBOL = "3gwap";

	/** The Constant NETWORK_TYPE_2G. */
	public static final int NETWORK_TYPE_2G = 1;

	/** The Constant NETWORK_TYPE_3G. */
	public static final int NETWORK_TYPE_3G = 0;

	/**
	 * These codes belong to this class and differ from the Android network constants;
	 * NETWORK_TYPE_3G (0) is also what getNetworkType returns when no other case matches.
	 */
	public static final int NETWORK_TYPE_4G = 3;

	/** The Constant NETWORK_TYPE_WIFI. */
	public static final int NETWORK_TYPE_WIFI = 2;

	/** MAC地址. */
	public static String s_macAddress = "00:00:00:00:00:00";

	/**
	 * 是否为wap连接方式.
	 * 
	 * @param context
	 *            the context
	 * @return true, if is wap
	 */
	public static final boolean isWap(Context context) {
		// Builds a fresh NetworkEntity on each call; nothing is cached between calls.
		return getNetworkInfo(context).isWap;
	}

	/**
	 * 判断手机是否处于移动网络状态.
	 * <p/>
	 * 若没有权限ACCESS_NETWORK_STATE，需要在android mainfest加入 <uses-permission
	 * android:name="android.permission.ACCESS_NETWORK_STATE"/>
	 * 
	 * @param context
	 *            the context
	 * @return true, if is mobile network
	 */
	public static boolean isMobileNetwork(Context context) {
		// Counts CONNECTING as mobile as well, while isNetworkReady accepts only CONNECTED.
		boolean bResult = false;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (null != connManager) {
			NetworkInfo mobile = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (null != mobile) {
				NetworkInfo.State mstate = mobile.getState();
				if (mstate == NetworkInfo.State.CONNECTED || mstate == NetworkInfo.State.CONNECTING) {
					bResult = true;
				}
			}
		}
		return bResult;
	}

	/**
	 * 获取MAC地址.
	 * 
	 * @param context
	 *            the context
	 * @return the mac address
	 */
	public static final String getMacAddress(Context context) {
		// Returns "" when Wi-Fi is not connected or any call throws, and leaves s_macAddress
		// unchanged.
		String macAddress = "";
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				macAddress = info.getMacAddress();
			}
		} catch (Exception e) {
			LogWriter.logException(TAG, "", e);
		}
		return macAddress;
	}

	/**
	 * 判断网络状态是否可用.
	 * 
	 * @param context
	 *            the context
	 * @return true, if is network ready
	 */
	public static final boolean isNetworkReady(Context context) {
		// Wi-Fi is checked first; only a connected Wi-Fi refreshes s_macAddress, so that field
		// keeps its last value while on mobile data.
		boolean isNetworkReady = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
				isNetworkReady = true;
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				s_macAddress = info.getMacAddress();
			} else {
				// Without connected Wi-Fi, readiness depends on the mobile network being exactly
				// CONNECTED.
				ni = connManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				isNetworkReady = ni != null
						&& ni.getState() == NetworkInfo.State.CONNECTED;
			}
		} catch (Exception e) {
			// Any failure, for example a missing system service or permission, is treated as no
			// network.
			LogWriter.logException(TAG, "", e);
			isNetworkReady = false;
		}
		return isNetworkReady;
	}

	/**
	 * Gets the network type.
	 * 
	 * @param context
	 *            the context
	 * @return the network type
	 */
	public static final int getNetworkType(Context context) {
		// A Wi-Fi entity gives NETWORK_TYPE_WIFI (2). Mobile subtypes 1xRTT, CDMA, EDGE and GPRS
		// give NETWORK_TYPE_2G (1), and LTE gives NETWORK_TYPE_4G (3). Every other subtype, UMTS
		// for example, falls to NETWORK_TYPE_3G (0).
		NetworkEntity entity = getNetworkInfo(context);
		if (entity.networkType == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_TYPE_WIFI;
		}

		else if (entity.networkSubType == TelephonyManager.NETWORK_TYPE_1xRTT
				|| entity.networkSubType == TelephonyManager.NETWORK_TYPE_CDMA
				|| entity.networkSubType == TelephonyManager.NETWORK_TYPE_EDGE
				|| entity.networkSubType == TelephonyManager.NETWORK_TYPE_GPRS) {
			return NETWORK_TYPE_2G;

		} else if (entity.networkSubType == TelephonyManager.NETWORK_TYPE_LTE) {
			return NETWORK_TYPE_4G;
		} else {
			return NETWORK_TYPE_3G;
		}

	}

	/**
	 * 获取运营商的wap代理服务器IP地址.
	 * 
	 * @param context
	 *            the context
	 * @return the wap proxy ip
	 */
	public static final String getWapProxyIP(Context context) {
		return getNetworkInfo(context).wapProxyServer;
	}

	/**
	 * Gets the network info.
	 * 
	 * @param context
	 *            the context
	 * @return the network info
	 */
	public static final NetworkEntity getNetworkInfo(Context context) {
		NetworkEntity networkInfo = new NetworkEntity();

		String extraInfo;
		ConnectivityManager connectivityMaanger = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no active connection; the entity is then returned with only its own
		// default field values.
		NetworkInfo activeNetInfo = connectivityMaanger.getActiveNetworkInfo();

		if (activeNetInfo != null) {

			if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				extraInfo = activeNetInfo.getExtraInfo();

				if (extraInfo != null) {
					// Lower-casing with a fixed Locale.ENGLISH keeps matching independent of the
					// device language, so an extra info of "CMWAP" still matches "cmwap". The
					// checks run in order, so the first WAP name found decides the proxy.
					extraInfo = extraInfo.toLowerCase(Locale.ENGLISH);

					if (extraInfo.contains(WAPTYPE_CMWAP)) {
						networkInfo.isWap = true;
						networkInfo.wapProxyServer = CMWAP_IP;
					} else if (extraInfo.contains(WAPTYPE_CTWAP)) {
						networkInfo.isWap = true;
						networkInfo.wapProxyServer = CTWAP_IP;
					} else if (extraInfo.contains(WAPTYPE_UNIWAP)) {
						networkInfo.isWap = true;
						networkInfo.wapProxyServer = UNIWAP_IP;
					}
				}

				// Type and subtype are recorded for every mobile connection, WAP or not.
				networkInfo.networkType = ConnectivityManager.TYPE_MOBILE;
				networkInfo.networkSubType = activeNetInfo.getSubtype();
			}
		}
		// For Wi-Fi only the type is set; isWap and wapProxyServer stay at their defaults.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {// 表示wifi联接
			networkInfo.networkType = ConnectivityManager.TYPE_WIFI;
		}
		return networkInfo;
	}

	/**
	 * 获取网络运营商.
	 * 
	 * @param context
	 *            the context
	 * @return the carrier
	 */
	public static final String getCarrier(Context context) {
		String carrier;
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// On an exception the result becomes "unknown" instead of an operator name.
			carrier = manager.getNetworkOperatorName();
		} catch (Exception e) {
			LogWriter.logException(TAG, "No carrier found", e);
			carrier = "unknown";
		}

		return carrier;
	}

	/**
	 * Gets the carrier network type.
	 * 
	 * @param context
	 *            the context
	 * @return the carrier network type
	 */
	public static final String getCarrierNetworkType(Context context) {
		String type;
		try {
			TelephonyManager manager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// The numeric code from getNetworkType is turned into a label below.
			int netType = getNetworkType(context);
			type = "unknown";
			switch (netType) {
			case NetUtils.NETWORK_TYPE_2G:
				type = "2G";
				break;
			case NetUtils.NETWORK_TYPE_3G:
				type = "3G";
				break;
			case NetUtils.NETWORK_TYPE_4G:
				type = "4G";
				break;
			case NetUtils.NETWORK_TYPE_WIFI:
				type = "WIFI";
				break;
			default:
				type = "unknown";
				break;
			}
			// Result is "operator;label", for example an operator named X on LTE gives "X;4G"; an
			// exception gives plain "unknown" with no separator.
			type = manager.getNetworkOperatorName() + ";" + type;
		} catch (Exception e) {
			LogWriter.logException(TAG, "No carrier found", e);
			type = "unknown";
		}

		return type;
	}
}
