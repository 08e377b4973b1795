/*
 * Lazily creates one shared wrapper around a single Gson and exposes only fromJson, which turns a
 * JSON string into an instance of the given class.
 */
package com.zenrivan.android.util;

import com.google.gson.Gson;

/**
 * Gson单例
 */
public class GsonUtils {

	private static GsonUtils gsonUtils;

	private Gson gson = new Gson();

	private GsonUtils() {
	}

	public static GsonUtils getInstance() {
		if (gsonUtils == null) {
			gsonUtils = new GsonUtils();
		}
		return gsonUtils;
	}

	public <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
