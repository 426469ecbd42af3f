/*
 * Carries a result code and message, built either from raw values or from a reply's "code" and
 * "message" keys. GetSucceeded and isExistPhoneNum classify the code against HFResultCode; the
 * exception text is stored only through its setter.
 */
package com.zalvavel.memo.model.result;

import org.json.JSONException;
import org.json.JSONObject;

public class HFResultMsg {

    private int code;

    public int GetCode() {
        return code;
    }

    private String message;

    public String GetMsg() {
        return message;
    }

    public HFResultMsg(int v_code, String v_message) {
        code = v_code;
        message = v_message;
        // Only this constructor swaps in the fixed re-login text for code 421; the JSON
        // constructor keeps the server's message.
        if (code == HFResultCode.HFRESULT_Code_TOKEN_EXPIRE_ERR) {
            message = "您已在其他地方登陆，请退出后重新登录";
        }
    }

    public HFResultMsg(JSONObject jsonObject) {
        try {
            code = jsonObject.getInt("code");
            message = jsonObject.getString("message");
        } catch (JSONException exp) {
            // Also applied when "code" was read but "message" is missing, so the parsed code is
            // replaced by 1703.
            code = 1703;//json解析错误，code由我方定义
            message = exp.getMessage();
        }
    }

    public boolean GetSucceeded() {

        // Examples: 200 and 230 give true; 400, 421 and 1700 to 1703 give false.
        return code >= 200 && code < 300;
    }
    
    public boolean isExistPhoneNum() {
    	
    	return code == HFResultCode.HFRESULT_Code_PHONENUMBER_ISEXIST_ERR;
    	
    }

    private String exception;//获取异常信息

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
}
