/*
 * Describes one fan-count reward level with an id, name, fan threshold, maximum profit, value
 * field and claim status. toStatusString turns that status into display text.
 */
package com.obvotix.egghome.api.response.model;

import java.io.Serializable;

public class FansPackageConfig implements Serializable{
	/**
	 * A fixed serialization id, so streams written by other builds can still be read while the
	 * fields stay compatible; changing it breaks reading them.
	 */
	private static final long serialVersionUID = 7967322739372191035L;

	/** 1/2/3/4 级别 */
	private int id;
	
	/** 等级标识 */
	private String name;
	
	/** 粉丝数 */
	private Long fans_num;
	
	
	/** 最大收益 */
	private Long profit_num;
	
	private String value_field;

	/** status为空未达成，ok可以领取， already 已领取 */
	private String status;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public Long getFans_num() {
		return fans_num;
	}

	public void setFans_num(Long fans_num) {
		this.fans_num = fans_num;
	}


	public Long getProfit_num() {
		return profit_num;
	}

	public void setProfit_num(Long profit_num) {
		this.profit_num = profit_num;
	}
	public String getValue_field() {
		return value_field;
	}

	public void setValue_field(String value_field) {
		this.value_field = value_field;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Checks "already" first, then "ok"; any other value, including null or an empty string,
	 * yields "未达成". Because equals is called on the constants, a null status gives that last text
	 * instead of throwing.
	 */
	public String toStatusString(){
		return "already".equals(status)?"已领取":("ok".equals(status)?"领取":"未达成");
	}
}
