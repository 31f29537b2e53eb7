/*
 * Holds a user record made of string fields plus a list of vehicle entries. Only the vehicle list
 * has logic: its getter creates an empty list on first access, so that getter never returns null.
 * SettingFragment reads drvlicense from the cached user to decide which license screen to open.
 */
package com.belrero.hzcg.model;

import java.util.ArrayList;
import java.util.List;

public class User {
	
	private String contactaddress;
	private String idno;
	private String contactzip;
	private String regmobile;
	/**
	 * SettingFragment treats null and "" here the same way when it picks the license screen.
	 */
	private String drvlicense;
	private String status;
	private String userid;
	private String usertype;
	private String fullname;
	private String preaccesstime;
	private List<vehicle> vehicle;
	private String docNum;

	public String getDocNum() {
		return docNum;
	}

	public void setDocNum(String docNum) {
		this.docNum = docNum;
	}

	public String getContactaddress() {
		return contactaddress;
	}

	public void setContactaddress(String contactaddress) {
		this.contactaddress = contactaddress;
	}

	public String getContactzip() {
		return contactzip;
	}

	public void setContactzip(String contactzip) {
		this.contactzip = contactzip;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}
	
	public String getRegmobile() {
		return regmobile;
	}
	
	public void setRegmobile(String regmobile) {
		this.regmobile = regmobile;
	}
	
	public String getDrvlicense() {
		return drvlicense;
	}
	
	public void setDrvlicense(String drvlicense) {
		this.drvlicense = drvlicense;
	}
	
	public String getFullname() {
		return fullname;
	}
	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
	public String getPreaccesstime() {
		return preaccesstime;
	}
	public void setPreaccesstime(String preaccesstime) {
		this.preaccesstime = preaccesstime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	/**
	 * Creates the list lazily, so items added to the returned list stay on this user; after
	 * setVehicle(null), the next call returns a fresh empty list.
	 */
	public List<vehicle> getVehicle() {
		if(vehicle==null){
			vehicle = new ArrayList<vehicle>();
		}
		return vehicle;
	}
	/**
	 * Stores the given reference itself, so later changes to the caller's list show through
	 * getVehicle.
	 */
	public void setVehicle(List<vehicle> vehicle) {
		this.vehicle = vehicle;
	}
	
	
	
}
