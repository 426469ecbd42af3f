/*
 * Text media item: the constructor fixes the type to MEDIA_TYPE_TXT, and the content string is set
 * separately.
 */
package com.zalvavel.memo.model.media;

import java.io.Serializable;

public class HFMediaTxt extends HFMediaBase implements Serializable {
	private String content;

	public HFMediaTxt() {
		mediaType = MEDIA_TYPE_TXT;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
