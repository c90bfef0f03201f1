/*
 * Read-only result of a payment gateway call: all twenty fields are Strings with getters and no
 * setters, so values arrive only by reflection-based mapping. AllinRestClient registers a Gson
 * converter for the Call and Observable results of its PayInterface. Gson fills a field only when
 * a JSON key matches its exact name, and missing keys leave it null.
 */
package com.jaltavio.rest.allinpay;

public class AllinPay {
    private String appid;
    private String chnldata;
    private String chnlid;
    private String chnltrxid;
    private String cmid;
    private String cusid;
    private String errmsg;
    private String fee;
    private String fintime;
    private String initamt;
    private String payinfo;
    private String randomstr;
    private String reqsn;
    private String retcode;
    private String retmsg;
    private String sign;
    /**
     * Kept as the raw response text, so any arithmetic needs parsing first; request_precreate
     * sends this key in hundredths of the amount.
     */
    private String trxamt;
    private String trxcode;
    private String trxid;
    private String trxstatus;

    public String getAppid() {
        return appid;
    }

    public String getChnldata() {
        return chnldata;
    }

    public String getChnlid() {
        return chnlid;
    }

    public String getChnltrxid() {
        return chnltrxid;
    }

    public String getCmid() {
        return cmid;
    }

    public String getCusid() {
        return cusid;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getFee() {
        return fee;
    }

    public String getFintime() {
        return fintime;
    }

    public String getInitamt() {
        return initamt;
    }

    public String getPayinfo() {
        return payinfo;
    }

    public String getRandomstr() {
        return randomstr;
    }

    public String getReqsn() {
        return reqsn;
    }

    public String getRetcode() {
        return retcode;
    }

    public String getRetmsg() {
        return retmsg;
    }

    public String getSign() {
        return sign;
    }

    public String getTrxamt() {
        return trxamt;
    }

    public String getTrxcode() {
        return trxcode;
    }

    public String getTrxid() {
        return trxid;
    }

    public String getTrxstatus() {
        return trxstatus;
    }
}
