package com.jaltavio.emenulib.vo;

/**
 * A payment type, as the server's payment table (f2 name, f3 code, f4 type) and the local
 * payment_info table give it. Code "HYK" is the member card.
 */
public class JieSuanPaymentInfo {
    private String mName;
    private String mCode;
    private String mType = "";

    public JieSuanPaymentInfo(String name, String code) {
        mName = name;
        mCode = code;
    }

    public String getName() {
        return mName;
    }

    public String getCode() {
        return mCode;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }
}
