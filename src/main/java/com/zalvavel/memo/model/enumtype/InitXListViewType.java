/*
 * Flag for whether an XListView is set up with a header, 0 or 1.
 */
package com.zalvavel.memo.model.enumtype;

public class InitXListViewType {
	public static final int InitXListViewWithoutHeader = 0;
	public static final int InitXListViewWithHeader = 1;
}
