/*
 * Integer codes for share statistics. The content codes (0 to 2) and the channel codes (1 and 2)
 * overlap, so the two groups are separate code sets.
 */
package com.zalvavel.memo.model.enumtype;

public class BaiduStatisticsShareType {
	public static final int SHARE_CONTENT_MEMO = 0;// Memo 的分享
	public static final int SHARE_CONTENT_PERSONAL_CENTER = 1;// 个人中心的分享
	public static final int SHARE_CIRCLE = 1;// 分享至微信朋友圈
	public static final int SHARE_CONTENT_GROUP = 2;
	public static final int SHARE_WEIXIN = 2;// 分享至微信好友
}
