/*
 * Holds one message with its owner, sender, sender nickname and picture, receiver, text, a type
 * code and a formatted creation time. The accessors do no checks, and the sender's nickname and
 * picture are stored beside the sender id rather than looked up from it.
 */
package com.obvotix.egghome.api.response.model;

public class Message {
	private Long ms;
	private Long users;
	private Long sender;
	private String senderNickName;
	private String senderPic;
	private Long receiver;
	private String context;
	
	/** 消息类型有88：客服领取提现到微信信息  removed（data.removed->true）：移出微信群通知    invited（data.inviter->用户id）：被拉进微信群通知 
	 *
	 1已读   2已发送 S已退出 e实名认证未通过 可申诉（显示审核失败原因） p上传个人照片证件照 r实名认证审核中 s验证成功 */
	private String type;
	
	/**
	 * A preformatted string; nothing here derives it from any other field.
	 */
	private String create_time_str;

	public Long getMs() {
		return ms;
	}

	public void setMs(Long ms) {
		this.ms = ms;
	}
	
	public void setUsers(Long _users) {
		this.users = _users;
	}
	public Long getUsers() {
		return this.users;
	}
	public void setSender(Long _sender) {
		this.sender = _sender;
	}
	public Long getSender() {
		return this.sender;
	}
	public void setReceiver(Long _receiver) {
		this.receiver = _receiver;
	}
	public Long getReceiver() {
		return this.receiver;
	}
	public void setContext(String _context) {
		this.context = _context;
	}
	public String getContext() {
		return this.context;
	}
	/**
	 * The type is a String, so codes such as 88 must be compared as text, for example
	 * "88".equals(type). Matching is case-sensitive, so S and s are different codes.
	 */
	public void setType(String _type) {
		this.type = _type;
	}
	public String getType() {
		return this.type;
	}

	public String getCreate_time_str() {
		return create_time_str;
	}

	public void setCreate_time_str(String create_time_str) {
		this.create_time_str = create_time_str;
	}
	public String getSenderNickName() {
		return senderNickName;
	}
	public void setSenderNickName(String senderNickName) {
		this.senderNickName = senderNickName;
	}

	public String getSenderPic() {
		return senderPic;
	}

	public void setSenderPic(String senderPic) {
		this.senderPic = senderPic;
	}
}
