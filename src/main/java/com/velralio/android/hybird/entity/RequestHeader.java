/*
 * Serializable header of client, device and user fields with default values, written to JSON by
 * fastjson. Each getter's @JSONField annotation fixes the JSON key it is written under. The fields
 * are public and mutable, so callers may overwrite any default before sending. refreshAccessToken
 * copies the current user's session token into AccessToken, so it must be called before
 * serializing whenever the session may have changed.
 */
package com.velralio.android.hybird.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.myelong.usermanager.User;

import java.io.Serializable;

public class RequestHeader implements Serializable {
	/**
	 * Fixed at 1, so Java serialization keeps accepting older instances as long as field changes
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 渠道号
	public String ChannelId = "ewandroid";
	// 设备号
	public String DeviceId = "352993053314219";
	// 用户在认证服务器上面的Id
	public String AuthCode = null;
	// 客户端版本号
	public String Version = "6.4.0";
	// 客户端类型
	public int ClientType = 3;
	// 操作系统版本号[format e.g. android_2.1.1]
	public String OsVersion = "android_4.1.1";
	// 语音/语言[format e.g. en_EN]
	public String Language = "";
	// （类似普通中的UA）
	public String Refer = "";
	// 浏览器
	public String Browser = "";
	// 客户端IP
	public String ClientIP = "";
	// 运营商[format e.g. 中国移动cmnet]
	public String Operators = "";
	// 网络状态 [format e.g. 2G 3G WIFI]
	public String Network = "";
	// 手机型号
	public String PhoneType = "";
	// 手机分辨率
	public String ScreenSize = "";
	// 设备GUID
	public String Guid = "00000000-0000-0000-0000-000000000000";
	// 设备类型 0 其他，1 phone，2 pad，3 pc
	public int DeviceType = 2;
	// 客户端QQ号
	public String Qid = "";
	// 新用户系统的token
	public String AccessToken = "";
	// 手机激活类型
	public String ActivityType = "";
	// 定位设备ID
	public String ActivityId = "";
	// PHONEBRAND
	public String PhoneBrand = "";
	// PHONEMODEL
	public String PhoneModel = "";
	// 渠道与设备验证码
	public String CheckCode = "";

	/**
	 * The key given here, and not the Java bean name the getter would give, is the one fastjson
	 * writes, so renaming the getter does not change the JSON.
	 */
	@JSONField(name = "ChannelId")
	public String getChannelId() {
		return ChannelId;
	}

	@JSONField(name = "DeviceId")
	public String getDeviceId() {
		return DeviceId;
	}

	@JSONField(name = "AuthCode")
	public String getAuthCode() {
		return AuthCode;
	}

	@JSONField(name = "Version")
	public String getVersion() {
		return Version;
	}

	@JSONField(name = "ClientType")
	public int getClientType() {
		return ClientType;
	}

	@JSONField(name = "OsVersion")
	public String getOsVersion() {
		return OsVersion;
	}

	@JSONField(name = "Language")
	public String getLanguage() {
		return Language;
	}

	@JSONField(name = "Refer")
	public String getRefer() {
		return Refer;
	}

	@JSONField(name = "Browser")
	public String getBrowser() {
		return Browser;
	}

	@JSONField(name = "ClientIP")
	public String getClientIP() {
		return ClientIP;
	}

	@JSONField(name = "Operators")
	public String getOperators() {
		return Operators;
	}

	@JSONField(name = "Network")
	public String getNetwork() {
		return Network;
	}

	@JSONField(name = "PhoneType")
	public String getPhoneType() {
		return PhoneType;
	}

	@JSONField(name = "ScreenSize")
	public String getScreenSize() {
		return ScreenSize;
	}

	@JSONField(name = "Guid")
	public String getGuid() {
		return Guid;
	}

	@JSONField(name = "DeviceType")
	public int getDeviceType() {
		return DeviceType;
	}

	@JSONField(name = "Qid")
	public String getQid() {
		return Qid;
	}

	@JSONField(name = "AccessToken")
	public String getAccessToken() {
		return AccessToken;
	}

	@JSONField(name = "CheckCode")
	public String getCheckCode() {
		return CheckCode;
	}

	@JSONField(name = "ActivityType")
	public String getActivityType() {
		return ActivityType;
	}

	@JSONField(name = "ActivityId")
	public String getActivityId() {
		return ActivityId;
	}

	@JSONField(name = "PhoneBrand")
	public String getPhoneBrand() {
		return PhoneBrand;
	}

	@JSONField(name = "PHONEMODEL")
	public String getPhoneModel() {
		return PhoneModel;
	}

	/**
	 * Reads the User singleton at call time and stores a copy of the token, so later session
	 * changes reach the header only after this method runs again.
	 */
	public void refreshAccessToken() {
		AccessToken = User.getInstance().getSessionToken();
	}
}
