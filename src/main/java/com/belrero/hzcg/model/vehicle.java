/*
 * A plain bean of nine string fields that serves as the element type of the list that
 * User.getVehicle returns.
 */
package com.belrero.hzcg.model;

public class vehicle {
	/**
	 * hphm also appears on VehicleViolation, and yxqz and ztmc also appear on License.
	 */
	private String ccdjrq;
	private String cllxmc;
	private String clpp1;
	private String csysmc;
	private String yxqz;
	private String ztmc;
	private String hphm;
	private String hpzl;
	private String djzsbh;
	
	/**
	 * No setter validates or trims its input, so each string is stored exactly as passed, null
	 * included.
	 */
	public String getDjzsbh() {
		return djzsbh;
	}
	public void setDjzsbh(String djzsbh) {
		this.djzsbh = djzsbh;
	}
	public String getCcdjrq() {
		return ccdjrq;
	}
	public void setCcdjrq(String ccdjrq) {
		this.ccdjrq = ccdjrq;
	}
	public String getCllxmc() {
		return cllxmc;
	}
	public void setCllxmc(String cllxmc) {
		this.cllxmc = cllxmc;
	}
	public String getClpp1() {
		return clpp1;
	}
	public void setClpp1(String clpp1) {
		this.clpp1 = clpp1;
	}
	public String getCsysmc() {
		return csysmc;
	}
	public void setCsysmc(String csysmc) {
		this.csysmc = csysmc;
	}
	public String getYxqz() {
		return yxqz;
	}
	public void setYxqz(String yxqz) {
		this.yxqz = yxqz;
	}
	public String getZtmc() {
		return ztmc;
	}
	public void setZtmc(String ztmc) {
		this.ztmc = ztmc;
	}
	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public String getHpzl() {
		return hpzl;
	}
	public void setHpzl(String hpzl) {
		this.hpzl = hpzl;
	}
	
	
}
