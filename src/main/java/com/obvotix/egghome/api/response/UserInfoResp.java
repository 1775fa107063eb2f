/*
 * Extends LoginResp with the user's invite code, the invite code they submitted, a UserProfit, a
 * cash amount and a UserBindWechat record. All of these are plain stored values.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.UserBindWechat;
import com.obvotix.egghome.api.response.model.UserProfit;

public class UserInfoResp extends LoginResp{
	private String invite_code;//用户的邀请码
	private String submit_invite_code;//录入过的邀请码
	
	/**
	 * UserProfit holds the name and Alipay account together with money totals and a state string.
	 */
	private UserProfit profit;//用户提现账号资料
	/**
	 * Primitive double, so it reads 0.0 until set; the same-named field in WelletDataResp is also
	 * a double.
	 */
	private double convert_cash;
	private UserBindWechat wechat;
	
	
	public UserBindWechat getWechat() {
		return wechat;
	}

	public void setWechat(UserBindWechat wechat) {
		this.wechat = wechat;
	}

	public double getConvert_cash() {
		return convert_cash;
	}

	public void setConvert_cash(double convert_cash) {
		this.convert_cash = convert_cash;
	}

	public String getSubmit_invite_code() {
		return submit_invite_code;
	}

	public void setSubmit_invite_code(String submit_invite_code) {
		this.submit_invite_code = submit_invite_code;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public UserProfit getProfit() {
		return profit;
	}

	public void setProfit(UserProfit profit) {
		this.profit = profit;
	}
}
