/*
 * Media entry for a link, tagged MEDIA_TYPE_URL in the constructor so code reading the inherited
 * mediaType can tell it apart; it carries the URL and a description.
 */
package com.zalvavel.memo.model.media;

public class HFMediaUrl extends HFMediaBase {
	private String url;
	private String description;

	public HFMediaUrl() {
		mediaType = MEDIA_TYPE_URL;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
