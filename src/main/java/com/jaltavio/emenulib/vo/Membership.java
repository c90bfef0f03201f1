/*
 * Holds one member's account data: identity and card fields as strings, an optional MBRight block
 * of right limits and usage, and an optional PayData.Pay for the current payment. String fields
 * start empty, type and status start at zero, and mb_right, pay, mtradno and mTransAmt start null.
 * The getPay* methods fall back to zero, or to id, when no Pay is attached, while getArAmt and
 * hasArAmt read mb_right directly and need it set first.
 */
package com.jaltavio.emenulib.vo;

import com.jaltavio.rest.guopan.PayData;

import app.format.PriceFormatter;

public class Membership {
  private String mbno ="";
  private String id ="";
  private String level = "";
  private String name = "";
  private String phone = "";
  private String balance = "";
  private String points = "";
  private String card_no = "";
  private String card_balance = "";
  private String card_type = "";
  private int type = 0;
  private String card_name = "";
  private String card_points = "";
  private String state = "";
  private String mbid = "";
  private String credit = "";
  private String promotion = "";
  private String addr = "";
  private String memo = "";
  private String extid = "";
  /**
   * Read by getArAmt and hasArAmt without a null check, so it must be set before either is called.
   */
  private MBRight mb_right;
  private int status = 0;
  private String info ="";
  /**
   * Starts null, and every getPay* method checks for that before reading it.
   */
  private PayData.Pay pay;

    private String mtradno;
    private String mTransAmt;

    public String getmTransAmt() {
        return mTransAmt;
    }

    public void setmTransAmt(String mTransAmt) {
        this.mTransAmt = mTransAmt;
    }

  /**
   * Limits and usage counters for a member's rights. The fields have package access and no
   * setters, so only code in this package assigns them; counts and amounts are kept as strings and
   * parsed with PriceFormatter where they are used.
   */
  public static class MBRight {

    public String getArFixedAmt() {
      return arFixedAmt;
    }

    public long getArId() {
      return arId;
    }

    public String getArMaxAmt() {
      return arMaxAmt;
    }

    public String getArMaxCount() {
      return arMaxCount;
    }

    public String getArName() {
      return arName;
    }

    public String getConsumption() {
      return consumption;
    }

    public String getMc_consumption() {
      return mc_consumption;
    }

    /**
     * Returns the int field mc_price widened to float.
     */
    public float getMc_price() {
      return mc_price;
    }

    public String getMc_reward() {
      return mc_reward;
    }

    public String getPt() {
      return pt;
    }

    public String getRatio() {
      return ratio;
    }

    public int getRebate() {
      return rebate;
    }

    public int getRecharge() {
      return recharge;
    }

    public int getUse_pt() {
      return use_pt;
    }

    public int getUse_reward() {
      return use_reward;
    }

    public String getUsedAmt() {
      return usedAmt;
    }

    public String getUsedCount() {
      return usedCount;
    }

    String mc_consumption;
    String pt;
    String mc_reward;
    int mc_price;
    String ratio;
    String arMaxCount;
    long arId;
    String arName;
    String arFixedAmt;
    String arMaxAmt;
    String consumption;
    String usedCount;
    String usedAmt;
    int use_pt;
    int use_reward;
    int rebate;
    int recharge;
  }


  /**
   * Resets to empty strings the fields that setHYK assigns, plus state; type, status, credit,
   * promotion, addr, memo, extid, info, mb_right, pay, mtradno and mTransAmt keep their values.
   */
  public void clear(){
    mbno = "";
    id ="";
    level = "";
    name ="";
    phone = "";
    balance = "";
    points ="";
    card_no ="";
    card_balance = "";
    card_type = "";
    card_name = "";
    card_points = "";
    state ="";
    mbid = "";
  }
  public String getAddr() {
    return addr;
  }

  /**
   * Returns an amount only while uses remain: arMaxCount minus usedCount must be above zero, and
   * then the result is arMaxAmt minus usedAmt. With counts 3 and 1 and amounts 100 and 30 this
   * gives 70; with counts 2 and 2 it gives 0. Only the count is tested here, so amounts 100 and
   * 120 give -20, while hasArAmt tests both.
   */
  public float getArAmt(){
    if (PriceFormatter.toInt(mb_right.getArMaxCount()) - PriceFormatter.toInt(mb_right.getUsedCount()) > 0){
      return PriceFormatter.toFloat(mb_right.getArMaxAmt()) - PriceFormatter.toFloat(mb_right.usedAmt);
    }else{
      return 0;
    }
  }




  public String getBalance() {
    return balance;
  }

  public String getCard_balance() {
    return card_balance;
  }

  public String getCard_name() {
    return card_name;
  }

  public String getCard_no() {
    return card_no;
  }

  public String getCard_points() {
    return card_points;
  }

  public String getCard_type() {
    return card_type;
  }

  public String getCredit() {
    return credit;
  }
  public String getExtid() {
    return extid;
  }

