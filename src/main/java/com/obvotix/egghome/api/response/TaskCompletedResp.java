/*
 * Groups what a completed task returns: day and one-time reward records, a UserProfit, flaunt
 * image and text, and the user's picture and nickname. It does not extend BaseResult and has no
 * logic, and each reference field stays null until its setter runs.
 */
package com.obvotix.egghome.api.response;

import com.obvotix.egghome.api.response.model.UserDayReward;
import com.obvotix.egghome.api.response.model.UserOneReward;
import com.obvotix.egghome.api.response.model.UserProfit;

public class TaskCompletedResp {

	/**
	 * Typed as UserDayReward, whereas WelletDataResp.day uses UserOneReward, so the two day fields
	 * cannot be assigned to each other.
	 */
	private UserDayReward day;

	private UserOneReward one;

	private UserProfit profit;
	
	private String flaunt_image;
	
	private String flaunt_text;
	
	private String pic;
	
	private String nick_name;
	
	

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public UserDayReward getDay() {
		return day;
	}

	public void setDay(UserDayReward day) {
		this.day = day;
	}

	public UserOneReward getOne() {
		return one;
	}

	public void setOne(UserOneReward one) {
		this.one = one;
	}

	public UserProfit getProfit() {
		return profit;
	}

	public void setProfit(UserProfit profit) {
		this.profit = profit;
	}

	public String getFlaunt_image() {
		return flaunt_image;
	}

	public void setFlaunt_image(String flaunt_image) {
		this.flaunt_image = flaunt_image;
	}

	public String getFlaunt_text() {
		return flaunt_text;
	}

	public void setFlaunt_text(String flaunt_text) {
		this.flaunt_text = flaunt_text;
	}
}
