/*
 * Carries one gift or recommended-game entry as plain fields with accessors and no logic. The
 * fields the views read (game id, title, icon, source, URL and button state) have getters. id,
 * click count, package name and size have setters only.
 */
package com.evtemex.raider.dto;

/**
 * Gift row, or a recommended game of the home page grid.
 */
public class GiftDto {

	private String id;
	private String gameId;
	private String title;
	private String icon;
	private String source;
	private String url;
	/**
	 * Kept as text, so nothing here parses or checks it as a number.
	 */
	private String clickCount;
	private String packageName;
	private String size;
	/**
	 * An int code for the download button's state; 0 until set.
	 */
	private int buttonStation;

	public void setId(String id) {
		this.id = id;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getButtonStation() {
		return buttonStation;
	}

	public void setButtonStation(int buttonStation) {
		this.buttonStation = buttonStation;
	}
}
