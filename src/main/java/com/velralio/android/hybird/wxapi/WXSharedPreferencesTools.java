/*
 * Persists WeChat login and payment state as booleans and strings in one private SharedPreferences
 * file named by FILE_NAME. Each public accessor maps to a single key and delegates to four private
 * helpers. These helpers reopen the file on every call, write with commit(), and throw
 * IllegalArgumentException when the context is null. Unset booleans read as false and unset
 * strings read as null.
 */
package com.velralio.android.hybird.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

public class WXSharedPreferencesTools {

	/**
	 * Created lazily by getInstance; the class keeps no per-instance state, so every caller gets
	 * the same behaviour.
	 */
	private static WXSharedPreferencesTools instance;
	private static final String FILE_NAME = "WXSharedPreferencesTools";
	private static final String wxKey = "WX.weixin_status";
	private static final String wxiSFromLogin = "WX.from_login";
	private static final String wxCode = "WX.code";
	private static final String wxResult = "WX.weixin_result";
	private static final String wxiSWeiXinPay = "WX.weixin_pay";
	private static final String wxToken = "WX.token";
	private static final String wxRefreshToken = "WX.refrsh_token";

	private WXSharedPreferencesTools() {
	}

	/**
	 * Synchronized so that two concurrent first calls cannot create two instances.
	 */
	public synchronized static WXSharedPreferencesTools getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new WXSharedPreferencesTools();
		return instance;
	}

	public void setIsWeiXinPay(Context context, boolean b) {
		saveBoolean(context, wxiSWeiXinPay, b);
	}

	public boolean isWeiXinPay(Context context) {
		return getBoolean(context, wxiSWeiXinPay);
	}

	public void setIsFromLogin(Context context, boolean b) {
		saveBoolean(context, wxiSFromLogin, b);
	}

	public boolean isFromLogin(Context context) {
		return getBoolean(context, wxiSFromLogin);
	}

	public void saveToken(Context context, String token) {
		saveString(context, wxToken, token);
	}

	public void saveRefreshToken(Context context, String refreshToken) {
		saveString(context, wxRefreshToken, refreshToken);
	}

	public String getToken(Context context) {
		return getString(context, wxToken, null);
	}

	public String getRefreshToken(Context context) {
		return getString(context, wxRefreshToken, null);
	}

	// 用于回调时判断是否为微信支付
	public boolean isWXResult(Context context) {
		// Reads the wxKey flag written by setIsWX, which is separate from the payment outcome
		// stored under wxResult.
		return getBoolean(context, wxKey);
	}

	/**
	 * 微信支付时，保存的状态
	 * 
	 * @param b
	 */
	public void setIsWX(Context context, boolean b) {
		saveBoolean(context, wxKey, b);
	}

	public boolean isWXPaySuccess(Context context) {
		return getBoolean(context, wxResult);
	}

	/**
	 * WXPayEntryActivity.onResp writes true here only when it judges the response a success;
	 * otherwise it writes false.
	 */
	public void setWXPayResult(Context context, boolean b) {
		saveBoolean(context, wxResult, b);
	}
	
	public void saveWXCode(Context context, String code){
		saveString(context, wxCode, code);
	}
	
	public String getWXCode(Context context){
		return getString(context, wxCode, null);
	}

	private void saveBoolean(Context context, String key, boolean value) {
		if (context != null && key != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(key, value);
			// commit() writes synchronously, so the value is persisted before this method returns;
			// its boolean result is not checked.
			editor.commit();
			return;
		}
		// Every key passed in is a non-null constant, so in practice only a null context reaches
		// this throw.
		throw new IllegalArgumentException(
				"SharePreferedTools.saveBoolean context or key is null");
	}

	private boolean getBoolean(Context context, String key, boolean defualtValue) {
		if (context != null && key != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			return prefs.getBoolean(key, defualtValue);
		}
		throw new IllegalArgumentException(
				"SharePreferedTools.getInt context or key is null");
	}

	private boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	/**
	 * defualtValue is returned when the key was never saved or has been removed; every caller here
	 * passes null.
	 */
	private String getString(Context context, String key, String defualtValue) {
		if (context != null && key != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			return prefs.getString(key, defualtValue);
		}
		throw new IllegalArgumentException(
				"SharePreferedTools.getString context or key is null");
	}

	private void saveString(Context context, String key, String value) {
		if (context != null && key != null) {
			SharedPreferences prefs = context.getSharedPreferences(
					FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// Under the SharedPreferences contract, a null value removes the key, so saving a null
			// token later reads back as null.
			editor.putString(key, value);
			editor.commit();
			return;
		}
		throw new IllegalArgumentException(
				"SharePreferedTools.saveString context or key is null");
	}
}
