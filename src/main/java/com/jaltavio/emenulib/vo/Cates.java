/*
 * Holds a name with credit and debit strings, all given to the one constructor and replaceable
 * through setters; values are stored exactly as passed, with no parsing.
 */
package com.jaltavio.emenulib.vo;

public class Cates {
    private String acname;
    private String credit;
    private String debit;
    public Cates(String acname,String credit,String debit) {
        this.acname=acname;
        this.credit=credit;
        this.debit=debit;
    }
    public String getAcname() {
        return acname;
    }

    public String getCredit() {
        return credit;
    }

    public String getDebit() {
        return debit;
    }

    public void setAcname(String acname) {
        this.acname = acname;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setDebit(String debit) {
        this.debit = debit;
    }
}
