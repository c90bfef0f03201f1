/*
 * Holds a configuration record: an id, an int status, account, conf, custom, device id and name,
 * filter list, forward, and a long systemtime. There is no constructor, so strings start null and
 * the numbers start at 0 until the setters are called. Each of the ten fields has one getter and
 * one setter that store the value unchanged, with no checks.
 */
package com.jaltavio.emenulib.vo;

public class Conf {
	private int id;
	private int status;
	private String account;
	private String conf;
	private String custom;
	private String deviceid;
	private String devicename;
	private String filterlist;
	private String forward;
	private long systemtime;

	public String getAccount() {
		return account;
	}

	public String getConf() {
		return conf;
	}
	public String getCustom() {
		return custom;
	}
	
	public String getDeviceid() {
		return deviceid;
	}
	public String getDevicename() {
		return devicename;
	}
	public String getFilterlist() {
		return filterlist;
	}
	public String getForward() {
		return forward;
	}
	public int getId() {
		return id;
	}
	public int getStatus() {
		return status;
	}
	public long getSystemtime() {
		return systemtime;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setConf(String conf) {
		this.conf = conf;
	}
	public void setCustom(String custom) {
		this.custom = custom;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}
	public void setFilterlist(String filterlist) {
		this.filterlist = filterlist;
	}
	public void setForward(String forward) {
		this.forward = forward;
	}
	public void setId(int id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public void setSystemtime(long systemtime) {
		this.systemtime = systemtime;
	}

}
