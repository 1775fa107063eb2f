/*
 * Gathers wallet data for one user: payout name and account, several money totals held as int,
 * double and BigDecimal, today's profit, available coins, a voice permission flag and a
 * UserOneReward. It implements Serializable and has no logic beyond its accessors.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.UserOneReward;

import java.io.Serializable;
import java.math.BigDecimal;

public class WelletDataResp implements Serializable{

	/**
	 * A boxed Long, so it can be null, unlike the int users field in UserProfit and UserOneReward.
	 */
	private Long users;
	
	/** 支付宝姓名 */
	private String full_name;
	
	/** 支付宝账号 */
	private String alipay_account;
	
	/**
	 * An int here but a Long in UserProfit; unboxing a null UserProfit value into this field
	 * throws NullPointerException.
	 */
	private int active_money;
	
	private double accumulated_money;
	
	/**
	 * A BigDecimal keeps the scale it is given, so compare values with compareTo rather than
	 * equals, since equals treats 1.0 and 1.00 as different.
	 */
	private BigDecimal accumulated_cash;
	
	/** 状态 */
	private String state;
	
	/** 今日收益 */
	private int now_profit;
	
	/** 当前可用金币 */
	private int cur_money;
	
	/** 用户是否有口令权限 */
	private boolean voice_valid;
	
	private UserOneReward day;
	
	/** 现金 */
	private double convert_cash;

	public Long getUsers() {
		return users;
	}

	public void setUsers(Long users) {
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

	public int getActive_money() {
		return active_money;
	}

	public void setActive_money(int active_money) {
		this.active_money = active_money;
	}

	public double getAccumulated_money() {
		return accumulated_money;
	}

	public void setAccumulated_money(double accumulated_money) {
		this.accumulated_money = accumulated_money;
	}

	public BigDecimal getAccumulated_cash() {
		return accumulated_cash;
	}

	public void setAccumulated_cash(BigDecimal accumulated_cash) {
		this.accumulated_cash = accumulated_cash;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getNow_profit() {
		return now_profit;
	}

	public void setNow_profit(int now_profit) {
		this.now_profit = now_profit;
	}

	public int getCur_money() {
		return cur_money;
	}

	public void setCur_money(int cur_money) {
		this.cur_money = cur_money;
	}

	/**
	 * The getter is isVoiceValid while the field is voice_valid, so bean tools see a property
	 * named voiceValid.
	 */
	public boolean isVoiceValid() {
		return voice_valid;
	}

	public void setVoiceValid(boolean voice_valid) {
		this.voice_valid = voice_valid;
	}

	public UserOneReward getDay() {
		return day;
	}

	public void setDay(UserOneReward day) {
		this.day = day;
	}

	public double getConvert_cash() {
		return convert_cash;
	}

	public void setConvert_cash(double convert_cash) {
		this.convert_cash = convert_cash;
	}
}
