/*
 * Numeric result codes shared by the API reply classes. Codes 200 to 299 count as success in
 * HFResultMsg.GetSucceeded, so 230 also counts as success.
 */
package com.zalvavel.memo.model.result;

/**
 * options：华幻API调用---统一定义code
 */
public class HFResultCode {

    public static final int HFResult_Code_OK = 200;//表示API调用成功
    public static final int HFRESULT_Code_PHONENUMBER_ISEXIST_ERR = 411;//第三方注册,电话号码已存在
    public static final int HFRESULT_Code_TOKEN_EXPIRE_ERR = 421;//token失效
    public static final int HFRESULT_Code_THIRDPARTY_HAVE_REGISTER = 400;//第三方已注册，需要绑定的情形
    public static final int HFRESULT_Code_Give_Memos_by_Login_Data = 230;//表示登录，现在后台集成发送默认Memos，非手动调用日程中心API代替
    public static final int HFRESULT_Code_Bind_Fail = 1702;//绑定失败，对应上文400
    /**
     * The 1700 to 1703 codes are set on the client side; HFResultMsg uses 1703 when a reply cannot
     * be parsed.
     */
    public static final int HFRESULT_Code_Err_Bad_Json = 1701;//非法Json格式
    public static final int HFRESULT_Code_Err_Network = 1700;//网络异常
    public static final int HFRESULT_Code_THROW_ERR = 1703;//其他异常
}
