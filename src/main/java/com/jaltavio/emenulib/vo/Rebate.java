/*
 * Pairs a code with a zhekou string.
 */
package com.jaltavio.emenulib.vo;

public class Rebate {
	private String code;
	private String zhekou = "";

	/**
	 * Replaces a null zhekou with an empty string, whereas setZhekou stores null as given.
	 */
	public Rebate(String code,String zhekou){
		this.code=code;
		if(zhekou==null){
			this.zhekou="";
		}else{
			this.zhekou=zhekou;
		}
	}
	public String getCode() {
		return code;
	}
	public String getZhekou() {
		return zhekou;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setZhekou(String zhekou) {
      this.zhekou = zhekou;
	}
}
