/*
 * Holds a record with name, number, vdate, time, store and type strings plus cash and requireamt
 * amounts, all with getters and setters.
 */
package com.jaltavio.emenulib.vo;

public class Co {
	private String name;
	private String no;
	private String vdate;
	private float cash;
	private String time;
	private String store;
	private String type;
	private float requireamt;

	/**
	 * The given values are stored as passed, and requireamt starts at -1 here too.
	 */
	public Co(String nameStr, String noStr, String vdateStr,float cashf,String timeStr,String storeStr,String typeStr){

		name=nameStr;
		no=noStr;
		vdate=vdateStr;
		cash=cashf;
		time=timeStr;
		store=storeStr;
		type=typeStr;
		requireamt=-1;
	}

	/**
	 * Strings start empty and cash at 0; in both constructors requireamt stays -1 until
	 * setRequireamt is called.
	 */
	public Co(){
		name="";
		no="";
		vdate="";
		cash=0;
		time="";
		store="";
		type="";
		requireamt=-1;
	}
	public float getCash() {
		return cash;
	}
	
	public String getName() {
		return name;
	}

	public String getNo() {
		return no;
	}
	public float getRequireamt() {
		return requireamt;
	}

	public String getStore() {
		return store;
	}
	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}
	public String getVdate() {
		return vdate;
	}
	
	public void setCash(float cash) {
		this.cash = cash;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public void setRequireamt(float requireamt) {
		this.requireamt = requireamt;
	}

	public void setStore(String store) {
		this.store = store;
	}


	public void setTime(String time) {
		this.time = time;
	}


	public void setType(String type) {
		this.type = type;
	}

	public void setVdate(String vdate) {
		this.vdate = vdate;
	}

}
