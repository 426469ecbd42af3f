/*
 * Parses a token-expiry notice from JSON into a last-login time and an alert text, both read-only
 * after construction.
 */
package com.zalvavel.memo.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HFTokenExpireMessage {

    //region 属性操作
    private String strLastLoginTime;    //!<最后一次登陆的时间
    public String getStrLastLoginTime() {
        return strLastLoginTime;
    }

    private String strAlert;//!<提示信息
    public String getStrAlert() {
        return strAlert;
    }
    //endregion

    //region 构造函数  HFTokenExpireMessage(JSONObject v_dict)
    public HFTokenExpireMessage(JSONObject v_dict) {
        // Any JSONException, even one thrown after the first key was read, replaces both values:
        // the time with the current date and the alert with the exception message.
        try {
            strLastLoginTime = v_dict.getString("last_login_time");
            strAlert = v_dict.getString("alert");
        } catch (JSONException exp) {
            strLastLoginTime = HFCommon.GetInit().Date2String(new Date());
            strAlert = exp.getMessage();
        }
    }
    //endregion
}
