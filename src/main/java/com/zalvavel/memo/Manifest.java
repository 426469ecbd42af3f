/*
 * Holds the permission name used for JPush messages as a constant.
 */
package com.zalvavel.memo;

/**
 * 统一管理资源名称定义
 * 
 */
public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.zalvavel.memo.permission.JPUSH_MESSAGE";
	};

}
