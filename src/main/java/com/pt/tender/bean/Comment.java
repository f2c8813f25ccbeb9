/*
 * Holds a deal evaluation's text, score, action and id as plain strings.
 */
package com.pt.tender.bean;

/**
 * An evaluation of a deal, as the server names its fields.
 */
public class Comment {
	private String content;
	/**
	 * Score is stored as text; callers that compare or sum scores must parse it themselves.
	 */
	private String score;
	private String action;
	private String commentId;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
