/*
 * Order of super memo lists: 0 is hottest, 1 is newest.
 */
package com.zalvavel.memo.model.enumtype;

public class HFSuperMemoType {
	public static final int Hottest = 0;
	public static final int Newest = 1;
}
