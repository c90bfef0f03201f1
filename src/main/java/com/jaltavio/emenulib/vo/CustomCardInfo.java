/*
 * Carries a member card's customer, account, balance, points, debit, terminal and transaction
 * fields. Both constructors assign every field, so unless the caller passes null, no string starts
 * null. getTextBillString renders a print template: a PayHolder walks the template and an
 * anonymous callback answers each placeholder key from these fields, AppConfig values, the current
 * DataStore user or the current time.
 */
package com.jaltavio.emenulib.vo;

import app.dishes.PayHolder;

import app.checkout.AppConfig;

import app.datastore.DataStore;

import app.order.NoticeCallback;

import app.format.PriceFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomCardInfo {

	
	/**
	 * Takes the name, account, card number, balance and huiyuankaJine from the caller. Every other
	 * string starts empty, except state and newcard, which start as "0", and all counts and
	 * amounts start at 0.
	 */
	public CustomCardInfo(String customerName,String aid,String cardid,float cardMoney,float huiyuankaJine){
		carduid="";
		debitMoney=0;
		debitPoint=0;
		posid="";
		pwd="";
		state="0";
		deskid="";
		type="";
		bonus=0;
		newcard="0";
		msg="";
		printstr="";
		mobile="";
		trade_no="";
		memo="";
		debitTimes=0;
		this.huiyuankaJine=huiyuankaJine;
		this.customerName=customerName;
		this.aid=aid;
		this.cardid=cardid;
		this.cardMoney=cardMoney;
	}

	/**
	 * Uses the same defaults, but name, account and card number are empty, the balance is 0 and
	 * huiyuankaJine is -1.
	 */
	public CustomCardInfo(){
		customerName="";
		aid="";
		cardid="";
		carduid="";
		cardMoney=0;
		debitMoney=0;
		debitPoint=0;
		posid="";
		pwd="";
		state="0";
		deskid="";
		type="";
		bonus=0;
		newcard="0";
		msg="";
		printstr="";
		mobile="";
		trade_no="";
		memo="";
		debitTimes=0;
		huiyuankaJine=-1;
	}
	//客户名称
	private String customerName;
	//会员账号
	private String aid;
	//卡号
	private String cardid;
	//平台唯一卡编号
	private String carduid;
	//当前卡内余额
	private float cardMoney;
	//消费金额
	private float debitMoney;
	//消费折算积分
	private int debitPoint;
	//终端编号
	private String posid;
	//卡密码
	private String pwd;
	//卡状态
	private String state;
	//餐台号
	private String deskid;
	//卡类型
	private String  type;
	//当前积分
	private int  bonus;
	//是否为新卡
	private String newcard;
	//返回的消息
	private String msg;

	private String printstr;
	//会员电话号码
	private String mobile;
	//交易流水号
	private String trade_no;
	//备注
	private String memo;

	/**
	 * -1 after the no-arg constructor; otherwise it is supplied by the caller.
	 */
	private float huiyuankaJine;
	
	
	/**
	 * Starts at 0 in both constructors and changes only through setDebitTimes.
	 */
	private int debitTimes;
	
	public String getAid() {
		return aid;
	}
	public int getBonus() {
		return bonus;
	}
	public float getCardMoney() {
		return cardMoney;
	}
	public String getCardid() {
		return cardid;
	}
	public String getCarduid() {
		return carduid;
	}
	public String getCustomerName() {
		return customerName;
	}
	public float getDebitMoney() {
		return debitMoney;
	}
	public int getDebitPoint() {
		return debitPoint;
	}
	public int getDebitTimes() {
		return debitTimes;
	}
	public String getDeskid() {
		return deskid;
	}

	public float getHuiyuankaJine() {
		return huiyuankaJine;
	}
	public String getMemo() {
		return memo;
	}
	public String getMobile() {
		return mobile;
	}
	public String getMsg() {
		return msg;
	}
	public String getNewcard() {
		return newcard;
	}
	public String getPosid() {
		return posid;
	}
	public String getPrintstr() {
		return printstr;
	}
	public String getPwd() {
		return pwd;
	}

	// Fills the template's placeholders with this card's values
	public String getTextBillString(String strtemp){
		// The holder wraps the raw template and asks the callback below for the value of each
		// placeholder.
		PayHolder ph=new PayHolder(strtemp);
		NoticeCallback onCallback=new NoticeCallback() {
			@Override
			public String GetValue(String key, String defalt, int itype) {
				// Keys that match no branch return an empty string.
				String s="";
				if(defalt.equals(""))
					s="";
				// Upper-casing first makes key matching case-insensitive, so "shopName" matches
				// SHOPNAME.
				key=key.toUpperCase();
				if(key.equals("TRADENO")){
					s= aid;
				}else
					if(key.equals("SHOPNAME")){
						// Uses the store code if it is non-empty, otherwise the current user's
						// name.
						s=AppConfig.storeCode.equals("")?DataStore.getInstance().getCurrentUser().getName():AppConfig.storeCode;
					}else
						if(key.equals("SHOPID")){
							s=AppConfig.tableNo;
						}else
							if(key.equals("POSID")){
								s=posid;
							}else
								if(key.equals("CARDNO")){
									s=cardid;
								}else
									if(key.equals("CARDNAME")){
										s=customerName;
									}else
										if(key.equals("USERNAME")){
											s=DataStore.getInstance().getCurrentUser().getName();
										}else
											if(key.equals("BALANCE")){
												// Money fields pass through PriceFormatter, while
												// point counts are joined as plain integers.
												s= PriceFormatter.format(cardMoney);
											}else
												if(key.equals("POINT")){
													s=bonus+"";
												}else
													if(key.equals("DEBITAMT")){
														s=PriceFormatter.format(debitMoney);
													}else
														if(key.equals("DEBITPOINT")){
															s=debitPoint+"";
														}else
															if(key.equals("ORDERNUM")){
																s=AppConfig.pickupNumber;
															}else
																if(key.equals("ORDERNO")){
																	s=trade_no;
																}else
																	if(key.equals("MEMO")){
																		s=memo;
																	}else if(key.equals("PRNTIME")){
																		// "HH" is a 24-hour clock, so
																		// 13:05 prints as 13:05.
																		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
																		// The time is read when this key is filled, in the
																		// device's default time zone.
																		Date curDate = new Date(System.currentTimeMillis());
																		s=formatter.format(curDate);
																	}else if(key.equals("CREDITAMT")){
																		s=PriceFormatter.format(debitMoney);
																	}
				return s;
			}

		};
		// The filled text is read from the holder's second field only after this call; the cast
		// below assumes it holds a String.
		ph.fillScanTemplate(0, onCallback);
		return (String)ph.second;
	}
	public String getTrade_no() {
		return trade_no;
	}
	public String getType() {
		return type;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public void setCardMoney(float cardMoney) {
		this.cardMoney = cardMoney;
	}


	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public void setCarduid(String carduid) {
		this.carduid = carduid;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}


	public void setDebitMoney(float debitMoney) {
		this.debitMoney = debitMoney;
	}


	public void setDebitPoint(int debitPoint) {
		this.debitPoint = debitPoint;
	}

	public void setDebitTimes(int debitTimes) {
		this.debitTimes = debitTimes;
	}

	public void setDeskid(String deskid) {
		this.deskid = deskid;
	}



	public void setHuiyuankaJine(float huiyuankaJine) {
		this.huiyuankaJine = huiyuankaJine;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}



	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNewcard(String newcard) {
		this.newcard = newcard;
	}

	public void setPosid(String posid) {
		this.posid = posid;
	}

	public void setPrintstr(String printstr) {
		this.printstr = printstr;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setState(String state) {
		this.state = state;
	}



	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}


	public void setType(String type) {
		this.type = type;
	}
	
	public String getState() {
		return state;
	}
}
