/*
 * Holds a code-payment result: status, pay mode, buyer account, order id, message, print text and
 * the scanned auth code, each with a getter and setter.
 */
package com.jaltavio.emenulib.vo;

public class CodePay {
	/**
	 * Every string starts empty, so no getter returns null unless a setter passes null.
	 */
	public CodePay(){
		status="";
		paymode="";
		buyer="";
		oid="";
		msg="";
		print="";
		auth_code="";
	}
	private String status;
	private String paymode;//返回支付的方式
	private String buyer;//买家账户
	private String oid;//订单号
	private String msg;//返回信息
	private String print;//将要打印的信息
	private String auth_code;//条码

	public String getAuth_code() {
		return auth_code;
	}

	public String getBuyer() {
		return buyer;
	}

	public String getMsg() {
		return msg;
	}

	public String getOid() {
		return oid;
	}

	public String getPaymode() {
		return paymode;
	}

	public String getPrint() {
		return print;
	}

	public String getStatus() {
		return status;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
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

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public void setPrint(String print) {
		this.print = print;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Sets every field except auth_code, which starts empty and must be set through setAuth_code.
	 */
	public CodePay(String status, String paymode, String buyer, String oid, String msg, String print){
		this.status=status;
		this.paymode=paymode;
		this.buyer=buyer;
		this.oid=oid;
		this.msg=msg;
		this.print=print;
		auth_code="";
	}
}
