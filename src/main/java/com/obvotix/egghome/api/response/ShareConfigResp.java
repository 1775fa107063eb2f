/*
 * Holds sharing settings as plain fields with getter and setter pairs and no logic, and unlike
 * most responses here it does not extend BaseResult. Flags such as shareType,
 * shareSignatureDisabled and articleVideo are kept as strings rather than booleans, so callers
 * compare their text themselves.
 */
package com.obvotix.egghome.api.response;

public class ShareConfigResp{
	private String shareType;//是否点击分享时直接分享
	private String shareUrl;//分享的URL地址
	/**
	 * Kept separate from shareUrl; setting one does not change the other.
	 */
	private String shareUrlFriend;//分享朋友圈专用的URL
	
	private String host;
	private String zhushouAPK;
	/**
	 * Primitive int, so it reads 0 until set rather than null.
	 */
	private int zhushouAPKVersionCode;
	private String qqShareUrl;//QQ深链接
	private String autoShareSignature;//自动分享签名/账号
	/**
	 * Its own comment says it chooses between signature and account, yet it is a String, not a
	 * boolean.
	 */
	private String shareSignatureDisabled;//分享签名还是账号
	private String articleVideo;//是否启用视频
	
	public String getShareType() {
		return shareType;
	}
	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
	
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getZhushouAPK() {
		return zhushouAPK;
	}
	public void setZhushouAPK(String zhushouAPK) {
		this.zhushouAPK = zhushouAPK;
	}
	public int getZhushouAPKVersionCode() {
		return zhushouAPKVersionCode;
	}
	public void setZhushouAPKVersionCode(int zhushouAPKVersionCode) {
		this.zhushouAPKVersionCode = zhushouAPKVersionCode;
	}
	public String getQqShareUrl() {
		return qqShareUrl;
	}
	public void setQqShareUrl(String qqShareUrl) {
		this.qqShareUrl = qqShareUrl;
	}
	public String getAutoShareSignature() {
		return autoShareSignature;
	}
	public void setAutoShareSignature(String autoShareSignature) {
		this.autoShareSignature = autoShareSignature;
	}
	public String getShareSignatureDisabled() {
		return shareSignatureDisabled;
	}
	public void setShareSignatureDisabled(String shareSignatureDisabled) {
		this.shareSignatureDisabled = shareSignatureDisabled;
	}
	public String getShareUrlFriend() {
		return shareUrlFriend;
	}
	public void setShareUrlFriend(String shareUrlFriend) {
		this.shareUrlFriend = shareUrlFriend;
	}
	public String getArticleVideo() {
		return articleVideo;
	}
	public void setArticleVideo(String articleVideo) {
		this.articleVideo = articleVideo;
	}
	
	
}
