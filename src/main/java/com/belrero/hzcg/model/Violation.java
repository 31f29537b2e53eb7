/*
 * A plain bean of eleven string fields with matching getters and setters and no other logic.
 */
package com.belrero.hzcg.model;

public class Violation {

	/**
	 * xxly, znj and ysznj exist only here, while the other eight names match VehicleViolation; the
	 * two classes share no supertype, so moving data between them means copying field by field.
	 */
	private String xxly;
	private String znj;
	private String ysznj;
	private String wfjfs;
	private String wfsj;
	private String wfxw;
	private String clbj;
	private String jkbj;
	private String fkje;
	private String wfdz;
	private String cljgmc;
	
	/**
	 * Each getter returns null until its matching setter has run.
	 */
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
	public String getWfjfs() {
		return wfjfs;
	}
	public void setWfjfs(String wfjfs) {
		this.wfjfs = wfjfs;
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
	public String getXxly() {
		return xxly;
	}
	public void setXxly(String xxly) {
		this.xxly = xxly;
	}
	public String getYsznj() {
		return ysznj;
	}
	public void setYsznj(String ysznj) {
		this.ysznj = ysznj;
	}
	public String getZnj() {
		return znj;
	}
	public void setZnj(String znj) {
		this.znj = znj;
	}
	
}
