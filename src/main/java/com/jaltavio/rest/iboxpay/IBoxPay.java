/*
 * Holds one reply from the pay service's unitedtrade endpoints: the Retrofit Gson converter in
 * IboxRestClient fills these String fields from the response JSON, and callers read them back
 * through the getters. Every value, amounts and times included, stays a String as received, so any
 * parsing or unit conversion is up to the caller. A key absent from the response leaves its field
 * null.
 */
package com.jaltavio.rest.iboxpay;

public class IBoxPay {

    /**
     * Field names must equal the JSON keys exactly, since Gson maps them by name with no
     * annotations; renaming one, even shopCounponAmount, stops it from being filled.
     */
    private String channelOrderNo;
    private String confirmCode;
    /**
     * Nothing here checks the outcome fields, so a reply that reports an error still yields a
     * fully built object and callers must inspect these themselves.
     */
    private String errorCode;
    private String errorDesc;
    private String needPasswd;
    private String orderNo;
    /**
     * outOrderNo is the caller's own order number, the same key that request_codepay,
     * request_precreate and request_query send, so a reply can be matched to its order.
     */
    private String outOrderNo;
    private String payChannelOrderNo;
    private String paymentType;
    private String platformAmount;
    private String qrCode;
    private String resultCode;
    private String shopCounponAmount;
    private String subAppId;
    private String subOpenId;
    private String tradeStatus;
    private String tradeTime;
    /**
     * transAmount arrives as text; the request builders send it as a whole number of fen, but this
     * class does no conversion.
     */
    private String transAmount;
    private String userPayAmount;

    public String getChannelOrderNo () {
        return this.channelOrderNo;
    }

    public String getConfirmCode () {
        return this.confirmCode;
    }

    public String getErrorCode () {
        return this.errorCode;
    }

    public String getErrorDesc () {
        return this.errorDesc;
    }

    public String getNeedPasswd () {
        return this.needPasswd;
    }

    public String getOrderNo () {
        return this.orderNo;
    }

    public String getOutOrderNo () {
        return this.outOrderNo;
    }

    public String getPayChannelOrderNo () {
        return this.payChannelOrderNo;
    }

    public String getPaymentType () {
        return this.paymentType;
    }

    public String getPlatformAmount () {
        return this.platformAmount;
    }

    public String getQrCode () {
        return this.qrCode;
    }

    public String getResultCode () {
        return this.resultCode;
    }

    public String getShopCounponAmount () {
        return this.shopCounponAmount;
    }

    public String getSubAppId () {
        return this.subAppId;
    }

    public String getSubOpenId () {
        return this.subOpenId;
    }

    public String getTradeStatus () {
        return this.tradeStatus;
    }

    public String getTradeTime () {
        return this.tradeTime;
    }

    public String getTransAmount () {
        return this.transAmount;
    }

    public String getUserPayAmount () {
        return this.userPayAmount;
    }

    /**
     * Gson writes the fields directly by reflection, so these setters are not needed for
     * deserialisation; they let callers build or adjust an instance by hand.
     */
    public void setChannelOrderNo (String channelOrderNo) {
        this.channelOrderNo = channelOrderNo;
    }

    public void setConfirmCode (String confirmCode) {
        this.confirmCode = confirmCode;
    }

    public void setErrorCode (String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc (String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setNeedPasswd (String needPasswd) {
        this.needPasswd = needPasswd;
    }

    public void setOrderNo (String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOutOrderNo (String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public void setPayChannelOrderNo (String payChannelOrderNo) {
        this.payChannelOrderNo = payChannelOrderNo;
    }

    public void setPaymentType (String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPlatformAmount (String platformAmount) {
        this.platformAmount = platformAmount;
    }

    public void setQrCode (String qrCode) {
        this.qrCode = qrCode;
    }

    public void setResultCode (String resultCode) {
        this.resultCode = resultCode;
    }

    public void setShopCounponAmount (String shopCounponAmount) {
        this.shopCounponAmount = shopCounponAmount;
    }

    public void setSubAppId (String subAppId) {
        this.subAppId = subAppId;
    }

    public void setSubOpenId (String subOpenId) {
        this.subOpenId = subOpenId;
    }

    public void setTradeStatus (String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setTradeTime (String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTransAmount (String transAmount) {
        this.transAmount = transAmount;
    }

    public void setUserPayAmount (String userPayAmount) {
        this.userPayAmount = userPayAmount;
    }
}
