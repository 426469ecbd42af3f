/*
 * Memo visibility codes sent as plain ints: 3 or 0.
 */
package com.zalvavel.memo.model.enumtype;

public class EnumSetMemoVisible {
	public static final int SetMemoVisible_VISIBLE = 3 ;//高级可见
	public static final int SetMemoVisible_INVISIBLE = 0 ;//都不可见
}
