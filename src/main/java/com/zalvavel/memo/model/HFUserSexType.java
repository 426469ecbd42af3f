/*
 * Int codes for user sex; HFUserInfo uses Man as its default when parsing fails.
 */
package com.zalvavel.memo.model;

public class HFUserSexType {
    public static final int Man = 1;
    public static final int Woman = 2;
}
