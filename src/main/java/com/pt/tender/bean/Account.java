package com.pt.tender.bean;

/**
 * An industry entry: username holds industryId, nickname industryName.
 */
public class Account {
	private String username;
	private String nickname;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
