/*
 * Base for media items, holding only a type code that a subclass such as HFMediaTxt sets in its
 * constructor from the MEDIA_TYPE constants.
 */
package com.zalvavel.memo.model.media;

import java.io.Serializable;

public class HFMediaBase implements Serializable {
	public static final int MEDIA_TYPE_PIC = 1;
	public static final int MEDIA_TYPE_TXT = 2;
	public static final int MEDIA_TYPE_URL = 4;
	public static final int MEDIA_TYPE_VIDEO_URL = 7;
	protected int mediaType;

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

}
