/*
 * Extends BaseResult with one PostComment, which stays null until setComment is called and is
 * returned by reference.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.PostComment;

public class PostCommentAddResp extends BaseResult {

	private static final long serialVersionUID = 3087246586945653926L;

	private PostComment comment;

	public PostComment getComment() {
		return comment;
	}

	public void setComment(PostComment comment) {
		this.comment = comment;
	}

	
}
