/*
 * Carries a profit-read result on top of BaseResult: a Status value, two long time fields, and a
 * suggestion message and type. All of these are only stored and returned by the accessors.
 */
package com.obvotix.egghome.api.response;

public class ProfitReadResp extends BaseResult {
	/**
	 * Constant names are lowercase and Enum.valueOf is case-sensitive, so only "right", "fake",
	 * "out", "feeble" or "check" resolve.
	 */
	public enum Status {
		/** 正确 */
		right,
		
		/** 虚假 */
		fake,
		
		out,
		
		feeble,
		
		check,
	}

	private long past_time;
	private long next_time;
	private Status status;
	private String suggest_msg;
	private String suggest_type;
	public String getSuggest_type() {
		return suggest_type;
	}
	public void setSuggest_type(String suggest_type) {
		this.suggest_type = suggest_type;
	}
	public String getSuggest_msg() {
		return suggest_msg;
	}
	public void setSuggest_msg(String suggest_msg) {
		this.suggest_msg = suggest_msg;
	}
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public long getPast_time() {
		return past_time;
	}
	public void setPast_time(long past_time) {
		this.past_time = past_time;
	}
	public long getNext_time() {
		return next_time;
	}
	public void setNext_time(long next_time) {
		this.next_time = next_time;
	}
	
}
