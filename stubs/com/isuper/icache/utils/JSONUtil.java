// Stand-in for the isuper icache library's JSONUtil (not served by any registry): written from this app's calls.
package com.isuper.icache.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

public class JSONUtil {

	/**
	 * The member as text; null when the object is null or the member is absent or null.
	 */
	public static String getString(JSONObject jo, String name) {
		if (jo == null || jo.isNull(name)) {
			return null;
		}
		return jo.optString(name);
	}

	public static <T> T fromJson(String json, Class<T> clazz) {
		return new Gson().fromJson(json, clazz);
	}
}
