// Stand-in for the isuper icache library's Response (not served by any registry): written from this app's calls.
package com.isuper.icache.control;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.isuper.icache.utils.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A server answer: a JSON object whose status, message and data members are named by
 * {@link #STATUS}, {@link #MESSAGE} and {@link #DATA}.
 */
public class Response {

	public static String STATUS = "err";
	public static String MESSAGE = "msg";
	public static String DATA = "data";

	/** The answer parsed; empty when the text is not a JSON object. */
	public JSONObject jo;
	/** The text of the answer, as given. */
	public String result;
	public String status;
	public String message;
	public boolean success;

	public Response(String result) {
		this.result = result;
		try {
			jo = new JSONObject(result);
		} catch (JSONException e) {
			jo = new JSONObject();
		}
		status = JSONUtil.getString(jo, STATUS);
		message = JSONUtil.getString(jo, MESSAGE);
		success = judgeResponseSucess();
	}

	/**
	 * Whether the answer reports success: by default, its status is "0".
	 */
	public boolean judgeResponseSucess() {
		return "0".equals(status);
	}

	public JSONObject jSONFromData() {
		return jo.optJSONObject(DATA);
	}

	public JSONArray jSONArrayFromData() {
		return jo.optJSONArray(DATA);
	}

	public JSONArray jSONArrayFrom(String name) {
		return jo.optJSONArray(name);
	}

	/**
	 * The whole answer as a T.
	 */
	public <T> T model(Class<T> clazz) {
		return new Gson().fromJson(result, clazz);
	}

	/**
	 * The data member as a T; null when there is none.
	 */
	public <T> T modelFromData(Class<T> clazz) {
		Object data = jo.opt(DATA);
		if (data == null || data == JSONObject.NULL) {
			return null;
		}
		return new Gson().fromJson(data.toString(), clazz);
	}

	/**
	 * The data array as a list of T (an ArrayList; empty when there is no array).
	 */
	public <T> List<T> listFromData(Class<T> clazz) {
		return listFrom(jo.optJSONArray(DATA), clazz);
	}

	/**
	 * The array named prefix inside the data object, as a list of T (an ArrayList; empty when there is no such array).
	 */
	public <T> List<T> listFromDatePrefix(Class<T> clazz, String prefix) {
		JSONObject data = jSONFromData();
		return listFrom(data == null ? null : data.optJSONArray(prefix), clazz);
	}

	private static <T> List<T> listFrom(JSONArray array, Class<T> clazz) {
		if (array == null) {
			return new ArrayList<T>();
		}
		return new Gson().fromJson(array.toString(), TypeToken.getParameterized(ArrayList.class, clazz).getType());
	}
}
