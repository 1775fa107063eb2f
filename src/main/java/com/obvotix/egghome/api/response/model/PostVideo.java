/*
 * Describes one uploaded video attached to a post: owner, thumbnail, resource, text, width,
 * height, length, a duration, a play count and a duration string. It is a plain holder whose
 * setters store what they are given, and its numeric fields are boxed, so each can be null.
 */
package com.obvotix.egghome.api.response.model;

import java.math.BigDecimal;

public class PostVideo {

	/*上传视频业务id*/
	private Long post;
	private String digest;
	private Long users;
	private String thumbnail;
	private String resource;
	private String context;
	private Long width;
	private Long height;
	private Long length;
	/**
	 * duration is a BigDecimal and duration_time is a separate string; nothing here converts one
	 * into the other, so updating one leaves the other unchanged.
	 */
	private BigDecimal duration;
	
	/** 播放次数 */
	private Long play_count;
	private String duration_time;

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
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public void setWidth(Long _width) {
		this.width = _width;
	}
	public Long getWidth() {
		return this.width;
	}
	public void setHeight(Long _height) {
		this.height = _height;
	}
	public Long getHeight() {
		return this.height;
	}
	public void setLength(Long _length) {
		this.length = _length;
	}
	public Long getLength() {
		return this.length;
	}
	public void setDuration(BigDecimal _duration) {
		this.duration = _duration;
	}
	public BigDecimal getDuration() {
		return this.duration;
	}
	public String getDuration_time() {
		return duration_time;
	}
	public void setDuration_time(String duration_time) {
		this.duration_time = duration_time;
	}
	/**
	 * Unboxing getPlay_count() into a long throws NullPointerException when no count was set.
	 */
	public void setPlay_count(Long _play_count) {
		this.play_count = _play_count;
	}
	public Long getPlay_count() {
		return this.play_count;
	}

}
