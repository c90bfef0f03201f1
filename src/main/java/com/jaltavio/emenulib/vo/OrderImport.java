/*
 * Holds one imported order: guest name, phone and gender, room, seat, desk, times, head count,
 * price, a deposit flag and a memo, mostly as strings. There is no no-argument constructor; the
 * two constructors differ in which fields they fill, and anything neither sets keeps its default,
 * so seat and userid start empty, gender starts at 1 and hasDeposit at false.
 */
package com.jaltavio.emenulib.vo;

public class OrderImport {
	private String id;

	private String room;

	private String seat = "";

	private String orderTime;

	private String name;

	private String phone;

	private String count;

	/**
	 * Stays 1 unless setGender runs, since neither constructor touches it.
	 */
	private int gender =1;

	private String userid = "";

	private String price;

	private String deskid;

	private String beginTime;

	private boolean hasDeposit = false;

	private String memo;

	public String getBeginTime() {
		return beginTime;
	}

	public String getCount() {
		return count;
	}

	public String getDeskid() {
		return deskid;
	}

	public int getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public String getMemo() {
		return memo;
	}

	public String getName() {
		return name;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public String getRoom() {
		return room;
	}

	public String getSeat() {
		return seat;
	}

	public String getUserid() {
		return userid;
	}

	/**
	 * Accessor pair for hasDeposit; the method names drop the has prefix.
	 */
	public boolean isDeposit() {
		return hasDeposit;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setDeposit(boolean hasDeposit) {
		this.hasDeposit = hasDeposit;
	}

	public void setDeskid(String deskid) {
		this.deskid = deskid;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Fills id, room, both times, price, name, phone, count and deskid; memo stays null.
	 */
	public OrderImport(String id,
			String room, String orderTime, String beginTime, String price,
			String name, String phone,
			String count,String deskid) {
				this.id=id;
				this.room=room;
				this.orderTime=orderTime;
				this.beginTime=beginTime;
				this.price=price;
				this.name=name;
				this.phone=phone;
				this.count=count;
				this.deskid=deskid;
    }
    /**
     * Fills memo instead of orderTime and price, which stay null. All arguments are strings, so
     * callers must follow this exact order.
     */
    public OrderImport(String id,
                       String room, String beginTime,
                       String name, String phone,
                       String count,String deskid,String memo) {
        this.id=id;
        this.room=room;
        this.beginTime=beginTime;
        this.name=name;
        this.phone=phone;
        this.count=count;
        this.deskid=deskid;
		this.memo=memo;
    }
}
