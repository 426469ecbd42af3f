/*
 * Parses a token-expiry notice from JSON into the last login time and alert text; if either key is
 * missing, it uses the current time formatted by HFCommon and the exception message as the alert.
 */
package com.zalvavel.memo.model.user;

import com.zalvavel.memo.model.util.HFCommon;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HFTokenExpireMessage {
	private String strLastLoginTime;
	private String strAlert;
	public HFTokenExpireMessage(JSONObject jsonObject) {
		try {
			strLastLoginTime = jsonObject.getString("last_login_time");
			strAlert = jsonObject.getString("alert");
		} catch (JSONException exp) {
			strLastLoginTime = HFCommon.GetInit().Date2String(new Date());
			strAlert = exp.getMessage();
		}
	}
	public String getStrLastLoginTime() {
		return strLastLoginTime;
	}
	public String getStrAlert() {
		return strAlert;
	}
	
}
