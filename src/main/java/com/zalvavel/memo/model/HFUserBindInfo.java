/*
 * Holds a user's third-party bindings, parsed from a JSON object whose keys are the
 * HFThirdBindName constants; a missing or non-object entry leaves that binding null.
 */
package com.zalvavel.memo.model;

import org.json.JSONException;
import org.json.JSONObject;

public class HFUserBindInfo {
    //region 属性操作
    private HFThirdBindInfo weixinThird;
    private HFThirdBindInfo sinaThird;
    private HFThirdBindInfo qqThird;

    public HFUserBindInfo() {
        super();
    }

    public HFUserBindInfo(JSONObject v_jsonObj) {
        super();
        try {
            // optJSONObject checks that the key holds an object before getJSONObject reads it;
            // only the WX and SINA keys are parsed.
            if (v_jsonObj.optJSONObject(HFThirdBindName.WEIXIN) != null) {
                this.weixinThird = new HFThirdBindInfo(v_jsonObj.getJSONObject(HFThirdBindName.WEIXIN), HFThirdBindName.WEIXIN);
            }
            if (v_jsonObj.optJSONObject(HFThirdBindName.SINA) != null) {
                this.sinaThird = new HFThirdBindInfo(v_jsonObj.getJSONObject(HFThirdBindName.SINA), HFThirdBindName.SINA);
            }
            //TODO:QQ 待考虑
        } catch (JSONException e) {
            // A JSONException from either HFThirdBindInfo constructor sets the parsed bindings
            // back to null.
            this.sinaThird = null;
            this.weixinThird  = null;
            this.weixinThird = null;
        }
    }

    public HFThirdBindInfo GetSinaThird() {
        return sinaThird;
    }

    public HFThirdBindInfo GetWeiXinThird() {
        return weixinThird;
    }

    public HFThirdBindInfo GetQQThird() {
        return qqThird;
    }

    public void SetWeiXinThird(HFThirdBindInfo v_weixinThird) {
        this.weixinThird = v_weixinThird;
    }
    //endregion
}
