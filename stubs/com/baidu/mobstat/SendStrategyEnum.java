package com.baidu.mobstat;

/** Stand-in for Baidu Mobstat's send strategies. */
public enum SendStrategyEnum {
	APP_START
}
