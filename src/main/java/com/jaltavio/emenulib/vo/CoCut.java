/*
 * Holds msg, status and cash. Only cash has a setter, so msg and status are fixed at construction.
 */
package com.jaltavio.emenulib.vo;

public class CoCut {
	public CoCut(){
		msg="";
		status="";
		cash=0;
	}
	private String msg;
	private String status;
	private float cash;
	public CoCut(String msg, String status, float cash){
		this.msg=msg;
		this.status=status;
		this.cash=cash;
	}
	public float getCash() {
		return cash;
	}

	public String getMsg() {
		return msg;
	}


	public String getStatus() {
		return status;
	}


	public void setCash(float cash) {
		this.cash = cash;
	}

}
