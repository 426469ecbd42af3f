/*
 * A user record built either from a JSON object with user_uid, headimgurl, nickname and sex keys,
 * or by copying each profile field of another HFUserInfo.
 */
package com.zalvavel.memo.model.user;

import com.zalvavel.memo.model.util.HFCommon;

import org.json.JSONException;
import org.json.JSONObject;

public class HFHuaner extends HFUserInfo {
	
	//------------------------------ begin: 微信用户基本信息 concreate
	public String nickName;
	
	//------------------------------ end: 微信用户基本信息 concreate
	
	
	public HFHuaner () {
		
	}
	
	@Override
	public String GetHeadImgUrl(int size){
		return HFCommon.GetInit().GetHeadImageSize(headImgUrl, size);
		
	}
	
	/**
	 * If any of the four keys is missing or of the wrong type, uid, head image and nickname are
	 * reset to empty strings, and sex stays at the int default 0.
	 */
	public HFHuaner (JSONObject jsonObject) {
		try {
			SetUID(jsonObject.getString("user_uid"));
			SetHeadImgUrl(jsonObject.getString("headimgurl"));
			SetNickName(jsonObject.getString("nickname"));
			SetSex(jsonObject.getInt("sex"));
		}catch (JSONException exp) {
			SetUID("");
			SetHeadImgUrl("");
			SetNickName("");
			exp.printStackTrace();
		}
	}
	
	public HFHuaner (HFUserInfo userInfo) {
		SetUID(userInfo.GetUID());
		SetNickName(userInfo.GetNickName());
		SetCity(userInfo.GetCity());
		SetProvince(userInfo.GetProvince());
		SetCountry(userInfo.GetCountry());
		SetLanguageInfo(userInfo.GetLanguageInfo());	
		SetSex(userInfo.GetSex());
		SetOpenID(userInfo.GetOpenID());
		SetUnionID(userInfo.GetUnionID());
		// Size 0 goes through HFCommon.GetHeadImageSize, so the copied URL is that method's result
		// for 0 rather than GetOriginHeadImgUrl.
		SetHeadImgUrl(userInfo.GetHeadImgUrl(0));
		SetDescribe(userInfo.GetDescribe());
		setTdcode(userInfo.getTdcode());
	}
}
