/*
 * Pin flag for a memo: 1 is pinned, 0 is not pinned.
 */
package com.zalvavel.memo.model.enumtype;

public class HFMemoTopState {
	public static final int HFMemoTopStateTop = 1; // 置顶Memo
	public static final int HFMemoTopStateNotTop = 0; // 不置顶Memo
}
