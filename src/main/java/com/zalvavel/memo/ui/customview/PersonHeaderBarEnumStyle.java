/*
 * Defines integer codes for the header bar style: none, main screen and detail page.
 */
package com.zalvavel.memo.ui.customview;

public class PersonHeaderBarEnumStyle {

	public static final int PersonHeaderBarEnumStyle_NONE = 0;      //头部信息风格
	public static final int PersonHeaderBarEnumStyle_MEMOMAIN = 1;       //主界面
	public static final int PersonHeaderBarEnumStyle_MEMODETAIL = 2;       //详情页


}
