/*
 * Carries one guide or news item with a getter and setter for every field. It is Serializable so
 * it can travel in an Intent extra. type tells guide from news: the tests use 1 for a guide with a
 * raider/ URL and 2 for news with a news/ URL.
 */
package com.evtemex.raider.dto;

import java.io.Serializable;

/**
 * Guide or news item; travels between screens as the Intent extra "DATA".
 */
public class RaiderDto implements Serializable {

	/**
	 * A fixed version id, so serialization does not rely on a computed one that any change to the
	 * class would alter.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String gameId;
	private int type;
	private String title;
	private String description;
	private String image;
	/**
	 * browseCount and time are text, not numbers, so nothing here parses or checks them.
	 */
	private String browseCount;
	private String url;
	private String lid;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
