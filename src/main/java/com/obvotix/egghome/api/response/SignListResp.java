/*
 * Extends BaseResult with one UserSign, last, which stays null until setLast is called.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.UserSign;

public class SignListResp extends BaseResult {

	private UserSign last;

	public UserSign getLast() {
		return last;
	}

	public void setLast(UserSign last) {
		this.last = last;
	}
}
