/*
 * Holds a security question and a user's answer, acts as a combo item whose text is the question
 * and whose value is the question id, and serializes the answer record to JSON.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

import org.json.JSONStringer;

public class Question extends ComboItem implements Serializable,MeiDatable{
	private int userQuestionId,questionId;
	private String userAccount,question,questionAnswer;

	public int getQuestionId() {
		return questionId;
	}

	public String getQuestion() {
		return question;
	}

	public int getUserQuestionId() {
		return userQuestionId;
	}

	public String getQuestionAnswer() {
		return questionAnswer;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public void setQuestionAnswer(String questionAnswer) {
		this.questionAnswer = questionAnswer;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setUserQuestionId(int userQuestionId) {
		this.userQuestionId = userQuestionId;
	}

	/**
	 * Writes user_question_id, user_account, question_id and question_answer but not the question
	 * text. Any exception leaves the result as an empty string.
	 */
	public String toJsonString() {
		String jsonString="";
		JSONStringer json=new JSONStringer();
		try{
			json.object();
			json.key("user_question_id");
			json.value(userQuestionId);
			json.key("user_account");
			json.value(userAccount);
			json.key("question_id");
			json.value(questionId);
			json.key("question_answer");
			json.value(questionAnswer);
			json.endObject();
			jsonString=json.toString();
		}
		catch(Exception e){}
		return jsonString;
	}

	public String getText() {
		return question;
	}

	/**
	 * Returns the id as text, so id 7 gives "7".
	 */
	public String getValue() {
		return questionId+"";
	}

	public String getHeadExpression() {
		return null;
	}
}
