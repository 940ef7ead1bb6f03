/* Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): how a primary key gets its value. */
package com.litesuits.orm.db.enums;

/**
 * Only AUTO_INCREMENT is defined in this stub; the library also has BY_MYSELF, where the object
 * supplies its own key.
 */
public enum AssignType {
	/** SQLite assigns the key on insert; it is written back into the object. */
	AUTO_INCREMENT
}
