/*
 * Holds the splash page text, its source text and an on flag as plain fields, with no base class.
 */
package com.obvotix.egghome.api.response;

public class SplashResp {
	
	/** 启动页的文案 */
	private String splash_text;

	/** 启动页的来源文案 */
	private String splash_source_text;
	
	/** 是否开启 */
	private boolean isOpen;

	public String getSplash_text() {
		return splash_text;
	}

	public void setSplash_text(String splash_text) {
		this.splash_text = splash_text;
	}

	/**
	 * Under JavaBeans naming, isOpen() and setOpen(boolean) expose this flag as a property named
	 * open, not isOpen.
	 */
	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean open) {
		isOpen = open;
	}

	public String getSplash_source_text() {
		return splash_source_text;
	}

	public void setSplash_source_text(String splash_source_text) {
		this.splash_source_text = splash_source_text;
	}
}