  public String getId() {
    return id;
  }

  public String getInfo() {
    return info;
  }

  public String getLevel() {
    return level;
  }

  public MBRight getMb_right() {
    return mb_right;
  }

  public String getMbid() {
    return mbid;
  }

  public String getMbno() {
    return mbno;
  }

  public String getMemo() {
    return memo;
  }

    public String getMtradno() {
        return mtradno;
    }

    public void setMtradno(String mtradno) {
        this.mtradno = mtradno;
    }
    public String getName() {
    return name;
  }
  /**
   * Amount from the attached Pay, or 0 when pay is null; getPayAr and getPayPt follow the same
   * pattern.
   */
  public float getPayAmt(){
      if (pay != null) return pay.getPayAmt(); else return 0;
  }
  public float getPayAr(){
      if (pay != null) return pay.getPayAr(); else return 0;
  }

  /**
   * Prefers the Pay's own id, and falls back to the member id when pay or its id is null.
   */
  public String getPayId(){
      return (pay !=null && pay.getId() != null )? pay.getId(): id;
  }

  public int getPayPt(){
      if (pay != null) return pay.getPayPt(); else return 0;
  }
  public String getPhone() {
    return phone;
  }

  public String getPoints() {
    return points;
  }

  public String getPromotion() {
    return promotion;
  }

  public String getState() {
    return state;
  }

  public int getStatus() {
    return status;
  }

  public int getType() {
    return type;
  }

  public void setAddr(String addr) {
    this.addr = addr;
  }




  public void setBalance(String balance) {
    this.balance = balance;
  }



  public void setCard_balance(String card_balance) {
    this.card_balance = card_balance;
  }



  public void setCard_name(String card_name) {
    this.card_name = card_name;
  }



  public void setCard_no(String card_no) {
    this.card_no = card_no;
  }



  public void setCard_points(String card_points) {
    this.card_points = card_points;
  }



  public void setCard_type(String card_type) {
    this.card_type = card_type;
  }



  public void setCredit(String credit) {
    this.credit = credit;
  }


  public void setExtid(String extid){
    this.extid = extid;
  }

  /**
   * Assigns the same thirteen fields as the thirteen-argument constructor, in the same order,
   * storing each value as given, including null. All parameters are strings, so arguments passed
   * in the wrong order still compile.
   */
  public void setHYK(String mbno, String id, String level, String name,
                     String phone, String balance, String points, String card_no,
                     String card_balance, String card_type, String card_name,
                     String card_points,String mbid) {
    this.mbno = mbno;
    this.id = id;
    this.level = level;
    this.name = name;
    this.phone = phone;
    this.balance = balance;
    this.points = points;
    this.card_no = card_no;
    this.card_balance = card_balance;
    this.card_type = card_type;
    this.card_name = card_name;
    this.card_points = card_points;
    this.mbid = mbid;
  }



  public void setId(String id) {
    this.id = id;
  }



  public void setInfo(String info) {
    this.info = info;
  }



  public void setLevel(String level) {
    this.level = level;
  }

  public void setMbid(String mbid) {
    this.mbid = mbid;
  }

  public void setMbno(String mbno) {
    this.mbno = mbno;
  }

  public void setMemo(String memo) {
    this.memo = memo;
  }
  public void setName(String name) {
    this.name = name;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setPoints(String points) {
    this.points = points;
  }



  public void setPromotion(String promotion) {
    this.promotion = promotion;
  }



  public void setState(String state) {
    this.state = state;
  }



  public void setStatus(int status) {
    this.status = status;
  }



  public void setType(int type) {
    this.type = type;
  }



  public Membership() {
  }

  /**
   * Fills the thirteen identity and card fields; the rest keep their defaults, with mb_right and
   * pay left null.
   */
  public Membership(String mbno, String id, String level, String name,
                    String phone, String balance, String points, String card_no,
                    String card_balance, String card_type, String card_name,
                    String card_points, String mbid) {
    this.mbno = mbno;
    this.id = id;
    this.level = level;
    this.name = name;
    this.phone = phone;
    this.balance = balance;
    this.points = points;
    this.card_no = card_no;
    this.card_balance = card_balance;
    this.card_type = card_type;
    this.card_name = card_name;
    this.card_points = card_points;
    this.mbid = mbid;
  }



  /**
   * True only when uses remain (arMaxCount minus usedCount above zero) and amount remains
   * (arMaxAmt minus usedAmt above zero). Counts 3 and 1 with amounts 100 and 120 give false here,
   * while getArAmt returns -20. A null mb_right makes this throw a NullPointerException.
   */
  public boolean hasArAmt(){
    return PriceFormatter.toInt(mb_right.getArMaxCount()) - PriceFormatter.toInt(mb_right.getUsedCount()) > 0 && PriceFormatter.toFloat(mb_right.getArMaxAmt()) - PriceFormatter.toFloat(mb_right.usedAmt) > 0;
  }
}
