/*
 * Holds one JieBan record: a bancid, begin and end time strings, and lists of BillsInfo and Cates
 * entries. A no-argument instance starts with empty strings and empty lists, while the
 * five-argument constructor and the setters store whatever references they are given, including
 * null.
 */
package com.jaltavio.emenulib.vo;

import java.util.ArrayList;
import java.util.List;

public class JieBan {
  private String bancid ="";

  private List<BillsInfo> bills =new ArrayList<BillsInfo>();

  private List<Cates> cates = new ArrayList<Cates>();

  private String beginTime = "";

  private String endTime = "";

  public String getBancid() {
    return bancid;
  }

  public String getBeginTime() {
    return beginTime;
  }

  /**
   * Returns the stored list itself, so a caller that adds to it changes this record.
   */
  public List<BillsInfo> getBills() {
    return bills;
  }

  public List<Cates> getCates() {
    return cates;
  }

  public String getEndTime() {
    return endTime;
  }


  public void setBancid(String bancid) {
    this.bancid = bancid;
  }

  public void setBeginTime(String beginTime) {
    this.beginTime = beginTime;
  }

  public void setBills(List<BillsInfo> bills) {
    this.bills = bills;
  }

  public void setCates(List<Cates> cates) {
    this.cates = cates;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public JieBan(String bancid, List<BillsInfo> bills, List<Cates> cates,
      String beginTime, String endTime) {
    super();
    this.bancid = bancid;
    this.bills = bills;
    this.cates = cates;
    this.beginTime = beginTime;
    this.endTime = endTime;
  }

  public JieBan() {

  }

}
