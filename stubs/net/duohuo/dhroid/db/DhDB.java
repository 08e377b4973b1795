// Stand-in for the dhroid library's DhDB (not served by any registry): written from this app's calls.
package net.duohuo.dhroid.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps beans in SQLite, one table per class (named after the class), one column per field of a
 * string, number or boolean type (other fields are not kept). The key of a bean is its field named
 * "id", or its first kept field when it has none: save replaces the row with the same key,
 * onlysave always adds a row, load finds a row by key. All values go in as parameters.
 */
public class DhDB {

	private final SQLiteDatabase db;

	private final Set<Class<?>> checkedTables = new HashSet<Class<?>>();

	public DhDB(Context context) {
		db = context.openOrCreateDatabase("dhroid.db", Context.MODE_PRIVATE, null);
	}

	public <T> List<T> queryAll(Class<T> clazz) {
		return query(clazz, null, null);
	}

	/**
	 * Rows matching the where clause, whose ? placeholders take the args in order.
	 */
	public <T> List<T> queryList(Class<T> clazz, String where, Object... args) {
		String[] values = new String[args == null ? 0 : args.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = args[i] == null ? null : args[i].toString();
		}
		return query(clazz, where, values);
	}

	public <T> T load(Class<T> clazz, Object id) {
		if (id == null) {
			return null;
		}
		List<T> list = query(clazz, quote(keyField(clazz).getName()) + " = ?",
				new String[] { id.toString() });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Replaces the row with the same key, or adds one.
	 */
	public void save(Object bean) {
		Class<?> clazz = bean.getClass();
		checkTable(clazz);
		Field key = keyField(clazz);
		Object id = get(key, bean);
		ContentValues values = values(bean);
		if (id != null) {
			int n = db.update(table(clazz), values, quote(key.getName()) + " = ?", new String[] { id.toString() });
			if (n > 0) {
				return;
			}
		}
		db.insert(table(clazz), null, values);
	}

	/**
	 * Adds a row, whatever rows exist.
	 */
	public void onlysave(Object bean) {
		checkTable(bean.getClass());
		db.insert(table(bean.getClass()), null, values(bean));
	}

	public void deleteAll(Class<?> clazz) {
		checkTable(clazz);
		db.delete(table(clazz), null, null);
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args) {
		checkTable(clazz);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table(clazz), null, where, args, null, null, null);
		try {
			List<Field> fields = fields(clazz);
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T bean = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(bean, read(cursor, index, field.getType()));
					}
				}
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot read " + clazz.getName(), e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == int.class || type == Integer.class) {
			return Integer.valueOf(cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			return Long.valueOf(cursor.getLong(index));
		} else if (type == short.class || type == Short.class) {
			return Short.valueOf(cursor.getShort(index));
		} else if (type == float.class || type == Float.class) {
			return Float.valueOf(cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			return Double.valueOf(cursor.getDouble(index));
		} else {
			return Boolean.valueOf(cursor.getInt(index) != 0);
		}
	}

	private ContentValues values(Object bean) {
		ContentValues values = new ContentValues();
		for (Field field : fields(bean.getClass())) {
			Object value = get(field, bean);
			String name = quote(field.getName());
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof Boolean) {
				values.put(name, Integer.valueOf(((Boolean) value).booleanValue() ? 1 : 0));
			} else if (value instanceof Number) {
				Number n = (Number) value;
				if (value instanceof Float || value instanceof Double) {
					values.put(name, Double.valueOf(n.doubleValue()));
				} else {
					values.put(name, Long.valueOf(n.longValue()));
				}
			} else {
				values.put(name, value.toString());
			}
		}
		return values;
	}

	private void checkTable(Class<?> clazz) {
		if (checkedTables.contains(clazz)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table(clazz))).append(" (");
		boolean first = true;
		for (Field field : fields(clazz)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			Class<?> type = field.getType();
			String column = type == String.class ? "TEXT"
					: type == float.class || type == Float.class || type == double.class || type == Double.class ? "REAL"
					: "INTEGER";
			sql.append(quote(field.getName())).append(' ').append(column);
		}
		sql.append(')');
		db.execSQL(sql.toString());
		checkedTables.add(clazz);
	}

	private static String table(Class<?> clazz) {
		return clazz.getName().replace('.', '_').replace('$', '_');
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static Field keyField(Class<?> clazz) {
		List<Field> fields = fields(clazz);
		for (Field field : fields) {
			if (field.getName().equals("id")) {
				return field;
			}
		}
		if (fields.isEmpty()) {
			throw new IllegalArgumentException(clazz.getName() + " has no field to keep");
		}
		return fields.get(0);
	}

	private static Object get(Field field, Object bean) {
		try {
			return field.get(bean);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The kept fields: instance fields of a string, number or boolean type, the class's own first
	 * and then those of its superclasses.
	 */
	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| !isKept(field.getType())) {
					continue;
				}
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}

	private static boolean isKept(Class<?> type) {
		return type == String.class || type.isPrimitive() && type != char.class && type != byte.class
				|| type == Integer.class || type == Long.class || type == Short.class || type == Float.class
				|| type == Double.class || type == Boolean.class;
	}
}
