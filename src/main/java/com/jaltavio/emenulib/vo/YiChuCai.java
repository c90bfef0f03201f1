/*
 * Mutable holder for four string fields with plain accessors; every field starts null, and
 * quantity is kept as text, so any arithmetic needs the caller to parse it first.
 */
package com.jaltavio.emenulib.vo;

public class YiChuCai {
    private String caipin;
    private String danwei;
    private String qty;
    private String taihao;

    public String getCaipin() {
        return caipin;
    }

    public String getDanwei() {
        return danwei;
    }

    public String getQty() {
        return qty;
    }

    public String getTaihao() {
        return taihao;
    }

    public void setCaipin(String caipin) {
        this.caipin = caipin;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setTaihao(String taihao) {
        this.taihao = taihao;
    }
}
