/* Stand-in for the old Umeng social SDK (not on Maven Central): the share platforms the app offers. */
package com.umeng.socialize.bean;

/**
 * Only three platforms here; the real enum has many more.
 */
public enum SHARE_MEDIA {
	SINA, WEIXIN, WEIXIN_CIRCLE
}
