/*
 * Extends BaseResult with one PostReply, null until setReply is called and returned by reference.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.PostReply;

public class PostReplyAddResp extends BaseResult {

    private PostReply reply;

	public PostReply getReply() {
		return reply;
	}

	public void setReply(PostReply reply) {
		this.reply = reply;
	}

	
}
