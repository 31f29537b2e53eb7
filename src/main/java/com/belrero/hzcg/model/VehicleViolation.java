/*
 * A plain bean of eleven string fields with matching getters and setters and no other logic.
 */
package com.belrero.hzcg.model;

public class VehicleViolation {
	/**
	 * Shares eight field names with Violation (wfsj, wfdz, wfxw, cljgmc, clbj, jkbj, fkje, wfjfs)
	 * and adds xh, hphm and ztinfo; hphm is also a field on vehicle.
	 */
	private String xh;
	private String wfsj;//违法时间
	private String wfdz;//违法地址
	private String wfxw;//违法行为
	private String cljgmc;
	private String clbj;
	private String jkbj;
	private String fkje;
	private String hphm;
	private String wfjfs;
	private String ztinfo;
	
	/**
	 * Nothing is converted or checked; each getter returns exactly what was set, or null before
	 * any setter runs.
	 */
	public String getZtinfo() {
		return ztinfo;
	}
	public void setZtinfo(String ztinfo) {
		this.ztinfo = ztinfo;
	}
	public String getHphm() {
		return hphm;
	}
	public void setHphm(String hphm) {
		this.hphm = hphm;
	}
	public String getWfjfs() {
		return wfjfs;
	}
	public void setWfjfs(String wfjfs) {
		this.wfjfs = wfjfs;
	}
	public String getClbj() {
		return clbj;
	}
	public void setClbj(String clbj) {
		this.clbj = clbj;
	}
	public String getCljgmc() {
		return cljgmc;
	}
	public void setCljgmc(String cljgmc) {
		this.cljgmc = cljgmc;
	}
	public String getFkje() {
		return fkje;
	}
	public void setFkje(String fkje) {
		this.fkje = fkje;
	}
	public String getJkbj() {
		return jkbj;
	}
	public void setJkbj(String jkbj) {
		this.jkbj = jkbj;
	}
	public String getWfdz() {
		return wfdz;
	}
	public void setWfdz(String wfdz) {
		this.wfdz = wfdz;
	}
	public String getWfsj() {
		return wfsj;
	}
	public void setWfsj(String wfsj) {
		this.wfsj = wfsj;
	}
	public String getWfxw() {
		return wfxw;
	}
	public void setWfxw(String wfxw) {
		this.wfxw = wfxw;
	}
	public String getXh() {
		return xh;
	}
	public void setXh(String xh) {
		this.xh = xh;
	}
}
