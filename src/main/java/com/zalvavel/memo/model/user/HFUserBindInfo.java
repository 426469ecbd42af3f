/*
 * Groups a user's third-party bindings, one HFThirdBindInfo each for the WX and SINA keys of a
 * JSON object, with an absent key leaving that binding null. It is Serializable so HFMyDataInLocal
 * can keep it in a file.
 */
package com.zalvavel.memo.model.user;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HFUserBindInfo implements Serializable {

	private HFThirdBindInfo weixinThird;
	private HFThirdBindInfo sinaThird;
	private HFThirdBindInfo qqThird;
	
	public HFUserBindInfo() {
		
	}
	public HFUserBindInfo(JSONObject jsonObject) { 
		try {
			// optJSONObject checks both presence and type, so the getJSONObject call that follows
			// does not throw for this key.
			if (jsonObject.optJSONObject("WX") != null) {
				weixinThird = new HFThirdBindInfo(jsonObject.getJSONObject("WX"),"WX");
			}
			
			if (jsonObject.optJSONObject("SINA") != null) {
				sinaThird = new HFThirdBindInfo(jsonObject.getJSONObject("SINA"),"SINA");
			}
		} catch (JSONException e) {
			sinaThird = null;
			weixinThird = null;
			weixinThird = null;
		}
	}
	
	public HFThirdBindInfo GetSinaThird(){
		return sinaThird;
	}
	
	public HFThirdBindInfo GetWeiXinThird(){
		return weixinThird;
	}
	
	public HFThirdBindInfo GetQQThird(){
		return qqThird;
	}	
	
	public void SetWeiXinThird(HFThirdBindInfo bindInfo){
		weixinThird = bindInfo;
	}	
	
}
