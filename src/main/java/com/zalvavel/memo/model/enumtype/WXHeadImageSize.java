/*
 * Size codes for WX head images. Largest is 0, and the rest rise from 46 to 132 as the names go
 * smaller.
 */
package com.zalvavel.memo.model.enumtype;

public class WXHeadImageSize {
	
	public final static int WX_HeadImageSize_Largest = 0;
	
	public final static int WX_HeadImageSize_Large = 46;
	
	public final static int WX_HeadImageSize_Middle = 64;
	
	public final static int WX_HeadImageSize_Small = 96;
	
	public final static int WX_HeadImageSize_Smallest = 132;
	
}
