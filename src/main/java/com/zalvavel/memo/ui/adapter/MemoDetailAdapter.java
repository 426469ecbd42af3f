/*
 * Keeps its own typed reference to the comment list and hands the same object to HFCommentAdapter,
 * so both see the same entries.
 */
package com.zalvavel.memo.ui.adapter;

import com.zalvavel.memo.ui.memodetail.MemoDetailsActivity;

import java.util.ArrayList;
import java.util.List;

//备忘详情页的评论列表：行同 HFCommentAdapter，列表为 ArrayList<Object>（其中是 HFComment）
public class MemoDetailAdapter extends HFCommentAdapter {
	private ArrayList<Object> list;

	public MemoDetailAdapter(MemoDetailsActivity detailsActivity, ArrayList<Object> list) {
		// The parent starts with null, and setList supplies the real list right away.
		super(detailsActivity, null);
		setList(list);
	}

	public ArrayList<Object> getList() {
		return list;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setList(ArrayList<Object> list) {
		this.list = list;
		setItems((List) list);
	}
}
