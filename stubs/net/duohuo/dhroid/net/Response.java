// Stand-in for the dhroid library's Response (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A server answer. The app's server answers {"err": 0, "msg": "...", "data": ...}: err 0 means
 * success, msg is the message and data the payload, which the *FromData methods read (beans are
 * filled by field name with Gson).
 */
public class Response {

	/** The raw text of the answer. */
	public String result;

	public boolean success;

	public String msg;

	private JSONObject jo;

	public Response(String result) {
		this.result = result;
		if (result != null) {
			try {
				jo = new JSONObject(result);
			} catch (JSONException e) {
				jo = null;
			}
		}
		if (jo != null) {
			success = JSONUtil.getInt(jo, "err", -1).intValue() == 0;
			msg = JSONUtil.getString(jo, "msg");
		}
	}

	/** The whole answer, or null when it was not a JSON object. */
	public JSONObject jSON() {
		return jo;
	}

	public String getMsg() {
		return msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public JSONObject jSONFromData() {
		return jo == null ? null : jo.optJSONObject("data");
	}

	public JSONArray jSONArrayFromData() {
		return jo == null ? null : jo.optJSONArray("data");
	}

	public <T> T modelFromData(Class<T> clazz) {
		JSONObject data = jSONFromData();
		if (data == null) {
			return null;
		}
		try {
			return new Gson().fromJson(data.toString(), clazz);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> listFromData(Class<T> clazz) {
		JSONArray data = jSONArrayFromData();
		if (data == null) {
			return null;
		}
		try {
			return (List<T>) new Gson().fromJson(data.toString(),
					TypeToken.getParameterized(List.class, clazz).getType());
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
