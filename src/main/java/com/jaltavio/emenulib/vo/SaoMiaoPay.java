/*
 * Holds two parallel groups of good id, url and code strings, one prefixed ali and one WX, plus
 * rbt and payamt. All start as empty strings, so the getters return an empty string rather than
 * null until a setter runs.
 */
package com.jaltavio.emenulib.vo;

public class SaoMiaoPay {
  /**
   * Fields have package access, so code in the same package can read or write them without going
   * through the accessors.
   */
  String aliGoodId ="";
  String aliUrl ="";
  String aliCode ="";
  String WXGoodId ="";
  String WXUrl ="";
  String WXCode ="";
  String rbt="";

  String payamt = "";

  public String getAliCode() {
    return aliCode;
  }

  public String getAliGoodId() {
    return aliGoodId;
  }

  public String getAliUrl() {
    return aliUrl;
  }

  public String getPayamt() {
    return payamt;
  }

  public String getRbt() {
    return rbt;
  }

  public String getWXCode() {
    return WXCode;
  }

  public String getWXGoodId() {
    return WXGoodId;
  }

  public String getWXUrl() {
    return WXUrl;
  }

  public void setAliCode(String aliCode) {
    this.aliCode = aliCode;
  }

  public void setAliGoodId(String aliGoodId) {
    this.aliGoodId = aliGoodId;
  }

  public void setAliUrl(String aliUrl) {
    this.aliUrl = aliUrl;
  }



  public void setPayamt(String payamt) {
    this.payamt = payamt;
  }

  public void setRbt(String rbt) {
    this.rbt = rbt;
  }

  public void setWXCode(String WXCode) {
    this.WXCode = WXCode;
  }

  public void setWXGoodId(String WXGoodId) {
    this.WXGoodId = WXGoodId;
  }

  public void setWXUrl(String WXUrl) {
    this.WXUrl = WXUrl;
  }

  public SaoMiaoPay() {
  }
}
