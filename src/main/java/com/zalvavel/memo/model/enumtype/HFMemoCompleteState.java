/*
 * Two code groups share the value range. The hottest/newest pair and the completion states both
 * use 1 and 2.
 */
package com.zalvavel.memo.model.enumtype;

public class HFMemoCompleteState {
	public static final int HFHottestMemo = 1; // 最热Memo
	public static final int HFNewestMemo = 2; // 最新Memo
	public static final int HFMemoCompleteStateIncomplete = 1;
	public static final int HFMemoCompleteStateCompleted = 2;
	public static final int HFMemoCompleteStateIncompletedAndCompleted = 3;
}
