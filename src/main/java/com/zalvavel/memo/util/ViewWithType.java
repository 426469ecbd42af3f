/*
 * Pairs a View with an integer type code and, for picture views, one of two picture objects, so
 * each View is kept together with its kind and picture data.
 */
package com.zalvavel.memo.util;

import android.view.View;

import com.zalvavel.memo.model.media.HFMediaPicture;
import com.zalvavel.memo.model.media.HFPicture;

//主页面上的一些链接，有图片链接、视频链接、普通链接，将view和它对应的类型一一对应起来
public class ViewWithType {

	/**
	 * Type codes for mViewType; the constructors and setter accept any int and check none of them.
	 */
	public static final int Link = 1;
	public static final int VIDEO_LINK = 2;
	public static final int PICTURE = 3;
	public static final int PICTURE_POSTED = 4;
	private int mViewType;
	private View mView;
	private HFPicture mHFPicture;
	private HFMediaPicture mHFMediaPicture;

	public ViewWithType(int mViewType, View mView) {
		this.mViewType = mViewType;
		this.mView = mView;
	}

	/**
	 * The overload is picked by the third argument's static type. Only one picture field is set
	 * and the other stays null. A bare null third argument matches both overloads and needs a
	 * cast.
	 */
	public ViewWithType(int mViewType, View mView, HFPicture mHFPicture) {
		this.mViewType = mViewType;
		this.mView = mView;
		this.mHFPicture = mHFPicture;
	}

	public ViewWithType(int mViewType, View mView, HFMediaPicture mHFPicture) {
		this.mViewType = mViewType;
		this.mView = mView;
		this.mHFMediaPicture = mHFPicture;
	}

	public int getmViewType() {
		return mViewType;
	}

	public void setmViewType(int mViewType) {
		this.mViewType = mViewType;
	}

	public View getmView() {
		return mView;
	}

	public void setmView(View mView) {
		this.mView = mView;
	}

	public HFPicture getmHFPicture() {
		return mHFPicture;
	}

	public void setmHFPicture(HFPicture mHFPicture) {
		this.mHFPicture = mHFPicture;
	}

	public HFMediaPicture getmHFMediaPicture() {
		return mHFMediaPicture;
	}

	public void setmHFMediaPicture(HFMediaPicture mHFMediaPicture) {
		this.mHFMediaPicture = mHFMediaPicture;
	}
}
