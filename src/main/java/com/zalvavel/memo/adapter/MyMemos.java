/*
 * Process-wide holder of in-memory lists of memos, timeline items, users and comments, reached
 * through the single instance from GetInit. Getters return the live list, not a copy, so any
 * screen that adds to or clears a returned list changes what every other caller sees. Setters swap
 * in a whole new list reference.
 */
package com.zalvavel.memo.adapter;

import com.zalvavel.memo.model.comment.HFComment;
import com.zalvavel.memo.model.timeline.HFMemo;
import com.zalvavel.memo.model.timeline.HFTimeLineItemBase;
import com.zalvavel.memo.model.user.HFHuaner;

import java.util.ArrayList;
import java.util.List;

public class MyMemos {
	private static MyMemos myMemos;
	/**
	 * Page size for memo requests. It is public and not final, so any caller can change it for all
	 * later reads.
	 */
	public int GET_MEMOS_COUNT = 20;// 请求20个Memos

	private List<HFMemo> memoList = new ArrayList<HFMemo>();
	private List<HFTimeLineItemBase> superMemoslist = new ArrayList<HFTimeLineItemBase>();
	private List<HFTimeLineItemBase> mySuperMemolist = new ArrayList<HFTimeLineItemBase>();
	private List<HFHuaner> huanerList = new ArrayList<HFHuaner>();
	private List<HFHuaner> fouerList = new ArrayList<HFHuaner>();
	private List<HFComment> commentList = new ArrayList<HFComment>();

	/**
	 * Creates the instance on the first call and returns that same object after that. The private
	 * constructor stops other code from making a second one.
	 */
	public static MyMemos GetInit() {
		if (myMemos == null) {
			myMemos = new MyMemos();
		}
		return myMemos;
	}

	private MyMemos() {

	}

	public List<HFComment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<HFComment> commentList) {
		this.commentList = commentList;
	}

	public List<HFHuaner> getFouerList() {
		return fouerList;
	}

	public void setFouerList(List<HFHuaner> fouerList) {
		this.fouerList = fouerList;
	}

	public List<HFHuaner> getHuanerList() {
		return huanerList;
	}

	public void setHuanerList(List<HFHuaner> huanerList) {
		this.huanerList = huanerList;
	}

	public List<HFTimeLineItemBase> getSuperMemoslist() {
		return superMemoslist;
	}

	public void setSuperMemoslist(List<HFTimeLineItemBase> superMemoslist) {
		this.superMemoslist = superMemoslist;
	}

	public List<HFTimeLineItemBase> getMySuperMemoslist() {
		return mySuperMemolist;
	}

	public void setMySuperMemoslist(List<HFTimeLineItemBase> mySuperMemolist) {
		this.mySuperMemolist = mySuperMemolist;
	}

	public List<HFMemo> getMemoList() {
		return memoList;
	}

	public void setMemoList(List<HFMemo> memoList) {
		this.memoList = memoList;
	}
}
