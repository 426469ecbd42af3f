/*
 * Media entry for a video link, tagged MEDIA_TYPE_VIDEO_URL in the constructor so code reading the
 * inherited mediaType can tell it apart; it carries the video URL and a description.
 */
package com.zalvavel.memo.model.media;

public class HFMediaVideoUrl extends HFMediaBase {
	private String videoUrl;
	private String description;

	public HFMediaVideoUrl() {
		mediaType = MEDIA_TYPE_VIDEO_URL;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
