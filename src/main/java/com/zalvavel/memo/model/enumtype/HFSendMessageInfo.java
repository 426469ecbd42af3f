package com.zalvavel.memo.model.enumtype;

/**
 * String identifiers under the app's package name for bind and receiver message names.
 */
public class HFSendMessageInfo {  
	public static final String COM_ZALVAVEL_MEMO_BINDRECEIVER = "com.zalvavel.memo.BIND_MSG_RECEIVER";
	public static final String COM_ZALVAVEL_MEMO_BIND_MSG_ACTION = "com.zalvavel.memo.BIND_MSG_ACTION";
	public static final String COM_ZALVAVEL_MEMO_421RECEIVER = "com.zalvavel.memo.421RECEIVER";
}
