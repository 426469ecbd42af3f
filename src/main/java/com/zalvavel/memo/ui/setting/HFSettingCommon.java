/*
 * Settings-screen constants: screen-type codes passed as activityType, web page addresses, plus a
 * mobile number check.
 */
package com.zalvavel.memo.ui.setting;

import android.text.TextUtils;

public class HFSettingCommon {
    
	public final static int textInputActivityFromForgetPassword=0;
	public final static int textInputActivityFromName=1;
	public final static int textInputActivityFromModifyPassword=2;
	public final static int textInputActivityPhoneTypeFromLogin=3;
	public final static int textInputActivityPhoneTypeFromBind=4;
	
	public final static String aboutmeUrl="http://data.notes-service.example/App/Setting/about";
	public final static String readmeUrl="http://data.notes-service.example/App/Setting/protocol";
	public final static String rateUrl="http://data.notes-service.example/App/Setting/rate";
	
	
	/**
	 * Returns false for null, empty or any length other than 11; otherwise the regex needs a 1,
	 * then one of 3, 4, 5, 7, 8 or 9, then nine digits. An 11-digit string starting 17 passes, one
	 * starting 12 or 16 fails.
	 */
	public static boolean isMobileNO(String mobiles) {
 		String telRegex = "[1][345789]\\d{9}";
 		if (TextUtils.isEmpty(mobiles) || mobiles.length() !=11)
 			return false;
 		else
 			return mobiles.matches(telRegex);
    }
}
