/*
 * Records a user's one-time reward amounts as int fields: registration, invite, answering and
 * app-store review. Because they are primitives, unset amounts read 0, so a 0 can mean no reward
 * or no value supplied.
 */
package com.obvotix.egghome.api.response.model;

public class UserOneReward {

	private int   users;
	
	/** 注册 */
	private int register;

	/** 被 X 用户邀请注册奖励 */
	private int invite_code;
	
	/** 答题奖励 */
	private int study_answer;
	
	/** 应用商店好评 */
	private int appstore;

	public int getUsers() {
		return users;
	}

	public void setUsers(int users) {
		this.users = users;
	}

	public int getRegister() {
		return register;
	}

	public void setRegister(int register) {
		this.register = register;
	}

	/**
	 * invite_code is an int amount here, unlike the String invite_code in UserInfoResp.
	 */
	public int getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(int invite_code) {
		this.invite_code = invite_code;
	}

	public int getStudy_answer() {
		return study_answer;
	}

	public void setStudy_answer(int study_answer) {
		this.study_answer = study_answer;
	}

	public int getAppstore() {
		return appstore;
	}

	public void setAppstore(int appstore) {
		this.appstore = appstore;
	}
}
