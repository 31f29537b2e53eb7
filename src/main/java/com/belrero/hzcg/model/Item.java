/*
 * Holds what one list row shows: a label, an optional value, and flags for arrow, value
 * visibility, red styling and clickability, plus a free-form tag. It has only plain getters and
 * setters and does no checks.
 */
package com.belrero.hzcg.model;

public class Item {
	private String name;
	private boolean blnArrowVisible;
	private boolean blnValueVisible;
	private String value;
	private boolean blnRed;
	/**
	 * SettingFragment never sets this or tag, so its rows keep false here and null in tag.
	 */
	private boolean blnClickAble;
	private String tag;
	
	public void setBlnClickAble(boolean blnClickAble) {
		this.blnClickAble = blnClickAble;
	}
	
	public boolean getBlnClickAble() {
		return blnClickAble;
	}
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setBlnValueVisible(boolean blnValueVisible) {
		this.blnValueVisible = blnValueVisible;
	}
	
	public String getName() {
		return name;
	}

	public boolean getBlnArrowVisible() {
		return blnArrowVisible;
	}

	public boolean getBlnValueVisible() {
		return blnValueVisible;
	}

	public boolean getBlnRed() {
		return blnRed;
	}

	public void setBlnArrowVisible(boolean blnArrowVisible) {
		this.blnArrowVisible = blnArrowVisible;
	}

	public String getValue() {
		return value;
	}

	public void setBlnRed(boolean blnRed) {
		this.blnRed = blnRed;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
