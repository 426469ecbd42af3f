/*
 * Media entry for a picture: the constructor tags the inherited mediaType as MEDIA_TYPE_PIC so
 * code reading the base type can tell it apart, and the remaining members hold the picture's media
 * UID, width and height.
 */
package com.zalvavel.memo.model.media;

public class HFMediaPicture extends HFMediaBase {
	private String mMediaUID;
	private int width;
	private int height;

	public HFMediaPicture() {
		mediaType = MEDIA_TYPE_PIC;
	}

	public String getmMediaUID() {
		return mMediaUID;
	}

	public void setmMediaUID(String mMediaUID) {
		this.mMediaUID = mMediaUID;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
