/* Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): a small ORM on Android's SQLite.
 * One table per class, made on first use from its fields (static and @Ignore fields skipped, @Column
 * names, an AUTO_INCREMENT @PrimaryKey written back into the object on insert). Booleans are kept as
 * the text "true"/"false" (the callers query them so), other objects Java-serialized into a BLOB.
 * Values always go in as "?" parameters. */
package com.litesuits.orm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Default;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LiteOrm {
	/** dbName 为空时用的文件名 */
	private static final String DEFAULT_DB_NAME = "liteorm.db";

	private final DataBaseConfig config;
	private final SQLiteOpenHelper helper;
	private final HashMap<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private LiteOrm(DataBaseConfig config) {
		this.config = config;
		String name = TextUtils.isEmpty(config.dbName) ? DEFAULT_DB_NAME : config.dbName;
		// The version is fixed at 1 and onUpgrade is empty here, so a schema change is met only by
		// the add-missing-columns step in Table.create; in the library, the config also carries a
		// dbVersion and an upgrade listener.
		helper = new SQLiteOpenHelper(config.context, name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static LiteOrm newSingleInstance(DataBaseConfig config) {
		return new LiteOrm(config);
	}

	/** 没有关联映射, 单表与级联是同一个实例 */
	public LiteOrm single() {
		return this;
	}

	public LiteOrm cascade() {
		return this;
	}

	public DataBaseConfig getDataBaseConfig() {
		return config;
	}

	/** 插入或替换(同主键); 返回 rowid */
	public synchronized long save(Object entity) {
		return table(entity.getClass()).save(db(), entity);
	}

	public synchronized int save(Collection<?> collection) {
		SQLiteDatabase db = db();
		int count = 0;
		db.beginTransaction();
		try {
			for (Object entity : collection) {
				if (table(entity.getClass()).save(db, entity) != -1) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	/** 按主键更新全部字段 */
	public synchronized int update(Object entity) {
		Table t = table(entity.getClass());
		return t.update(db(), entity, t.columns, t.values(entity), null);
	}

	/** 按主键把 cvs 中的列写入集合中每一行 */
	public synchronized int update(Collection<?> collection, ColumnsValue cvs, ConflictAlgorithm conflict) {
		SQLiteDatabase db = db();
		List<String> columns = new ArrayList<String>(cvs.getMap().keySet());
		List<Object> values = new ArrayList<Object>();
		for (Object v : cvs.getMap().values()) {
			values.add(toSql(v));
		}
		int count = 0;
		db.beginTransaction();
		try {
			for (Object entity : collection) {
				count += table(entity.getClass()).update(db, entity, columns, values, conflict);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	/** 按主键删除一行 */
	public synchronized int delete(Object entity) {
		Table t = table(entity.getClass());
		return execute("DELETE FROM " + q(t.name) + " WHERE " + q(t.requireKey()) + "=?",
				Arrays.asList(toSql(t.get(t.key, entity))));
	}

	/** 删除表中全部行 */
	public synchronized <T> int delete(Class<T> claxx) {
		return execute("DELETE FROM " + q(table(claxx).name), new ArrayList<Object>());
	}

	public synchronized <T> int deleteAll(Class<T> claxx) {
		return delete(claxx);
	}

	public synchronized int delete(WhereBuilder where) {
		return delete(where.getTableClass(), where);
	}

	public synchronized <T> int delete(Class<T> claxx, WhereBuilder where) {
		List<Object> args = new ArrayList<Object>();
		for (Object arg : where.getWhereArgs()) {
			args.add(toSql(arg));
		}
		return execute("DELETE FROM " + q(table(claxx).name) + " WHERE " + where.getWhere(), args);
	}

	public synchronized <T> ArrayList<T> query(Class<T> claxx) {
		return query(new QueryBuilder<T>(claxx));
	}

	public synchronized <T> ArrayList<T> query(QueryBuilder<T> qb) {
		Table t = table(qb.getQueryClass());
		String sql = "SELECT * FROM " + q(t.name) + whereOf(qb);
		if (!TextUtils.isEmpty(qb.getOrderBy())) {
			sql += " ORDER BY " + qb.getOrderBy();
		}
		Cursor c = db().rawQuery(sql, argsOf(qb));
		try {
			return t.read(c);
		} finally {
			c.close();
		}
	}

	public synchronized <T> long queryCount(Class<T> claxx) {
		return queryCount(new QueryBuilder<T>(claxx));
	}

	public synchronized long queryCount(QueryBuilder<?> qb) {
		Table t = table(qb.getQueryClass());
		Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + q(t.name) + whereOf(qb), argsOf(qb));
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	private Table table(Class<?> claxx) {
		Table t = tables.get(claxx);
		if (t == null) {
			t = new Table(claxx);
			t.create(db());
			tables.put(claxx, t);
		}
		return t;
	}

	private int execute(String sql, List<Object> args) {
		SQLiteStatement st = db().compileStatement(sql);
		try {
			bindAll(st, args);
			return st.executeUpdateDelete();
		} finally {
			st.close();
		}
	}

	private static String whereOf(QueryBuilder<?> qb) {
		return TextUtils.isEmpty(qb.getWhere()) ? "" : " WHERE " + qb.getWhere();
	}

	private static String[] argsOf(QueryBuilder<?> qb) {
		Object[] args = qb.getWhereArgs();
		String[] strings = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			Object v = toSql(args[i]);
			strings[i] = v == null ? null : String.valueOf(v);
		}
		return strings;
	}

	private static String q(String name) {
		return "\"" + name + "\"";
	}

	private static void bindAll(SQLiteStatement st, List<Object> values) {
		for (int i = 0; i < values.size(); i++) {
			Object v = values.get(i);
			if (v == null) {
				st.bindNull(i + 1);
			} else if (v instanceof Long) {
				st.bindLong(i + 1, (Long) v);
			} else if (v instanceof Double) {
				st.bindDouble(i + 1, (Double) v);
			} else if (v instanceof byte[]) {
				st.bindBlob(i + 1, (byte[]) v);
			} else {
				st.bindString(i + 1, v.toString());
			}
		}
	}

	/** Java 值 -> SQLite 值 (Long, Double, String, byte[] 或 null) */
	private static Object toSql(Object v) {
		if (v == null || v instanceof String || v instanceof byte[]) {
			return v;
		}
		if (v instanceof Boolean || v instanceof Character) {
			return v.toString();
		}
		if (v instanceof Enum) {
			return ((Enum<?>) v).name();
		}
		if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
			return ((Number) v).longValue();
		}
		if (v instanceof Float || v instanceof Double) {
			return ((Number) v).doubleValue();
		}
		if (v instanceof Date) {
			return ((Date) v).getTime();
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(v);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot store " + v.getClass().getName(), e);
		}
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class || type == boolean.class || type == Boolean.class
				|| type == char.class || type == Character.class || type.isEnum()) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == Date.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "BLOB";
	}

	/** SQLite 值 -> 字段类型的 Java 值 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object fromCursor(Cursor c, int i, Class<?> type) {
		if (c.isNull(i)) {
			return null;
		}
		if (type == String.class) {
			return c.getString(i);
		} else if (type == boolean.class || type == Boolean.class) {
			return Boolean.parseBoolean(c.getString(i));
		} else if (type == int.class || type == Integer.class) {
			return c.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return c.getLong(i);
		} else if (type == short.class || type == Short.class) {
			return c.getShort(i);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) c.getInt(i);
		} else if (type == float.class || type == Float.class) {
			return c.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			return c.getDouble(i);
		} else if (type == char.class || type == Character.class) {
			String s = c.getString(i);
			return s.isEmpty() ? null : s.charAt(0);
		} else if (type == Date.class) {
			return new Date(c.getLong(i));
		} else if (type.isEnum()) {
			return Enum.valueOf((Class) type, c.getString(i));
		} else if (type == byte[].class) {
			return c.getBlob(i);
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(i)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read column " + c.getColumnName(i), e);
		}
	}

	/** 一个类对应的表: 主键字段 + 其余列 */
	private static class Table {
		final Class<?> claxx;
		final String name;
		Field key;
		String keyColumn;
		boolean autoKey;
		final ArrayList<Field> fields = new ArrayList<Field>();
		final ArrayList<String> columns = new ArrayList<String>();

		Table(Class<?> claxx) {
			this.claxx = claxx;
			this.name = claxx.getName().replace('.', '_');
			for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
						continue;
					}
					Column column = f.getAnnotation(Column.class);
					String columnName = column != null ? column.value() : f.getName();
					if (columnName.equals(keyColumn) || columns.contains(columnName)) {
						continue;
					}
					f.setAccessible(true);
					PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
					if (pk != null && key == null) {
						key = f;
						keyColumn = columnName;
						autoKey = pk.value() == AssignType.AUTO_INCREMENT;
					} else {
						fields.add(f);
						columns.add(columnName);
					}
				}
			}
		}

		void create(SQLiteDatabase db) {
			ArrayList<String> defs = new ArrayList<String>();
			if (key != null) {
				defs.add(q(keyColumn) + " " + sqlType(key.getType()) + " PRIMARY KEY" + (autoKey ? " AUTOINCREMENT" : ""));
			}
			for (int i = 0; i < fields.size(); i++) {
				defs.add(columnDef(i));
			}
			db.execSQL("CREATE TABLE IF NOT EXISTS " + q(name) + " (" + TextUtils.join(", ", defs) + ")");
			// 类在建表后新增的字段补成新列
			HashSet<String> existing = new HashSet<String>();
			Cursor c = db.rawQuery("PRAGMA table_info(" + q(name) + ")", null);
			try {
				while (c.moveToNext()) {
					existing.add(c.getString(c.getColumnIndex("name")));
				}
			} finally {
				c.close();
			}
			for (int i = 0; i < fields.size(); i++) {
				if (!existing.contains(columns.get(i))) {
					db.execSQL("ALTER TABLE " + q(name) + " ADD COLUMN " + columnDef(i));
				}
			}
		}

		private String columnDef(int i) {
			Field f = fields.get(i);
			String def = q(columns.get(i)) + " " + sqlType(f.getType());
			Default d = f.getAnnotation(Default.class);
			if (d != null) {
				def += " DEFAULT '" + d.value().replace("'", "''") + "'";
			}
			return def;
		}

		String requireKey() {
			if (key == null) {
				throw new IllegalArgumentException(claxx.getName() + " has no @PrimaryKey field");
			}
			return keyColumn;
		}

		Object get(Field f, Object entity) {
			try {
				return f.get(entity);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		ArrayList<Object> values(Object entity) {
			ArrayList<Object> values = new ArrayList<Object>();
			for (Field f : fields) {
				values.add(toSql(get(f, entity)));
			}
			return values;
		}

		long save(SQLiteDatabase db, Object entity) {
			ArrayList<String> cols = new ArrayList<String>(columns);
			ArrayList<Object> values = values(entity);
			Object keyValue = key == null ? null : get(key, entity);
			// 自增主键为 0 或 null 时由 SQLite 分配
			boolean keyGiven = key != null && !(autoKey && (keyValue == null
					|| (keyValue instanceof Number && ((Number) keyValue).longValue() == 0)));
			if (keyGiven) {
				cols.add(0, keyColumn);
				values.add(0, toSql(keyValue));
			}
			ArrayList<String> quoted = new ArrayList<String>();
			ArrayList<String> marks = new ArrayList<String>();
			for (String col : cols) {
				quoted.add(q(col));
				marks.add("?");
			}
			String sql = cols.isEmpty() ? "INSERT INTO " + q(name) + " DEFAULT VALUES"
					: "INSERT OR REPLACE INTO " + q(name) + " (" + TextUtils.join(", ", quoted)
							+ ") VALUES (" + TextUtils.join(", ", marks) + ")";
			SQLiteStatement st = db.compileStatement(sql);
			long rowId;
			try {
				bindAll(st, values);
				rowId = st.executeInsert();
			} finally {
				st.close();
			}
			if (key != null && !keyGiven && rowId != -1) {
				setKey(entity, rowId);
			}
			return rowId;
		}

		private void setKey(Object entity, long rowId) {
			Class<?> type = key.getType();
			try {
				if (type == int.class || type == Integer.class) {
					key.set(entity, (int) rowId);
				} else if (type == long.class || type == Long.class) {
					key.set(entity, rowId);
				} else if (type == String.class) {
					key.set(entity, String.valueOf(rowId));
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		int update(SQLiteDatabase db, Object entity, List<String> cols, List<Object> values, ConflictAlgorithm conflict) {
			requireKey();
			if (cols.isEmpty()) {
				return 0;
			}
			ArrayList<String> sets = new ArrayList<String>();
			for (String col : cols) {
				sets.add(q(col) + "=?");
			}
			String sql = "UPDATE" + (conflict == null ? " " : conflict.getSql()) + q(name) + " SET "
					+ TextUtils.join(", ", sets) + " WHERE " + q(keyColumn) + "=?";
			ArrayList<Object> args = new ArrayList<Object>(values);
			args.add(toSql(get(key, entity)));
			SQLiteStatement st = db.compileStatement(sql);
			try {
				bindAll(st, args);
				return st.executeUpdateDelete();
			} finally {
				st.close();
			}
		}

		@SuppressWarnings("unchecked")
		<T> ArrayList<T> read(Cursor c) {
			ArrayList<T> list = new ArrayList<T>();
			try {
				Constructor<?> constructor = claxx.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (c.moveToNext()) {
					Object entity = constructor.newInstance();
					if (key != null) {
						set(entity, key, c, keyColumn);
					}
					for (int i = 0; i < fields.size(); i++) {
						set(entity, fields.get(i), c, columns.get(i));
					}
					list.add((T) entity);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("cannot build " + claxx.getName(), e);
			}
			return list;
		}

		private void set(Object entity, Field f, Cursor c, String column) throws IllegalAccessException {
			int i = c.getColumnIndex(column);
			if (i < 0) {
				return;
			}
			Object v = fromCursor(c, i, f.getType());
			if (v != null || !f.getType().isPrimitive()) {
				f.set(entity, v);
			}
		}
	}
}
