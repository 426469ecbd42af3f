package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK: called members only. */
public abstract class BaseReq {
	public String transaction;
}
