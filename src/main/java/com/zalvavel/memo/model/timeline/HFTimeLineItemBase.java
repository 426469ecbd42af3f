/*
 * Serializable data for one timeline entry: creator details, text, visibility, counters and
 * attached media. Fields are protected so subclasses can fill them directly, while the accessors
 * let screens build or edit an entry; addTime has only a getter here, so it is set by subclasses.
 * Screens pass instances between each other inside a Bundle under the "memo" key, which is why the
 * class must stay Serializable.
 */
package com.zalvavel.memo.model.timeline;

import com.zalvavel.memo.model.media.HFMediaBase;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HFTimeLineItemBase implements Serializable {
	/**
	 * Fixed version id, so a serialized entry still reads back after field changes that keep the
	 * serialized form compatible.
	 */
	private static final long serialVersionUID = 1L;
	protected int type;
	protected String groupUID;
	protected String creatorNickName;
	protected String title;
	protected String content;
	protected String description;
	protected int visibility;
	protected String createUID;
	protected Date addTime;
	protected int creatorSex;
	protected String creatorHeadImgUrl;
	protected int huanCount;
	protected int fouCount;
	protected int commentCount;
	/**
	 * No default list is assigned, so this stays null until setMediaBaseList is called.
	 */
	protected List<HFMediaBase> mediaBaseList;

	public String getGroupUID() {
		return groupUID;
	}

	public void setGroupUID(String groupUID) {
		this.groupUID = groupUID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreatorNickName() {
		return creatorNickName;
	}

	public void setCreatorNickName(String creatorNickName) {
		this.creatorNickName = creatorNickName;
	}

	public String getCreatorHeadImgUrl() {
		return creatorHeadImgUrl;
	}

	public void setCreatorHeadImgUrl(String creatorHeadImgUrl) {
		this.creatorHeadImgUrl = creatorHeadImgUrl;
	}

	public String getCreateUID() {
		return createUID;
	}

	public void setCreateUID(String createUID) {
		this.createUID = createUID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getAddTime() {
		return addTime;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public int getCreatorSex() {
		return creatorSex;
	}

	public void setCreatorSex(int creatorSex) {
		this.creatorSex = creatorSex;
	}

	public int getHuanCount() {
		return huanCount;
	}

	public void setHuanCount(int huanCount) {
		this.huanCount = huanCount;
	}

	public int getFouCount() {
		return fouCount;
	}

	public void setFouCount(int fouCount) {
		this.fouCount = fouCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this entry's media.
	 */
	public List<HFMediaBase> getMediaBaseList() {
		return mediaBaseList;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show up in this entry.
	 */
	public void setMediaBaseList(List<HFMediaBase> mediaBaseList) {
		this.mediaBaseList = mediaBaseList;
	}
}
