/*
 * Keeps the logged-in User in memory and saves it as Gson JSON under one key in a private
 * SharedPreferences file. The constructor loads any saved JSON. Callers change the public user
 * field and then call commit to write it back.
 */
package com.zenrivan.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.bean.User;
import com.google.gson.Gson;

/**
 *
 * 登录用户共享单例：保存在SharedPreferences中
 * 
 */
public class UserShared {

	private static final String NAME = "user_shared";
	private static final String KEY_USER = "user";

	private static UserShared userShared;

	/**存储登录用户**/
	public User user;

	private SharedPreferences sp;
	private Context context;

	private UserShared() {
		context = MApplication.getApplication();
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		String json = sp.getString(KEY_USER, null);
		if (json != null) {
			user = new Gson().fromJson(json, User.class);
		}
	}

	public static UserShared getInstance() {
		// 应用重新创建时重新读取
		if (userShared == null || userShared.context != MApplication.getApplication()) {
			userShared = new UserShared();
		}
		return userShared;
	}

	/** 保存当前的user **/
	public void commit() {
		SharedPreferences.Editor editor = sp.edit();
		// A null user removes the key, so the next load leaves user null.
		if (user == null) {
			editor.remove(KEY_USER);
		} else {
			editor.putString(KEY_USER, new Gson().toJson(user));
		}
		// commit writes synchronously before returning.
		editor.commit();
	}

	/** 清除保存的数据 **/
	public void clearAll() {
		// Clears every key in this preferences file but leaves the in-memory user field as it is.
		sp.edit().clear().commit();
	}
}
