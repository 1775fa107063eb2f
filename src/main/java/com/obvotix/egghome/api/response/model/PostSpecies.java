/*
 * Describes a post category with a Long id, a name and a digest; values are only stored and
 * returned, and the id stays null until set.
 */
package com.obvotix.egghome.api.response.model;

public class PostSpecies{
	private Long id;
	private String name;
	private String digest;

	public void setName(String _name) {
		this.name = _name;
	}
	public String getName() {
		return this.name;
	}
	public void setDigest(String _digest) {
		this.digest = _digest;
	}
	public String getDigest() {
		return this.digest;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
}
