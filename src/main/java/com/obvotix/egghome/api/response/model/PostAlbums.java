/*
 * Describes one album item of a post: its id, the post id, a digest, the owning user, a thumbnail
 * and a resource string. Every field is a boxed Long or a String that stays null until set, and
 * the accessors only store and return values.
 */
package com.obvotix.egghome.api.response.model;

public class PostAlbums {
	private Long id;
	private Long post;
	private String digest;
	private Long users;
	private String thumbnail;
	private String resource;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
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
	public void setUsers(Long _users) {
		this.users = _users;
	}
	public Long getUsers() {
		return this.users;
	}
	public void setThumbnail(String _thumbnail) {
		this.thumbnail = _thumbnail;
	}
	public String getThumbnail() {
		return this.thumbnail;
	}
	public void setResource(String _resource) {
		this.resource = _resource;
	}
	public String getResource() {
		return this.resource;
	}

}
