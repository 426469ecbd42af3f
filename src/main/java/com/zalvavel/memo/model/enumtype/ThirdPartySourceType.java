/*
 * Strings naming where an account came from. The QQ and WX values are the same as those in
 * HFThirdBindName.
 */
package com.zalvavel.memo.model.enumtype;

public class ThirdPartySourceType {
	public static final String ThirdPartySourceType_PHONENUM = "PHONE";
	public static final String ThirdPartySourceType_QQ = "QQ";
	public static final String ThirdPartySourceType_WEIXIN = "WX";
	public static final String ThirdPartySourceType_GUEST = "GUEST";
	public static final String ThirdPartySourceType_WEIBO = "WEIBO";
	
}
