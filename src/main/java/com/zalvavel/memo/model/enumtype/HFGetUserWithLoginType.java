/*
 * Two cases a user lookup can run in: binding or login.
 */
package com.zalvavel.memo.model.enumtype;

public enum HFGetUserWithLoginType {
	HFGetUserWithLoginType_isBind, HFGetUserWithLoginType_isLogin
}
