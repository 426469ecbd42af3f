/*
 * Update urgency returned by a version check: none, recommended or required.
 */
package com.zalvavel.memo.model.enumtype;

public enum HFUpdateActionType {
	HFUpdateActionTypeNo, // 不需要更新
	HFUpdateActionTypeRecomend, // 推荐更新
	HFUpdateActionTypeMust // 必须更新
}
