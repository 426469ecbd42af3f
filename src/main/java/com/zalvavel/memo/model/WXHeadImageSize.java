/*
 * Int head image sizes; the values rise as the names run from Largest to Smallest, with Largest at
 * 0.
 */
package com.zalvavel.memo.model;

public class WXHeadImageSize {
    //微信图像大小
    public static final int WX_HeadImageSize_Largest = 0;
    public static final int WX_HeadImageSize_Large = 46;
    public static final int WX_HeadImageSize_Middle = 64;
    public static final int WX_HeadImageSize_Small = 96;
    public static final int WX_HeadImageSize_Smallest = 132;
}
