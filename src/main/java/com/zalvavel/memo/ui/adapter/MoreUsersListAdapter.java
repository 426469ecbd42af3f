/*
 * Shows the search users list from an HFResultUsersList using HFListAdapter's rows; the
 * constructor takes the result before the context.
 */
package com.zalvavel.memo.ui.adapter;

import android.content.Context;

import com.zalvavel.memo.model.result.HFResultUsersList;

//更多用户列表，行与欢否的人列表相同
public class MoreUsersListAdapter extends HFListAdapter {

	public MoreUsersListAdapter(HFResultUsersList usersList, Context context) {
		super(context, usersList.getSearchUsersList());
	}
}
