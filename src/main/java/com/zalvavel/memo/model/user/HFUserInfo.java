/*
 * Serializable user profile read from a JSON object and written back by User2JsonObject under the
 * same keys. Most string getters turn null into an empty string, but GetUnionID,
 * GetOriginHeadImgUrl and getTdcode return the raw field. Head image URLs are resized on read
 * through HFCommon.GetHeadImageSize.
 */
package com.zalvavel.memo.model.user;

import com.zalvavel.memo.model.enumtype.HFUserSexType;
import com.zalvavel.memo.model.util.HFCommon;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HFUserInfo implements Serializable {
	// basic user info
	private String uid;
	private String tdcode;
	private String nickName;
	/**
	 * Public because HFHuaner's GetHeadImgUrl override reads it directly.
	 */
	public String headImgUrl;
	private String city;
	private String province;
	private String country;
	private String languageInfo;
	/**
	 * Holds the int produced by HFCommon.GetSexInfoFromString2Int, or HFUserSexType.Man when JSON
	 * parsing fails.
	 */
	private int sex;
	private String openid;
	private String unionid;
	private String describe; //个签
	
	public String GetUID(){
		if (uid != null) {
			return uid;
		}
		return "";
	}
	
	public String GetNickName() {
		if (nickName != null) {
			return nickName;
		}
		return "";
	}
	
	public String GetCity(){
		if (city != null) {
			return city;
		}
		return "";
	}
	
	public String GetProvince(){
		if (province != null) {
			return province;
		}
		return "";
	}
	
	public String GetCountry(){
		if (country != null) {
			return country;
		}
		return "";
	}
	
	public int GetSex(){
		return sex;
	}
	
	public String GetLanguageInfo(){
		if(languageInfo != null){
			return languageInfo;
		}
		return "";
	}
	
	public String GetOpenID(){
		if(openid!=null){
			return openid;
		}
		return "";
	}
	
	/**
	 * Can return null, for example after the no-argument constructor; HFHuaner copies the value as
	 * is.
	 */
	public String GetUnionID(){
		return unionid;
	}
	
	public String GetDescribe(){
		if(describe!=null){
			return describe;
		}
		return "";
	}
	
	public String GetOriginHeadImgUrl() {
		return headImgUrl;
	}
	
	/**
	 * Passes the raw URL, even when null, and size straight to HFCommon.GetHeadImageSize.
	 */
	public String GetHeadImgUrl(int size){
		return HFCommon.GetInit().GetHeadImageSize(headImgUrl, size);
		
	}
	
	public HFUserInfo () {
		
	}
	/**
	 * uid, tdcode and description stay null when absent. The other strings use optString, which
	 * gives "" for a missing key, and nickname gets a fixed default.
	 */
	public HFUserInfo (JSONObject jsonObject) { 
		try {
			if(jsonObject.has("uid")){
				uid = jsonObject.getString("uid");
			}		
			if(jsonObject.has("tdcode")){
				tdcode = jsonObject.getString("tdcode");
			}
			
			if(jsonObject.has("description")){
				describe = jsonObject.getString("description");
			}
			nickName = jsonObject.optString("nickname", "今日欢否");
			headImgUrl = jsonObject.optString("headimgurl");
			city = jsonObject.optString("city");
			province = jsonObject.optString("province");
			country = jsonObject.optString("country");
			languageInfo = jsonObject.optString("language");
			sex = HFCommon.GetInit().GetSexInfoFromString2Int(jsonObject.optString("sex"));
			// A missing openid copies unionid, which is "" when absent too; for example,
			// {"unionid":"u1"} gives openid "u1".
			if(jsonObject.has("unionid")){
				unionid = jsonObject.getString("unionid");
			}else {
				unionid = "";
			}
			if(jsonObject.has("openid")){
				openid = jsonObject.getString("openid");
			}else {
				openid = unionid;
			}
		}catch (JSONException exp) {
			// Reached only when one of the getString calls fails; tdcode keeps whatever was parsed
			// before the failure.
			uid = "";
			nickName = "今日欢否";	
			headImgUrl = "";
			city = "";
			province = "";
			country = "";
			languageInfo = "";
			sex = HFUserSexType.Man;
			openid = "";
			unionid = "";
			describe = "";
		}
	}
	
	public void SetHeadImgUrl(String imgUrl){
		headImgUrl = imgUrl;
	}
	
	public void SetUID(String v_uid) {
		uid = v_uid;
	}
	
	public void SetNickName(String v_nickName) {
		nickName = v_nickName;
	}
	
	public void SetCity(String v_city) {
		city = v_city;
	}
	
	public void SetProvince(String v_province) {
		province = v_province;
	}
	
	public void SetCountry(String v_country) {
		country = v_country;
	}
	
	public void SetSex(int v_sex) {
		sex = v_sex;
	} 
	
	public void SetLanguageInfo(String v_languageInfo) {
		languageInfo = v_languageInfo;
	} 
	
	public void SetOpenID(String v_openID) {
		openid = v_openID;
	}
	
	public void SetUnionID(String v_unionID) {
		unionid = v_unionID;
	} 
	
	public void SetDescribe(String v_describe) {
		describe = v_describe;
	} 
		
	/**
	 * uid, unionid, headimgurl, city, province, country, language and tdcode are put raw, so a
	 * null field leaves its key out, because JSONObject.put removes a key for null. openid,
	 * nickname and description go through getters and become "" instead.
	 */
	public JSONObject User2JsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("openid", GetOpenID());
			jsonObject.put("unionid", GetUnionID());
			jsonObject.put("nickname", GetNickName());
			jsonObject.put("uid", uid);
			jsonObject.put("headimgurl", headImgUrl);
			jsonObject.put("city", city);
			jsonObject.put("province", province);
			jsonObject.put("country", country);
			jsonObject.put("language", languageInfo);
			jsonObject.put("sex", sex);
			jsonObject.put("description", GetDescribe());
			jsonObject.put("tdcode", getTdcode());
		} catch (JSONException exp) {
			exp.printStackTrace();
		}
		return jsonObject;
	}
	
	public String getTdcode() {
		return tdcode;
	}
	
	public void setTdcode(String tdcode) {
		this.tdcode = tdcode;
	}
}
