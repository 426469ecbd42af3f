/*
 * All bodies are empty here; Baidu Mobstat's real StatService records and uploads analytics.
 */
package com.baidu.mobstat;

import android.content.Context;

/** Stand-in for Baidu Mobstat's StatService: the called members only; analytics do nothing. */
public class StatService {
	public static void setAppKey(String appKey) {
	}

	public static void setAppChannel(Context context, String channel, boolean save) {
	}

	public static void setSessionTimeOut(int seconds) {
	}

	public static void setOn(Context context, int flags) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
	}

	public static void setDebugOn(boolean on) {
	}

	public static void onEventDuration(Context context, String eventId, String label, long milliseconds) {
	}
}
