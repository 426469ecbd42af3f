/*
 * Update levels from none through recommended to mandatory, in that declaration order.
 */
package com.zalvavel.memo.model;

public enum HFUpdateActionType {
    HFUpdateActionTypeNo,   //!<无更新
    HFUpdateActionTypeRecomend, //!<推荐更新
    HFUpdateActionTypeMust  //!<强制更新
}
