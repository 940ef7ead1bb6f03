/*
 * Holds one process-wide LiteOrm database built from the last config passed to init. A config with
 * a different dbName rebuilds it. After reset, getSingleInstance rebuilds it from the stored
 * config. If init never ran, it returns null.
 */
package com.easemob.easeui.utils;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;

public class LiteOrmInstance {
	private static LiteOrm liteOrm;
	private static DataBaseConfig mConfig;

	private LiteOrmInstance() {
	}
	

	public static void init(DataBaseConfig config) {
		mConfig = config;
		if (liteOrm == null) {
			liteOrm = LiteOrm.newSingleInstance(config);
		}
		if(!liteOrm.getDataBaseConfig().dbName.equals(config.dbName)){
			liteOrm = LiteOrm.newSingleInstance(config);
		}
	}

	public LiteOrm getCascadeInstance() {
		return liteOrm.cascade();
	}

	public static LiteOrm getSingleInstance() {
		if(liteOrm==null&&mConfig!=null){
			init(mConfig);
		}
		return liteOrm == null ? null : liteOrm.single();
	}
	
	public static void reset(){
		liteOrm = null;
	}
}
