/*
 * Models a payment reply whose business data arrives as a JSON string in result: Gson fills the
 * outer fields, and decode parses result into a Content that getPaycontent then returns.
 * Content.getUrl reads the link from the nested Pay_Info when one is present.
 */
package com.jaltavio.rest.ikudot;

import com.google.gson.Gson;

public class IKPay {
    private int code;
    private String result;
    private String msg;
    private String sign_type;
    private Content paycontent;
    private String sign;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    /**
     * Only code 0 parses result; any other code returns false and leaves paycontent as it was. A
     * null result still returns true, with paycontent set to null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public boolean decode() {
        if (code == 0) {
            System.out.println("业务数据:" + result);
            Gson gson = new Gson();
            paycontent = gson.fromJson(result, Content.class);

            return true;
        } else
            return false;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSign_type() {
        return sign_type;
    }

    public Content getPaycontent() {
        return paycontent;
    }

    public void setPaycontent(Content paycontent) {
        this.paycontent = paycontent;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Gson fills these package-private fields by their exact snake_case names; with no no-argument
     * constructor, it creates the instance without running the one below, so values come from the
     * JSON alone.
     */
    public static class Content {
        int status;
        String pay_no;
        String payment;
        int fee;
        String out_trade_no;
        String pay_time;
        String body;
        String nonce_str;
        int received_fee;
        String sign_type;
        String timestamp;
        String app_id;
        Pay_Info pay_info;
        String pay_sign;
        String url;


        public Content(String pay_no, String payment, int fee, String pay_time) {
            this.pay_no = pay_no;
            this.payment = payment;
            this.fee = fee;
            this.pay_time = pay_time;
        }


        public String getPay_time() {
            return pay_time;
        }

        public String getApp_id() {
            return app_id;
        }

        public Pay_Info getPay_info() {
            return pay_info;
        }

        public String getPay_sign() {
            return pay_sign;
        }

        /**
         * Prefers the nested pay_info.url and falls back to the top-level url only when pay_info
         * is absent; a pay_info present without a url yields null.
         */
        public String getUrl() {
            if (pay_info != null) {
                return pay_info.getUrl();
            }
            else {
                return url;
            }
        }

        /**
         * Exposes the out_trade_no key under a different getter name.
         */
        public String getTrade_no() {
            return out_trade_no;
        }

        public int getStatus() {
            return status;
        }

        public String getPay_no() {
            return pay_no;
        }

        public String getPayment() {
            return payment;
        }

        public int getFee() {
            return fee;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getTimestamp() {
            return timestamp;
        }
     }


    public static class Pay_Info {
        String url;

        public Pay_Info() {
        }

        public String getUrl() {
            return url;
        }

    }
}
