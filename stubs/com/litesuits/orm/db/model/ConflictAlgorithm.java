/* Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): SQLite's ON CONFLICT clause of an update. */
package com.litesuits.orm.db.model;

/**
 * Only Fail exists in this stub; the library's enum also lists None, Rollback, Abort, Ignore and
 * Replace.
 */
public enum ConflictAlgorithm {
	Fail(" OR FAIL ");

	private final String sql;

	ConflictAlgorithm(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}
}
