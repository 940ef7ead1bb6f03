/* Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): a WHERE clause with "?" and its values. */
package com.litesuits.orm.db.assit;

public class WhereBuilder {
	private final Class<?> tableClass;
	private final String where;
	private final Object[] whereArgs;

	private WhereBuilder(Class<?> tableClass, String where, Object[] whereArgs) {
		this.tableClass = tableClass;
		this.where = where;
		this.whereArgs = whereArgs == null ? new Object[0] : whereArgs;
	}

	public static WhereBuilder create(Class<?> tableClass, String where, Object[] whereArgs) {
		return new WhereBuilder(tableClass, where, whereArgs);
	}

	public Class<?> getTableClass() {
		return tableClass;
	}

	public String getWhere() {
		return where;
	}

	public Object[] getWhereArgs() {
		return whereArgs;
	}
}
