// Stand-in for the dhroid library's Perference (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.IocContainer;

/**
 * Base of the app's stored settings: the instance fields of a subclass are kept in
 * SharedPreferences named after the subclass. They are read when the object is built, written by
 * commit() and wiped by clearAll(). Strings, numbers and booleans are kept as they are, other
 * objects as JSON. The application context comes from the IocContainer.
 */
public class Perference {

	public Perference() {
		SharedPreferences sp = preferences();
		Gson gson = new Gson();
		for (Field field : fields()) {
			if (!sp.contains(field.getName())) {
				continue;
			}
			try {
				Class<?> type = field.getType();
				String name = field.getName();
				if (type == String.class) {
					field.set(this, sp.getString(name, null));
				} else if (type == int.class || type == Integer.class) {
					field.set(this, Integer.valueOf(sp.getInt(name, 0)));
				} else if (type == long.class || type == Long.class) {
					field.set(this, Long.valueOf(sp.getLong(name, 0)));
				} else if (type == float.class || type == Float.class) {
					field.set(this, Float.valueOf(sp.getFloat(name, 0)));
				} else if (type == double.class || type == Double.class) {
					field.set(this, Double.valueOf(Double.longBitsToDouble(sp.getLong(name, 0))));
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(this, Boolean.valueOf(sp.getBoolean(name, false)));
				} else {
					field.set(this, gson.fromJson(sp.getString(name, null), type));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes every field, removing the stored value of a field that is null.
	 */
	public void commit() {
		SharedPreferences.Editor editor = preferences().edit();
		Gson gson = new Gson();
		for (Field field : fields()) {
			try {
				Object value = field.get(this);
				String name = field.getName();
				if (value == null) {
					editor.remove(name);
				} else if (value instanceof String) {
					editor.putString(name, (String) value);
				} else if (value instanceof Integer) {
					editor.putInt(name, ((Integer) value).intValue());
				} else if (value instanceof Long) {
					editor.putLong(name, ((Long) value).longValue());
				} else if (value instanceof Float) {
					editor.putFloat(name, ((Float) value).floatValue());
				} else if (value instanceof Double) {
					editor.putLong(name, Double.doubleToLongBits(((Double) value).doubleValue()));
				} else if (value instanceof Boolean) {
					editor.putBoolean(name, ((Boolean) value).booleanValue());
				} else {
					editor.putString(name, gson.toJson(value));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		editor.commit();
	}

	/**
	 * Wipes the stored values and sets every field back to null, 0 or false.
	 */
	public void clearAll() {
		preferences().edit().clear().commit();
		for (Field field : fields()) {
			try {
				Class<?> type = field.getType();
				// The default of a primitive type is the element of a new one-slot array.
				field.set(this, type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	private SharedPreferences preferences() {
		Application application = IocContainer.getShare().getApplication();
		if (application == null) {
			throw new IllegalStateException(
					"no application: call IocContainer.getShare().initApplication(app) first");
		}
		return application.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
	}

	private List<Field> fields() {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = getClass(); c != Perference.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod)
						|| field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}
}
