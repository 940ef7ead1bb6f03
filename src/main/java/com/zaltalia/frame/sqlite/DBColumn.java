/*
 * Name and SQLite type of one cache column, as passed to DBHandler.createTable; newInstance sets
 * both and leaves pk false.
 */
package com.zaltalia.frame.sqlite;

import java.io.Serializable;

public class DBColumn implements Serializable {

    private static final long serialVersionUID = -3477942068000242817L;
    /**
     * 列名称
     */
    public String name;
    /**
     * 类型 varchar/integer
     */
    public String type;

    protected boolean pk;

    /**
     * @param name 列名称
     * @param type 类型
     * @return
     */
    public static DBColumn newInstance(String name, String type) {
        DBColumn c = new DBColumn();
        c.name = name;
        // Written into CREATE TABLE unchanged.
        c.type = type;
        return c;
    }

}
