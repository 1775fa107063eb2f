/*
 * Plain holder for splash-ad settings: an on/off flag, an ad source and two text strings, with no
 * logic and no base class.
 */
package com.obvotix.egghome.api.response;

public class ShowSplashAD {
	
	private boolean isOpen;
	private String adSource;//开屏广告来源

	private String splash_text;
	
	private String splash_source_text;

	public String getSplash_text() {
		return splash_text;
	}

	public void setSplash_text(String splash_text) {
		this.splash_text = splash_text;
	}

	/**
	 * The getter is named isIsOpen, so JavaBeans introspection sees a property called isOpen; in
	 * SplashResp, isOpen() exposes a property called open instead.
	 */
	public boolean isIsOpen() {
		return isOpen;
	}

	public void setIsOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public String getAdSource() {
		return adSource;
	}

	public void setAdSource(String adSource) {
		this.adSource = adSource;
	}

	public String getSplash_source_text() {
		return splash_source_text;
	}

	public void setSplash_source_text(String splash_source_text) {
		this.splash_source_text = splash_source_text;
	}

}
