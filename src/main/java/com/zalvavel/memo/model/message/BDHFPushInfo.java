/*
 * Holds one process-wide record of push registration details, built by parsing a space-separated
 * text of key=value tokens. GetInit must be called before GetPushInfo; until then GetPushInfo
 * returns null. Only the first GetInit call parses anything, so later calls with different text
 * leave the stored values unchanged.
 */
package com.zalvavel.memo.model.message;

import com.zalvavel.memo.model.util.HFCommon;

/**
 * options：百度Push信息设计类,单例模式
 */
@Deprecated
public class BDHFPushInfo {

    /**
     * Stays 0 when the text has no errorCode token; the other fields below stay null when their
     * key is absent.
     */
    private int errorCode = 0;
    private String userID = null;// bd userID
    private String channelID = null;// bd channelID
    private String appid = null;// bd appID
    private String requestID = null;// bd requestID
    // 首次调用GetInit时创建，之后不再重新解析
    private static BDHFPushInfo pushInfo = null;

    private BDHFPushInfo() {
    }

    /**
     * Runs once: pushInfo is assigned before parsing, so every later call sees it non-null and
     * returns at once.
     */
    public static void GetInit(String info) {
        if (pushInfo == null) {
            pushInfo = new BDHFPushInfo();

            // Splits on single spaces, so "appid=123 userId=u1" yields two tokens and appid
            // becomes "123"; a value that contains a space is cut at that space.
            String[] infos = info.split(" ");
            for (int i = 0; i < infos.length; i++) {
                // A token matches by containing the key anywhere, and the first branch that
                // matches wins; replace removes every copy of the key text before trimming.
                if (infos[i].indexOf("errorCode=") >= 0)
                    pushInfo.errorCode = HFCommon.GetInit().String2Int(infos[i].replace("errorCode=", "").trim());
                else if (infos[i].indexOf("appid=") >= 0)
                    pushInfo.appid = infos[i].replace("appid=", "").trim();
                else if (infos[i].indexOf("userId=") >= 0)
                    pushInfo.userID = infos[i].replace("userId=", "").trim();
                else if (infos[i].indexOf("channelId=") >= 0)
                    pushInfo.channelID = infos[i].replace("channelId=", "").trim();
                else if (infos[i].indexOf("requestId=") >= 0)
                    pushInfo.requestID = infos[i].replace("requestId=", "").trim();
            }
        }
    }

    public static BDHFPushInfo GetPushInfo() {
        return pushInfo;
    }

    public static String GetPushInfo2Json() {
        return "";
    }
}
