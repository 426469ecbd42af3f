package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK: called members only. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
