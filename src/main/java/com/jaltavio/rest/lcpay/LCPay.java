/*
 * Holds one response from the payment gateway that LCPayRestClient calls. Gson fills it from the
 * JSON reply because each field name matches a JSON key exactly, underscores included. Every value
 * is kept as text, with no conversion or checks.
 */
package com.jaltavio.rest.lcpay;

/**
 * Gson sets these fields directly by reflection, so the setters below are not called while a
 * response is parsed and only matter for code that builds an instance by hand.
 */
public class LCPay {

    private String attach;
    private String channel_order_no;
    private String channel_trade_no;
    private String end_time;
    private String merchant_name;
    private String merchant_no;
    /**
     * Matches the out_trade_no key that the cancel, close, query and refund requests send. That
     * lets a reply be tied back to the order it answers.
     */
    private String out_trade_no;
    private String pay_time;
    private String pay_trace;
    private String pay_type;
    /**
     * Both amounts stay strings, so they must be parsed before any arithmetic. Requests send
     * total_fee in hundredths: 12.34 goes out as "1234".
     */
    private String receipt_fee;
    /**
     * The status codes are strings, so compare them with equals rather than ==. A key missing from
     * the reply leaves the field null.
     */
    private String result_code;
    private String return_code;
    private String return_msg;
    private String terminal_id;
    private String terminal_time;
    /**
     * Requests fill the key of the same name with a letter plus a yyyyMMddHHmmss timestamp, or
     * with a caller-supplied value for codepay and precreate.
     */
    private String terminal_trace;
    private String total_fee;
    private String trade_state;
    private String user_id;

    public String getAttach() {
        return attach;
    }

    public String getChannel_order_no() {
        return channel_order_no;
    }

    public String getChannel_trade_no() {
        return channel_trade_no;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_trace() {
        return pay_trace;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getReceipt_fee() {
        return receipt_fee;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getReturn_code() {
        return return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public String getTerminal_time() {
        return terminal_time;
    }

    public String getTerminal_trace() {
        return terminal_trace;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getTrade_state() {
        return trade_state;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * None of the setters validate anything, so null or empty values are stored as given.
     */
    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setChannel_order_no(String channel_order_no) {
        this.channel_order_no = channel_order_no;
    }

    public void setChannel_trade_no(String channel_trade_no) {
        this.channel_trade_no = channel_trade_no;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setPay_trace(String pay_trace) {
        this.pay_trace = pay_trace;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setReceipt_fee(String receipt_fee) {
        this.receipt_fee = receipt_fee;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public void setTerminal_time(String terminal_time) {
        this.terminal_time = terminal_time;
    }

    public void setTerminal_trace(String terminal_trace) {
        this.terminal_trace = terminal_trace;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setTrade_state(String trade_state) {
        this.trade_state = trade_state;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
