/*
 * Sex codes for a user: 1 is man, 2 is woman.
 */
package com.zalvavel.memo.model.enumtype;

public class HFUserSexType {
	public final static int Man = 1;
	public final static int Woman = 2;
}
