/* Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): the WHERE and ORDER BY of a query on one table. */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;

public class QueryBuilder<T> {
	private final Class<T> queryClass;
	private final StringBuilder where = new StringBuilder();
	private final ArrayList<Object> whereArgs = new ArrayList<Object>();
	private final StringBuilder orderBy = new StringBuilder();

	public QueryBuilder(Class<T> queryClass) {
		this.queryClass = queryClass;
	}

	/** 追加条件; 两个条件之间由 whereAppendAnd 连接 */
	public QueryBuilder<T> where(WhereBuilder builder) {
		where.append(builder.getWhere());
		whereArgs.addAll(Arrays.asList(builder.getWhereArgs()));
		return this;
	}

	public QueryBuilder<T> whereAppendAnd() {
		where.append(" AND ");
		return this;
	}

	/** 替换排序 */
	public QueryBuilder<T> orderBy(String column) {
		orderBy.setLength(0);
		orderBy.append(column);
		return this;
	}

	public QueryBuilder<T> appendOrderAscBy(String column) {
		return appendOrder(column + " ASC");
	}

	public QueryBuilder<T> appendOrderDescBy(String column) {
		return appendOrder(column + " DESC");
	}

	private QueryBuilder<T> appendOrder(String order) {
		if (orderBy.length() > 0) {
			orderBy.append(", ");
		}
		orderBy.append(order);
		return this;
	}

	public Class<T> getQueryClass() {
		return queryClass;
	}

	public String getWhere() {
		return where.toString();
	}

	public Object[] getWhereArgs() {
		return whereArgs.toArray();
	}

	public String getOrderBy() {
		return orderBy.toString();
	}
}
