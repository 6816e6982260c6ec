/*
 * Holds the home page's game detail: name, icon, type, introduction and download URL, the contact
 * fields, a further web URL, a button state code and the list of player comments. Only name, icon,
 * type, introduce, url and playerList have getters. The ids, package name, contact fields,
 * dbWebUrl and button state can only be written here. Any field never assigned stays null, or 0
 * for buttonStation.
 */
package com.evtemex.raider.dto;

import java.util.List;

/**
 * Game detail shown on the home page.
 */
public class MainDto {

	private String gameId;
	private String productId;
	private String name;
	private String icon;
	private String type;
	private String introduce;
	private String packageName;
	private String url;
	private String qq;
	private String group;
	private String email;
	private String tel;
	private String dbWebUrl;
	private int buttonStation;
	/**
	 * Stored and returned as the same reference, so callers share one list and a null list comes
	 * back as null.
	 */
	private List<PlayerDto> playerList;

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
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

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setDbWebUrl(String dbWebUrl) {
		this.dbWebUrl = dbWebUrl;
	}

	public void setButtonStation(int buttonStation) {
		this.buttonStation = buttonStation;
	}

	public List<PlayerDto> getPlayerList() {
		return playerList;
	}

	public void setPlayerList(List<PlayerDto> playerList) {
		this.playerList = playerList;
	}
}
