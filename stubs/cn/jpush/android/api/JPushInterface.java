package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for JPush: the called members only; push does nothing. */
public class JPushInterface {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
	}
}
