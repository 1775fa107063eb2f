/*
 * Names a post source by ident, name and a www string, all plain strings that stay null until set.
 */
package com.obvotix.egghome.api.response.model;

public class PostSource {
	private String ident;
	private String name;
	private String www;

	public void setIdent(String _ident) {
		this.ident = _ident;
	}
	public String getIdent() {
		return this.ident;
	}
	public void setName(String _name) {
		this.name = _name;
	}
	public String getName() {
		return this.name;
	}
	public String getWww() {
		return www;
	}
	public void setWww(String www) {
		this.www = www;
	}
}
