// Stand-in for the dhroid library's JSONUtil (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads values from a JSONObject without exceptions. A missing key, a JSON null or a null object
 * gives "" for strings, 0 for numbers (or the given default) and null for arrays; numbers written
 * as strings are parsed.
 */
public class JSONUtil {

	private static Object value(JSONObject jo, String key) {
		if (jo == null || key == null || !jo.has(key) || jo.isNull(key)) {
			return null;
		}
		return jo.opt(key);
	}

	public static String getString(JSONObject jo, String key) {
		Object o = value(jo, key);
		return o == null ? "" : o.toString();
	}

	public static Integer getInt(JSONObject jo, String key) {
		return getInt(jo, key, 0);
	}

	public static Integer getInt(JSONObject jo, String key, int defaultValue) {
		Object o = value(jo, key);
		if (o instanceof Number) {
			return Integer.valueOf(((Number) o).intValue());
		}
		if (o != null) {
			try {
				return Integer.valueOf((int) Double.parseDouble(o.toString().trim()));
			} catch (NumberFormatException e) {
			}
		}
		return Integer.valueOf(defaultValue);
	}

	public static Double getDouble(JSONObject jo, String key) {
		Object o = value(jo, key);
		if (o instanceof Number) {
			return Double.valueOf(((Number) o).doubleValue());
		}
		if (o != null) {
			try {
				return Double.valueOf(o.toString().trim());
			} catch (NumberFormatException e) {
			}
		}
		return Double.valueOf(0);
	}

	public static JSONArray getJSONArray(JSONObject jo, String key) {
		Object o = value(jo, key);
		return o instanceof JSONArray ? (JSONArray) o : null;
	}
}
