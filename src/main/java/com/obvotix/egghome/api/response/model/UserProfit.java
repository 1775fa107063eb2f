/*
 * Holds a user's payout account and money state: name, Alipay account, active and accumulated
 * amounts, accumulated cash, a state string and a voice permission flag. The same field names
 * appear in WelletDataResp with different types, so moving values between the two needs explicit
 * conversion.
 */
package com.obvotix.egghome.api.response.model;

public class UserProfit {
	private int   users;
	
	/** 姓名 */
	private String full_name;

	/** 支付宝账号 */
	private String alipay_account;

	/**
	 * A boxed Long that may be null; WelletDataResp keeps active_money as an int, so unboxing a
	 * null here throws NullPointerException.
	 */
	private Long active_money;
	
	private Long accumulated_money;

	/**
	 * An int here, whereas WelletDataResp uses a BigDecimal for accumulated_cash.
	 */
	private int accumulated_cash;

	private String state;

	/** 是否有口令权限 */
	private boolean voice_valid;

	public int getUsers() {
		return users;
	}

	public void setUsers(int users) {
		this.users = users;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public String getAlipay_account() {
		return alipay_account;
	}

	public void setAlipay_account(String alipay_account) {
		this.alipay_account = alipay_account;
	}

	public Long getActive_money() {
		return active_money;
	}

	public void setActive_money(Long active_money) {
		this.active_money = active_money;
	}

	public Long getAccumulated_money() {
		return accumulated_money;
	}

	public void setAccumulated_money(Long accumulated_money) {
		this.accumulated_money = accumulated_money;
	}

	public int getAccumulated_cash() {
		return accumulated_cash;
	}

	public void setAccumulated_cash(int accumulated_cash) {
		this.accumulated_cash = accumulated_cash;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Bean tools see this property as voiceValid, the same as in WelletDataResp.
	 */
	public boolean isVoiceValid() {
		return voice_valid;
	}

	public void setVoiceValid(boolean voice_valid) {
		this.voice_valid = voice_valid;
	}
}
