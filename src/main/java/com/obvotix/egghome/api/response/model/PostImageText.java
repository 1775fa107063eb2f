/*
 * Links an image-and-text body to a post id, with a digest and the context text. The three fields
 * are stored and returned unchanged and start as null.
 */
package com.obvotix.egghome.api.response.model;

public class PostImageText{
	private Long post;
	private String digest;
	private String context;

	public void setPost(Long _post) {
		this.post = _post;
	}
	public Long getPost() {
		return this.post;
	}
	public void setDigest(String _digest) {
		this.digest = _digest;
	}
	public String getDigest() {
		return this.digest;
	}
	public void setContext(String _context) {
		this.context = _context;
	}
	public String getContext() {
		return this.context;
	}
}
