/*
 * Question on an invitation, with who asked it and when, the company name, a single answer with
 * its time and author, a state, and an optional list of answer strings.
 */
package com.pt.tender.bean;

import java.util.ArrayList;

/**
 * A question on an invitation with its answer(s).
 */
public class Question {
	private String questId;
	private String question;
	private String questTime;
	private String merName;
	private String questUser;
	/**
	 * The single answer fields and the answers list are separate, and nothing here keeps them in
	 * step.
	 */
	private String answer;
	private String answerTime;
	private String answerUser;
	private String state;
	/**
	 * A concrete ArrayList, stored and returned without copying, so edits through the getter
	 * change this object's list; it is null until set.
	 */
	private ArrayList<String> answers;

	public String getQuestId() {
		return questId;
	}

	public void setQuestId(String questId) {
		this.questId = questId;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestTime() {
		return questTime;
	}

	public void setQuestTime(String questTime) {
		this.questTime = questTime;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getQuestUser() {
		return questUser;
	}

	public void setQuestUser(String questUser) {
		this.questUser = questUser;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public String getAnswerUser() {
		return answerUser;
	}

	public void setAnswerUser(String answerUser) {
		this.answerUser = answerUser;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public ArrayList<String> getAnswers() {
		return answers;
	}

	public void setAnswers(ArrayList<String> answers) {
		this.answers = answers;
	}
}
