/*
 * Serializable picture record whose media UID is fixed at construction and has no setter, while
 * the URL, width and height can be set afterwards; only the UID has a getter.
 */
package com.zalvavel.memo.model.media;

import java.io.Serializable;

public class HFMemoImg implements Serializable {
	private String mMediaUID;
	private String URL;
	private int width;
	private int height;

	public HFMemoImg(String mediaUID) {
		mMediaUID = mediaUID;
	}

	public String getmMediaUID() {
		return mMediaUID;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
