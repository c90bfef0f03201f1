/*
 * Holds the reply of a check call: status, pay mode, buyer, message, print text, oid and a
 * timeout, all with getters and setters.
 */
package com.jaltavio.emenulib.vo;

public class CheckReturn {
	/**
	 * This is the only constructor, and it starts every string at "" and timeout at 0, so getters
	 * return empty values rather than null until a setter passes null.
	 */
	public CheckReturn(){
		status="";
		payMode="";
		buyer="";
		msg="";
		print="";
		oid="";
		timeout=0;
	}
	private String status;
	private String payMode;//支付类型
	private String buyer;//买家账户
	private String msg;//返回信息
	private String print;//将要打印的信息
	private String oid;
	private int timeout;
	public String getBuyer() {
		return buyer;
	}
	public String getMsg() {
		return msg;
	}
	public String getOid() {
		return oid;
	}
	public String getPayMode() {
		return payMode;
	}
	public String getPrint() {
		return print;
	}
	public String getStatus() {
		return status;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}
	public void setPrint(String print) {
		this.print = print;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	
}
