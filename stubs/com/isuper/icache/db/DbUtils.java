// Stand-in for the isuper icache library's DbUtils (not served by any registry): written from this app's calls.
package com.isuper.icache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.isuper.icache.db.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores beans in SQLite, one table per class (named after the class), one column per field
 * of a simple type (numbers, boolean, char, String, Date, byte[]). The field "id" (or "_id")
 * is the primary key; a numeric id that is 0 on save is assigned by SQLite and set back.
 */
public class DbUtils {

	private static final String DB_NAME = "icache.db";

	private static DbUtils instance;

	private final SQLiteDatabase db;
	private final Set<String> tables = new HashSet<String>();

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized DbUtils create(Context context) {
		if (instance == null) {
			instance = new DbUtils(context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
		}
		return instance;
	}

	public void save(Object entity) throws DbException {
		Class<?> clazz = entity.getClass();
		try {
			createTableIfNotExist(clazz);
			Field id = idField(clazz);
			boolean autoId = id != null && isIntegral(id.getType()) && isZero(id.get(entity));
			ContentValues values = new ContentValues();
			for (Field f : columns(clazz)) {
				if (autoId && f == id) {
					continue;
				}
				put(values, f.getName(), f.get(entity));
			}
			long rowId = db.insertOrThrow(tableName(clazz), null, values);
			if (autoId) {
				setValue(id, entity, rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * Writes the named columns (all columns when none are named) of the row with the entity's id.
	 */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		Class<?> clazz = entity.getClass();
		try {
			createTableIfNotExist(clazz);
			Field id = requireId(clazz);
			ContentValues values = new ContentValues();
			for (Field f : columns(clazz)) {
				if (f == id) {
					continue;
				}
				if (updateColumnNames.length > 0 && !contains(updateColumnNames, f.getName())) {
					continue;
				}
				put(values, f.getName(), f.get(entity));
			}
			db.update(tableName(clazz), values, quote(id.getName()) + "=?", new String[] { String.valueOf(id.get(entity)) });
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * All stored beans of the class; null when none of the class was ever stored.
	 */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		try {
			if (!tableExists(entityType)) {
				return null;
			}
			return query(entityType, "SELECT * FROM " + quote(tableName(entityType)), null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/**
	 * The bean whose id is idValue; null when there is none.
	 */
	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		try {
			Field id = requireId(entityType);
			if (!tableExists(entityType)) {
				return null;
			}
			List<T> list = query(entityType, "SELECT * FROM " + quote(tableName(entityType)) + " WHERE " + quote(id.getName())
					+ "=? LIMIT 1", new String[] { String.valueOf(idValue) });
			return list.isEmpty() ? null : list.get(0);
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			if (tableExists(entityType)) {
				db.delete(tableName(entityType), null, null);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<T> entityType, String sql, String[] args) throws Exception {
		List<T> list = new ArrayList<T>();
		List<Field> fields = columns(entityType);
		Constructor<T> constructor = entityType.getDeclaredConstructor();
		constructor.setAccessible(true);
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field f : fields) {
					int index = cursor.getColumnIndex(f.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						setFromCursor(f, entity, cursor, index);
					}
				}
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private synchronized boolean tableExists(Class<?> clazz) {
		String table = tableName(clazz);
		if (tables.contains(table)) {
			return true;
		}
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[] { table });
		try {
			if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
				tables.add(table);
				return true;
			}
			return false;
		} finally {
			cursor.close();
		}
	}

	private synchronized void createTableIfNotExist(Class<?> clazz) {
		if (tableExists(clazz)) {
			return;
		}
		Field id = idField(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(clazz))).append(" (");
		boolean first = true;
		for (Field f : columns(clazz)) {
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
			if (f == id) {
				sql.append(" PRIMARY KEY");
			}
		}
		sql.append(")");
		db.execSQL(sql.toString());
		tables.add(tableName(clazz));
	}

	private static String tableName(Class<?> clazz) {
		return clazz.getName().replace('.', '_').replace('$', '_');
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || sqlType(f.getType()) == null) {
					continue;
				}
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}

	private static Field idField(Class<?> clazz) {
		for (Field f : columns(clazz)) {
			if ("id".equals(f.getName()) || "_id".equals(f.getName())) {
				return f;
			}
		}
		return null;
	}

	private static Field requireId(Class<?> clazz) throws DbException {
		Field id = idField(clazz);
		if (id == null) {
			throw new DbException(clazz.getName() + " has no id field");
		}
		return id;
	}

	private static boolean contains(String[] names, String name) {
		for (String n : names) {
			if (name.equals(n)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isIntegral(Class<?> type) {
		return type == int.class || type == Integer.class || type == long.class || type == Long.class || type == short.class
				|| type == Short.class || type == byte.class || type == Byte.class;
	}

	private static boolean isZero(Object value) {
		return value == null || ((Number) value).longValue() == 0;
	}

	private static String sqlType(Class<?> type) {
		if (isIntegral(type) || type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		}
		if (type == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	private static void put(ContentValues values, String name, Object value) {
		if (value == null) {
			values.putNull(name);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			values.put(name, ((Number) value).intValue());
		} else if (value instanceof Long) {
			values.put(name, (Long) value);
		} else if (value instanceof Boolean) {
			values.put(name, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(name, ((Date) value).getTime());
		} else if (value instanceof Float || value instanceof Double) {
			values.put(name, ((Number) value).doubleValue());
		} else if (value instanceof byte[]) {
			values.put(name, (byte[]) value);
		} else {
			values.put(name, value.toString());
		}
	}

	private static void setValue(Field f, Object entity, long value) throws IllegalAccessException {
		Class<?> type = f.getType();
		if (type == int.class || type == Integer.class) {
			f.set(entity, (int) value);
		} else if (type == long.class || type == Long.class) {
			f.set(entity, value);
		} else if (type == short.class || type == Short.class) {
			f.set(entity, (short) value);
		} else if (type == byte.class || type == Byte.class) {
			f.set(entity, (byte) value);
		}
	}

	private static void setFromCursor(Field f, Object entity, Cursor cursor, int index) throws IllegalAccessException {
		Class<?> type = f.getType();
		if (isIntegral(type)) {
			setValue(f, entity, cursor.getLong(index));
		} else if (type == boolean.class || type == Boolean.class) {
			f.set(entity, cursor.getInt(index) != 0);
		} else if (type == Date.class) {
			f.set(entity, new Date(cursor.getLong(index)));
		} else if (type == float.class || type == Float.class) {
			f.set(entity, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			f.set(entity, cursor.getDouble(index));
		} else if (type == String.class) {
			f.set(entity, cursor.getString(index));
		} else if (type == char.class || type == Character.class) {
			String s = cursor.getString(index);
			if (s.length() > 0) {
				f.set(entity, s.charAt(0));
			}
		} else if (type == byte[].class) {
			f.set(entity, cursor.getBlob(index));
		}
	}
}
