/*
 * Integer action codes for a memo, from 1 to 4, where 4 combines add with huan.
 */
package com.zalvavel.memo.model.enumtype;

public class HFMemoAddHuanFouType {
	public static final int HFMemoAddHuanFouTypeAdd = 1;
	public static final int HFMemoAddHuanFouTypeHuan = 2;
	public static final int HFMemoAddHuanFouTypeFou = 3;
	public static final int HFMemoAddHuanFouTypeAddAndHuan = 4;
}
