/*
 * The parsed reply from the gateway that LeShuaRestClient posts to, produced by the Simple XML
 * converter configured in getClient. Its fields are package-private and have getters only, so
 * values come from deserialisation or from code in the same package.
 */
package com.jaltavio.rest.leshua;

public class LeshuaPay {

        String nonce_str;

        String sub_merchant_id;

        String merchant_id;

        /**
         * error_code, result_code, resp_code and status are ints, so a missing element leaves them
         * at 0. That cannot be told apart from a reply that really sent 0.
         */
        int error_code;

        String error_msg;

        String openid;

        String buyer_pay_amount;

        int result_code;

        int resp_code;

        String sub_openid;

        String leshua_order_id;

        String discount_amount;

        /**
         * The amounts are strings, so parse them before arithmetic. The prepay request sends
         * amount in hundredths.
         */
        String amount;

        String jspay_url;

        int status;
        String resp_msg;

        String td_code;

        String jspay_info;

        String pay_way;

        String third_order_id;

        public int getError_code() {
            return error_code;
        }

        /**
         * pay_time is declared among the getters but is an ordinary field, filled like the rest.
         */
        String pay_time;

        public String getAmount() {
            return amount;
        }

        public String getBuyer_pay_amount() {
            return buyer_pay_amount;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getJspay_info() {
            return jspay_info;
        }

        public String getJspay_url() {
            return jspay_url;
        }

        public String getLeshua_order_id() {
            return leshua_order_id;
        }

        public String getMerchant_id() {
            return merchant_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getOpenid() {
            return openid;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getPay_way() {
            return pay_way;
        }

        public String getResp_msg() {
            return resp_msg;
        }

        public int getResult_code() {
            return result_code;
        }

        public int getStatus() {
            return status;
        }

        public String getSub_merchant_id() {
            return sub_merchant_id;
        }

        public String getSub_openid() {
            return sub_openid;
        }

        public String getTd_code() {
            return td_code;
        }

        public String getThird_order_id() {
            return third_order_id;
        }

        public int getResp_code() {
            return resp_code;
        }

        public String getError_msg() {
            return error_msg;
        }
}
