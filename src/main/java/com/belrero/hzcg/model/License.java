/*
 * A plain bean of ten string fields, each read and written through its own getter and setter with
 * no parsing or validation.
 */
package com.belrero.hzcg.model;

public class License {
	/**
	 * Every field stays null until its setter runs; yxqz and ztmc also appear on vehicle, but no
	 * code here links the two classes.
	 */
	private String cclzrq;
	private String csrq;
	private String zjcx;
	private String ztmc;
	private String jzqx;
	private String ljjf;
	private String syrq;
	private String yxqs;
	private String yxqz;
	private String zt;
	
	
	public String getCclzrq() {
		return cclzrq;
	}
	public void setCclzrq(String cclzrq) {
		this.cclzrq = cclzrq;
	}
	public String getCsrq() {
		return csrq;
	}
	public void setCsrq(String csrq) {
		this.csrq = csrq;
	}
	public String getZjcx() {
		return zjcx;
	}
	public void setZjcx(String zjcx) {
		this.zjcx = zjcx;
	}
	public String getZtmc() {
		return ztmc;
	}
	public void setZtmc(String ztmc) {
		this.ztmc = ztmc;
	}
	public String getJzqx() {
		return jzqx;
	}
	public void setJzqx(String jzqx) {
		this.jzqx = jzqx;
	}
	public String getLjjf() {
		return ljjf;
	}
	public void setLjjf(String ljjf) {
		this.ljjf = ljjf;
	}
	public String getSyrq() {
		return syrq;
	}
	public void setSyrq(String syrq) {
		this.syrq = syrq;
	}
	public String getYxqs() {
		return yxqs;
	}
	public void setYxqs(String yxqs) {
		this.yxqs = yxqs;
	}
	public String getYxqz() {
		return yxqz;
	}
	public void setYxqz(String yxqz) {
		this.yxqz = yxqz;
	}
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
	
	
	
}
