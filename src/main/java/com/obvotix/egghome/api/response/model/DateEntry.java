/*
 * Carries one timestamp together with many preformatted text forms of a date. Nothing here derives
 * the strings from time, and each setter stores only its own value. Changing time therefore leaves
 * every string as it was, so whoever fills the object must set all fields consistently. It
 * implements Serializable and has no other logic.
 */
package com.obvotix.egghome.api.response.model;

import java.io.Serializable;

public class DateEntry implements Serializable{

	/**
	 * Primitive long, so an unset entry reports 0.
	 */
	private long time;
	
    /** mmdd 格式化数据 */
    private String mmdd;  
    
    /** MM-dd 格式*/
    private String md;  
    
    /** yy/MM/dd HH:mm 格式*/
    private String yyMMddHHmm;
    
    /**
     * full and def have no documented format; like the others, they are plain stored strings.
     */
    private String full;
    
    /** hh:mm 格式*/
    private String hhmm;
    
    /** dd/MM/yy 格式*/
    private String ddMMyy;

    /** yyyy-MM-dd */
    private String yyyy_mm_dd;

    /** yyyy */
    private String yyyy;
    
    private String def;
    private String sim;//简易时间HH:MM

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * md and mmdd are separate fields with different formats per their comments, so each must be
	 * set on its own.
	 */
	public String getMd() {
		return md;
	}

	public void setMd(String md) {
		this.md = md;
	}

	public String getYyMMddHHmm() {
		return yyMMddHHmm;
	}

	public void setYyMMddHHmm(String yyMMddHHmm) {
		this.yyMMddHHmm = yyMMddHHmm;
	}

	public String getFull() {
		return full;
	}

	public void setFull(String full) {
		this.full = full;
	}

	public String getHhmm() {
		return hhmm;
	}

	public void setHhmm(String hhmm) {
		this.hhmm = hhmm;
	}

	public String getDdMMyy() {
		return ddMMyy;
	}

	public void setDdMMyy(String ddMMyy) {
		this.ddMMyy = ddMMyy;
	}

	public String getYyyy_mm_dd() {
		return yyyy_mm_dd;
	}

	public void setYyyy_mm_dd(String yyyy_mm_dd) {
		this.yyyy_mm_dd = yyyy_mm_dd;
	}

	public String getMmdd() {
		return mmdd;
	}

	public void setMmdd(String mmdd) {
		this.mmdd = mmdd;
	}

	public String getYyyy() {
		return yyyy;
	}

	public void setYyyy(String yyyy) {
		this.yyyy = yyyy;
	}

	public String getDef() {
		return def;
	}

	public void setDef(String def) {
		this.def = def;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String sim) {
		this.sim = sim;
	}
}
