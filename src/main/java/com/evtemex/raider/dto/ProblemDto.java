/*
 * Holds one common question: its text, which ProblemAdapter reads, and request, the page URL, both
 * readable. id, game_id and time have setters only. The underscore in game_id carries over into
 * setGame_id.
 */
package com.evtemex.raider.dto;

/**
 * Common question; request is its page URL.
 */
public class ProblemDto {

	private String id;
	private String game_id;
	private String question;
	private String request;
	private String time;

	public void setId(String id) {
		this.id = id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
