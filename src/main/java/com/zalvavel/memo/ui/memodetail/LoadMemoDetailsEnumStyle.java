/*
 * Integer codes naming the mode a memo detail page is loaded in; the four values run from 0 to 3.
 */
package com.zalvavel.memo.ui.memodetail;

public class LoadMemoDetailsEnumStyle {
	public final static int LoadMemoDetailsEnumStyle_NONE=0;//仅查看小纸条详情
	public final static int LoadMemoDetailsEnumStyle_HUANOPERATE=1;//小纸条对环操作
	public final static int LoadMemoDetailsEnumStyle_FOUOPERATE=2;//小纸条对福操作
	public final static int LoadMemoDetailsEnumStyle_COMMENTOPERATE=3;//小纸条点评操作
}
