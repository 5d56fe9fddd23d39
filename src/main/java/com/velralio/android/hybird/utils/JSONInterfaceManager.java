package com.velralio.android.hybird.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.hybird.wxapi.WXSharedPreferencesTools;
import com.velralio.myelong.usermanager.User;

import java.util.Collection;
import java.util.HashMap;

/**
 * The Class JSONInterfaceManager.
 */
public class JSONInterfaceManager {

	/** 模块属性 */
	public static final String TAG = "JSONInterfaceManager";

	/** The Constant TAG_JSONINTERFACE. */
	public static final String TAG_JSONINTERFACE = "j";

	/** The Constant TAG_ITEM. */
	public static final String TAG_ITEM = "i";

	/** The Constant ATTR_ACTION. */
	public static final String ATTR_ACTION = "a";

	/** The Constant ATTR_ID. */
	public static final String ATTR_ID = "id";

	/** The Constant ATTR_VALUE. */
	public static final String ATTR_VALUE = "v";

	/** The Constant ATTR_KEY. */
	public static final String ATTR_KEY = "k";

	/** The Constant ATTR_TYPE. */
	public static final String ATTR_TYPE = "t";

	/** The Constant TAG_JSONINTERFACES. */
	public static final String TAG_JSONINTERFACES = "json-interfaces";

	/** The s public attrs. */
	private static JSONObject s_publicAttrs = null;

	/**
	 * Adds the public attr.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static final void addPublicAttr(String key, Object value) {
		// The shared attributes are created by whichever call comes first; if this runs before
		// initSpublicAttrs, the Header is never loaded from preferences.
		if (s_publicAttrs == null) {
			s_publicAttrs = new JSONObject();
		}
		s_publicAttrs.put(key, value);
	}

	/**
	 * Inits the s public attrs.
	 * 
	 * @param context
	 *            the context
	 */
	private static void initSpublicAttrs(Context context) {
		// Loads the stored header only while the shared attributes are still unset; later calls
		// reuse them.
		if (s_publicAttrs == null) {
			if (context == null) {
				throw new NullPointerException(
						"JSONInterfaceManager.initSpublicAttrs context is null");
			} else {

				JSONObject obj;

				obj = getLocalHeader(context);
				addPublicAttr("Header", obj);

			}

		}
	}

	/**
	 * Gets the local header.
	 * 
	 * @param context
	 *            the context
	 * @return the local header
	 */
	public static JSONObject getLocalHeader(Context context) {
		// A missing stored header and an unparseable one are both reported as
		// NullPointerException.
		SharedPreferences sp = context.getSharedPreferences("LocalHeader",
				Context.MODE_PRIVATE);

		String headstring = sp.getString("header", null);
		if (headstring == null) {
			throw new NullPointerException(
					"JSONInterfaceManager.getLocalHeader null");
		} else {
			try {
				return JSON.parseObject(headstring);
			} catch (JSONException e) {
				throw new NullPointerException(
						"JSONInterfaceManager.getLocalHeader " + e.getMessage());
			}
		}
	}

	/**
	 * Builds the public json.
	 * 
	 * @param context
	 *            the context
	 * @return the jSON object
	 */
	public static final JSONObject buildPublicJSON(Context context) {
		initSpublicAttrs(context);
		// clone copies only the top level, so the Header object below is the one held in
		// s_publicAttrs, and the SessionToken written into it persists across calls.
		JSONObject obj = (JSONObject) s_publicAttrs.clone();
		try {

			obj.put("AccessToken", WXSharedPreferencesTools.getInstance()
					.getToken(context));

		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}
		// 添加session到请求串中
		if (StringUtils.isNotEmpty(User.getInstance().getSessionToken())) {
			JSONObject subObj = (JSONObject) obj.get("Header");
			subObj.put("SessionToken", User.getInstance().getSessionToken());
			obj.put("Header", subObj);
		} else {
			JSONObject subObj = (JSONObject) obj.get("Header");
			subObj.put("SessionToken", "");
			obj.put("Header", subObj);
		}

		return obj;
	}

