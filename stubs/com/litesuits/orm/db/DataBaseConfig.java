/* Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): which database file an instance opens. */
package com.litesuits.orm.db;

import android.content.Context;

/**
 * Only the context and file name are kept in this stub; the library's config also has a dbVersion,
 * an upgrade listener and a debug switch.
 */
public class DataBaseConfig {
	public Context context;
	public String dbName;

	public DataBaseConfig(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
	}
}
