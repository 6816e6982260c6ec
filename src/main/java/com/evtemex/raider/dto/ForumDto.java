/*
 * Carries one forum entry: id, title, URL, a count kept as text, and an icon. id has only a setter
 * and icon only a getter, so icon stays null unless it is filled some way other than a setter.
 */
package com.evtemex.raider.dto;

/**
 * Forum row.
 */
public class ForumDto {

	private String id;
	private String title;
	private String url;
	private String count;
	private String icon;

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getIcon() {
		return icon;
	}
}
