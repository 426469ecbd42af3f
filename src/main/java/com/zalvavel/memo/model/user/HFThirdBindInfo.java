/*
 * Holds one third-party account binding: the provider name plus its openid and unionid, taken
 * either from a JSON object or from given values; it is Serializable so it can be stored inside
 * HFUserBindInfo.
 */
package com.zalvavel.memo.model.user;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HFThirdBindInfo implements Serializable {
	
	private String unionID = "";
	private String openID = "";
	private String thirdBindName = "";
	
	/**
	 * The provider name is set first, so a missing key empties both ids but keeps the name.
	 */
	public HFThirdBindInfo(JSONObject jsonObject,String _thirdBindName) {
		try {
			thirdBindName = _thirdBindName;
			openID = jsonObject.getString("openid");
			unionID = jsonObject.getString("unionid");
		} catch (JSONException e) {
			openID = "";
			unionID = "";
		}
	}
	
	public HFThirdBindInfo(String _openid,String _unionid,String _thirdBindName) {
		thirdBindName = _thirdBindName;
		openID = _openid;
		unionID = _unionid;
	}
	
	public String GetThirdBindUnionID(){
		return unionID;
	}
	
	public String GetThirdBindOpenID(){
		return openID;
	}

}
