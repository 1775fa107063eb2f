/*
 * Adds a single real_name string to BaseResult; it is stored and returned unchanged and stays null
 * until set.
 */
package com.obvotix.egghome.api.response;

public class RealNameResp extends BaseResult {
	private String real_name;

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	
	
}
