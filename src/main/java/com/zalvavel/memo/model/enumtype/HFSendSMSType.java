/*
 * Verification code purposes. Register and Binding share the value 1, so code that checks for one
 * also matches the other.
 */
package com.zalvavel.memo.model.enumtype;

public class HFSendSMSType {

	public final static int Register = 1; // 注册使用验证码
	public final static int ForgetPassword = 2; // 忘记密码使用验证码
	public final static int Binding = 1; // 第三方登录（微信，QQ，微博）
}
