/*
 * JSON keys under which HFUserBindInfo looks up each third-party binding.
 */
package com.zalvavel.memo.model;

public class HFThirdBindName {
    public static final String WEIXIN = "WX";
    public static final String SINA = "SINA";
    public static final String QQ = "QQ";
}