	/**
	 * Builds the public jsONV2.
	 * 
	 * @param context
	 *            the context
	 * @return the jSON object
	 */
	public static final JSONObject buildPublicJSONV2(Context context) {
		// Adds the login identity on top of the public JSON; uid and CardNo carry the same card
		// number.
		JSONObject obj = buildPublicJSON(context);

		try {
			obj.put("isLogin", User.getInstance().isLogin());
			obj.put("uid", User.getInstance().getCardNo());
			obj.put("CardNo", User.getInstance().getCardNo());
			obj.put("wrapperId", "ika0000000");
			// isNewJavaApi and Key are stripped by JSONHttpJavaThread.run before the body is sent;
			// Key is used to encrypt the body.
			obj.put("isNewJavaApi", true);
			obj.put("Key", "YOUR_ENCRYPTION_KEY");
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}
		return obj;
	}

	/**
	 * Reads the header from preferences on each call instead of from the cached attributes; throws
	 * NullPointerException when none is stored.
	 */
	public static final JSONObject buildPublicJSONHeader(JSONObject obj, Context context) {
		obj.put("Header", getLocalHeader(context));
		return obj;
	}

	/**
	 * Same fields as buildPublicJSONV2, written into the given object, which is changed and
	 * returned.
	 */
	public static final JSONObject buildPublicJSONExtra(JSONObject obj) {
		obj.put("isLogin", User.getInstance().isLogin());
		obj.put("uid", User.getInstance().getCardNo());
		obj.put("CardNo", User.getInstance().getCardNo());
		obj.put("wrapperId", "ika0000000");
		obj.put("isNewJavaApi", true);
		obj.put("Key", "YOUR_ENCRYPTION_KEY");
		return obj;
	}

	public static final JSONObject buildPublicJSONV3(Context context) {
		JSONObject obj = buildPublicJSON(context);
		try {
			obj.put("isNewJavaApi", true);
			// isGetRequest is only a marker that JSONHttpJavaThread removes; the HTTP verb comes
			// from the Method passed to the thread.
			obj.put("isGetRequest", false);
			obj.put("Key", "YOUR_ENCRYPTION_KEY");
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}
		return obj;
	}

	public static final JSONObject buildPublicJSONGet(Context context) {
		JSONObject obj = buildPublicJSON(context);
		try {
			obj.put("isNewJavaApi", true);
			obj.put("isGetRequest", true);
			obj.put("Key", "YOUR_ENCRYPTION_KEY");
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}
		return obj;
	}

	public static final JSONObject buildPublicJSONDelete(Context context) {
		JSONObject obj = buildPublicJSON(context);
		try {
			obj.put("isNewJavaApi", true);
			obj.put("isDeleteRequest", true);
			obj.put("Key", "YOUR_ENCRYPTION_KEY");
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}
		return obj;
	}

	/** The Constant TYPE_BOOLEAN. */
	public static final int TYPE_BOOLEAN = 3;

	/** The Constant TYPE_DATE. */
	public static final int TYPE_DATE = 5;

	/** The Constant TYPE_DOUBLE. */
	public static final int TYPE_DOUBLE = 4;

	/** The Constant TYPE_INTEGER. */
	public static final int TYPE_INTEGER = 2;

	/** The Constant TYPE_STRING. */
	public static final int TYPE_STRING = 1;

	/** The Constant TYPE_UNDEFINED. */
	public static final int TYPE_UNDEFINED = 0;

	/**
	 * JSON接口信息.
	 */
	public static class JSONDef {

		/** The action. */
		public String action;

		/** The m_values. */
		private HashMap<String, Item> m_values = new HashMap<String, Item>();

		/**
		 * Adds the item.
		 * 
		 * @param key
		 *            the key
		 * @param item
		 *            the item
		 */
		void addItem(String key, Item item) {
			// A duplicate key replaces the earlier item.
			m_values.put(key, item);
		}

		/**
		 * Gets the item.
		 * 
		 * @param key
		 *            the key
		 * @return the item
		 */
		public Item getItem(String key) {
			return m_values.get(key);
		}

		/**
		 * Gets the items.
		 * 
		 * @return the items
		 */
		public Collection<Item> getItems() {
			// The collection is backed by the map, so later addItem calls show through.
			return m_values.values();
		}
	};

	/**
	 * JSON接口条目.
	 */
	public static class Item {

		/** The id. */
		public int id;

		/** The key. */
		public String key;

		/** The type. */
		public int type;

		/** The default value. */
		public String defaultValue;
	};
}
