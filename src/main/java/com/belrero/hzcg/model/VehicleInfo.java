/*
 * Holds seven string fields of one vehicle record and exposes them through getters only. No code
 * here sets the fields, so they are filled by reflective field mapping such as Gson's.
 */
package com.belrero.hzcg.model;

/**
 * One vehicle's registration record as getVehicle returns it.
 */
public class VehicleInfo {
	private String ztmc;
	private String ccdjrq;
	private String cllxmc;
	private String clpp1;
	private String csysmc;
	private String yxqz;
	private String djzsbh;

	public String getZtmc() {
		return ztmc;
	}
	public String getCcdjrq() {
		return ccdjrq;
	}
	public String getCllxmc() {
		return cllxmc;
	}
	public String getClpp1() {
		return clpp1;
	}
	public String getCsysmc() {
		return csysmc;
	}
	public String getYxqz() {
		return yxqz;
	}
	public String getDjzsbh() {
		return djzsbh;
	}
}
