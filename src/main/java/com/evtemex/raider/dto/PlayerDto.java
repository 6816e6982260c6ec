/*
 * Carries one player comment on a game: the nickname, avatar image and content the views can read,
 * plus a game id and uid that can only be set.
 */
package com.evtemex.raider.dto;

/**
 * Player comment of the game.
 */
public class PlayerDto {

	private String gameId;
	private String uid;
	private String nickName;
	private String image;
	private String content;

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
