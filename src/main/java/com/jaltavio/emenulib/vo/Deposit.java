/*
 * Holds a deposited item's name, code, memo, owner, expiration date, unit and quantity, each with
 * a getter and setter.
 */
package com.jaltavio.emenulib.vo;

public class Deposit {
	/**
	 * These fields have no access modifier, so other classes in this package can read and write
	 * them directly without the setters. There is no constructor, so they stay null, and qty stays
	 * 0, until set.
	 */
	String name,code,memo,owner,expirationDate,unit;
	float qty;
	public String getCode() {
		return code;
	}

	public String getExpirationDate() {
		return expirationDate;
	}
	public String getMemo() {
		return memo;
	}
	public String getName() {
		return name;
	}
	public String getOwner() {
		return owner;
	}
	public float getQty() {
		return qty;
	}
	
	public String getUnit() {
		return unit;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public void setQty(float qty) {
		this.qty = qty;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}

}
