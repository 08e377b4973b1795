// Stand-in for the isuper icache library's DataController (not served by any registry): written from this app's calls.
package com.isuper.icache.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Fetches data from the network (getDateFromNet) and keeps the last good result under buildKey(),
 * serving it as the {@link NetCachePolicy} says.
 */
public abstract class DataController {

	private static final String CACHE_NAME = "icache_data";

	private final Context context;
	private NetCachePolicy policy;
	private Class<?> clazz;

	public DataController(Context context) {
		this.context = context;
	}

	/**
	 * Starts the network request; its outcome goes to onGetFromNetSuccess or onGetFromNetFailure.
	 */
	public abstract void getDateFromNet(NetCachePolicy netCachePolicy, DataRequestCallBack dataRequestCallBack);

	/**
	 * The cache key of this request.
	 */
	public abstract String buildKey();

	/**
	 * @param clazz the class of the data, or of its items when the data is a list
	 */
	@SuppressWarnings("unchecked")
	public void getData(NetCachePolicy policy, DataRequestCallBack callBack, Class clazz) {
		this.policy = policy;
		this.clazz = clazz;
		callBack.onStart();
		if (policy == NetCachePolicy.POLICY_CACHE_AND_REFRESH) {
			Object cached = readCache();
			if (cached != null) {
				callBack.onSuccess(true, cached);
			}
		}
		getDateFromNet(policy, callBack);
	}

	/**
	 * @param success whether the server reported success; if not, the callback gets onFailure
	 */
	@SuppressWarnings("unchecked")
	protected void onGetFromNetSuccess(boolean success, Object data, DataRequestCallBack callBack) {
		if (!success) {
			callBack.onFailure(null);
			return;
		}
		if (policy != NetCachePolicy.POLICY_NOCACHE) {
			writeCache(data);
		}
		callBack.onSuccess(false, data);
	}

	@SuppressWarnings("unchecked")
	protected void onGetFromNetFailure(String msg, DataRequestCallBack callBack) {
		if (policy == NetCachePolicy.POLICY_ON_NET_ERROR) {
			Object cached = readCache();
			if (cached != null) {
				callBack.onSuccess(true, cached);
				return;
			}
		}
		callBack.onFailure(msg);
	}

	private SharedPreferences cache() {
		return context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
	}

	private Object readCache() {
		String json = cache().getString(buildKey(), null);
		if (json == null) {
			return null;
		}
		Type type = json.trim().startsWith("[") ? TypeToken.getParameterized(ArrayList.class, clazz).getType() : clazz;
		return new Gson().fromJson(json, type);
	}

	private void writeCache(Object data) {
		if (data == null) {
			return;
		}
		cache().edit().putString(buildKey(), new Gson().toJson(data)).apply();
	}
}
