/*
 * Shared constants: relative login and city-list paths, album codes and a mutable album type.
 */
package com.zenredor.sport.framework;

public class AppConfig {

	/** 登录 **/
	public static final String URL_LOGIN = "/login/login.do";
	public static int ALBUM_TYPE = 0;
	public static final int ALBUM_ONE = 0x8AE;// 相册
	public static final String URL_CITY_LIST = "/city.do?method=getCityList";
}
