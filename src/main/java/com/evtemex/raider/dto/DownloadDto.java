/*
 * Holds what the download flow needs for one game: its id, package name, file URL and button
 * state. Plain fields with getters and setters, no logic.
 */
package com.evtemex.raider.dto;

/**
 * A downloadable game: 4 download, 5 downloading, 6 installed.
 */
public class DownloadDto {

	private String gameId;
	private String packageName;
	private String url;
	/**
	 * The button state code from the class comment (4, 5 or 6); nothing here checks the range.
	 */
	private int buttonStation;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getButtonStation() {
		return buttonStation;
	}

	public void setButtonStation(int buttonStation) {
		this.buttonStation = buttonStation;
	}
}
