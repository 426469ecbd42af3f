/*
 * Int flags choosing list view setup with a header (1) or without (0).
 */
package com.zalvavel.memo.model;

public class InitXListViewType {
    public static final int InitXListViewWithHeader = 1;
    public static final int InitXListViewWithoutHeader = 0;
}
