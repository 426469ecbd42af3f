/*
 * showStatus is static state shared across the process; it starts at 0, which equals showDone,
 * until code assigns it.
 */
package com.zalvavel.memo.ui;

/**
 * 记录查看时间轴的显示状态，是完成的待办，还是未完成的待办
 */

public class ShowDoneOrUndone {
	
	public final static int showDone = 0;
	
	public final static int showUndone = 1;
	
	public static int showStatus;

}
