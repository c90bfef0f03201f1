/*
 * Mutable record of one payment entry: a name, a float amount and balance, a mode, a source and an
 * order id, set through either constructor or the setters.
 */
package com.jaltavio.emenulib.vo;

public class ZuheInfo {
    private String from;
    private String nameString;
    private String oid;
    /**
     * Amounts are binary floats, so values like 0.1 are not held exactly; round before comparing
     * them or converting to integer units.
     */
    private float paybalance;
    private String paymode;
    private float payprice;

    public ZuheInfo() {
    }

    /**
     * Fills every field except paybalance, which stays 0.0f until setPaybalance is called.
     */
    public ZuheInfo(String nameString, float payprice, String paymode, String from, String oid) {
        this.nameString = nameString;
        this.payprice = payprice;
        this.paymode = paymode;
        this.from = from;
        this.oid = oid;
    }

    public String getFrom() {
        return from;
    }

    public String getNameString() {
        return nameString;
    }

    public String getOid() {
        return oid;
    }

    public float getPaybalance() {
        return paybalance;
    }

    public String getPaymode() {
        return paymode;
    }

    public float getPayprice() {
        return payprice;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setNameString(String nameString) {
        this.nameString = nameString;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPaybalance(float paybalance) {
        this.paybalance = paybalance;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public void setPayprice(float payprice) {
        this.payprice = payprice;
    }
}
