/*
 * Holds three lists of CashCard, two double amounts, account and name strings, and two boolean
 * flags. Every accessor passes its value straight through except getPay_msg, which turns null into
 * an empty string so callers can use the message without a null check.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.CashCard;

import java.util.List;

public class CashCardResp {
	/**
	 * Each list stays null until set, and its getter returns the stored reference itself, so edits
	 * through it change this object.
	 */
	private List<CashCard> alipay;
	private List<CashCard> wechat;
	private List<CashCard> mobilecard;
	/**
	 * Amounts are doubles, so a value such as 0.1 is a binary approximation; keep that in mind
	 * when comparing or formatting them.
	 */
	private double profit;
	private double convert_cash;
	private String alipay_account;
	private String mobile;
	private String wechat_nickname;
	private String qq_nickname;
	private String alipay_realname;
	private String wechat_realname;
	/**
	 * Exposed as isVoiceValid and setVoiceValid rather than by a name built from the field, and
	 * false until set.
	 */
	private boolean voice_valid;
	/**
	 * False until set, independent of what pay_msg holds.
	 */
	private boolean pay_success;

	private String pay_msg;


	public List<CashCard> getAlipay() {
		return alipay;
	}
	public void setAlipay(List<CashCard> alipay) {
		this.alipay = alipay;
	}
	public List<CashCard> getWechat() {
		return wechat;
	}
	public void setWechat(List<CashCard> wechat) {
		this.wechat = wechat;
	}
	public List<CashCard> getMobilecard() {
		return mobilecard;
	}
	public void setMobilecard(List<CashCard> mobilecard) {
		this.mobilecard = mobilecard;
	}

	public double getProfit() {
		return profit;
	}
	public void setProfit(double profit) {
		this.profit = profit;
	}
	public String getAlipay_account() {
		return alipay_account;
	}
	public void setAlipay_account(String alipay_account) {
		this.alipay_account = alipay_account;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getWechat_nickname() {
		return wechat_nickname;
	}
	public void setWechat_nickname(String wechat_nickname) {
		this.wechat_nickname = wechat_nickname;
	}
	public String getQq_nickname() {
		return qq_nickname;
	}
	public void setQq_nickname(String qq_nickname) {
		this.qq_nickname = qq_nickname;
	}
	public String getAlipay_realname() {
		return alipay_realname;
	}
	public void setAlipay_realname(String alipay_realname) {
		this.alipay_realname = alipay_realname;
	}

	public boolean isVoiceValid() {
		return voice_valid;
	}

	public void setVoiceValid(boolean voice_valid) {
		this.voice_valid = voice_valid;
	}

	public double getConvert_cash() {
		return convert_cash;
	}

	public void setConvert_cash(double convert_cash) {
		this.convert_cash = convert_cash;
	}

	public String getWechat_realname() {
		return wechat_realname;
	}

	public void setWechat_realname(String wechat_realname) {
		this.wechat_realname = wechat_realname;
	}

    public boolean isPay_success() {
        return pay_success;
    }

    public void setPay_success(boolean pay_success) {
        this.pay_success = pay_success;
    }

    public String getPay_msg() {
        // An unset message (null) returns "", while any text that was set, even a blank string, is
        // returned unchanged.
        return  pay_msg == null ? "" : pay_msg;
    }

    public void setPay_msg(String pay_msg) {
        this.pay_msg = pay_msg;
    }

}
