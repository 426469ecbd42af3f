/*
 * Login session data (user uid, token, phone number and a login-type label) parsed from a JSON
 * reply; it is Serializable so HFMyDataInLocal can keep it in a file.
 */
package com.zalvavel.memo.model.user;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HFLoginInfo implements Serializable {
	
	private String user_uid;
	private String user_token;
	private String phone_num;
	private String current_log;
	
	HFLoginInfo() {
		
	}
	
	/**
	 * On a missing key all three strings become empty, but current_log is not assigned, so
	 * GetCurrentLogType falls back to its default label.
	 */
	public HFLoginInfo(JSONObject jsonObject,String curLog) {
		try {
			user_token = jsonObject.getString("user_token");
			user_uid = jsonObject.getString("user_uid");
			phone_num = jsonObject.getString("phone_num");
			current_log = curLog;
		} catch (JSONException e) {
			user_token = "";
			user_uid = "";
			phone_num = "";
		}
	}
	
	public String GetUserUid(){
		return user_uid;
	}
	
	public String GetUserToken(){
		return user_token;
	}
	
	/**
	 * A null type is replaced by the fixed default and stored, so later calls return the same
	 * value.
	 */
	public String GetCurrentLogType(){
		if(current_log == null)
		{
			current_log = "一键登录";
		}
		return current_log;
	}
	public String GetPhoneNumber(){
		if(phone_num == null)
		{
			return "";
		}
		return phone_num;
	}

	public void SetPhoneNumber(String phone){
		phone_num = phone;
	}
}
