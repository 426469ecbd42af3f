/*
 * Short strings naming the third-party account an account is bound to.
 */
package com.zalvavel.memo.model.enumtype;

public class HFThirdBindName {
	public static final String QQ = "QQ";
	public static final String WEIXIN = "WX";
	public static final String SINA = "SINA";
}
