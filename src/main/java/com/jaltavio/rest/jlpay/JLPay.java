package com.jaltavio.rest.jlpay;

/**
 * Reply from the JL pay gateway, read-only. Gson fills the fields by name, so each field name is
 * the JSON key. ret_code "00" means the request was taken; status "1" waits for the customer, "2"
 * is paid. Amounts are in cents.
 */
public class JLPay {
    private String ret_code;
    private String ret_msg;
    private String status;
    private String total_fee;
    private String discount_amount;
    private String pay_type;
    private String out_trade_no;
    private String transaction_id;
    private String trans_time;
    private String sub_openid;
    private String code_url;

    public String getRet_code() {
        return ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getTrans_time() {
        return trans_time;
    }

    public String getSub_openid() {
        return sub_openid;
    }

    public String getCode_url() {
        return code_url;
    }
}
