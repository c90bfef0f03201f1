/*
 * Holds one bill record's id, credit, debit and time as plain strings, all set by the single
 * constructor and replaceable through setters, with no parsing or checks.
 */
package com.jaltavio.emenulib.vo;

public class BillsInfo {
	private String billid;
	private String credit;
	private String debit;
	private String time;

public BillsInfo(String billid,String credit,String debit,String time){
	this.billid=billid;
	this.credit=credit;
	this.debit=debit;
	this.time=time;

}
public String getBillid() {
	return billid;
}

public String getCredit() {
	return credit;
}


public String getDebit() {
	return debit;
}
public String getTime() {
	return time;
}
public void setBillid(String billid) {
	this.billid = billid;
}

public void setCredit(String credit) {
	this.credit = credit;
}

public void setDebit(String debit) {
	this.debit = debit;
}
public void setTime(String time) {
	this.time = time;
}
}
