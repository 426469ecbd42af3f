/*
 * Picture size codes, from 0 for the largest up to 2 for the smallest.
 */
package com.zalvavel.memo.model.enumtype;

public class HFPictureSize {
	public static final int HF_PictureSize_Largest = 0;
	public static final int HF_PictureSize_Middle = 1;
	public static final int HF_PictureSize_Smallest = 2;
}
