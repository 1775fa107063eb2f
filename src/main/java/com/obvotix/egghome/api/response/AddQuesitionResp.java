/*
 * Response that extends BaseResult with a single QuesitionMessageResp.Message, stored and returned
 * by reference through a plain getter and setter.
 */
package com.obvotix.egghome.api.response;

public class AddQuesitionResp extends BaseResult {

	private static final long serialVersionUID = -8810654727820807968L;
	
	private QuesitionMessageResp.Message question;

	public QuesitionMessageResp.Message getQuestion() {
		return question;
	}

	public void setQuestion(QuesitionMessageResp.Message question) {
		this.question = question;
	}

	
}
