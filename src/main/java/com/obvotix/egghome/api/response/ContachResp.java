/*
 * Holds five strings: ercode, wechat, qqgroup, qqgroupkey and business_qq. Each has a getter and
 * setter that read and write the field directly.
 */
package com.obvotix.egghome.api.response;

public class ContachResp{
	/**
	 * Every field stays null until set, and no getter substitutes a default.
	 */
	private String ercode;
	private String wechat;
	private String qqgroup;
	private String qqgroupkey;
	private String business_qq;

	public String getErcode() {
		return ercode;
	}
	public void setErcode(String ercode) {
		this.ercode = ercode;
	}
	public String getWechat() {
		return wechat;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	public String getQqgroup() {
		return qqgroup;
	}
	public void setQqgroup(String qqgroup) {
		this.qqgroup = qqgroup;
	}	
	public String getBusiness_qq() {
		return business_qq;
	}
	public void setBusiness_qq(String business_qq) {
		this.business_qq = business_qq;
	}

	public String getQqgroupkey() {
		return qqgroupkey;
	}

	public void setQqgroupkey(String qqgroupkey) {
		this.qqgroupkey = qqgroupkey;
	}

}
