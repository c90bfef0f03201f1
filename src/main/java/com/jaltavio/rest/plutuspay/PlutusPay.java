package com.jaltavio.rest.plutuspay;

import com.google.gson.Gson;

/**
 * Reply envelope of the Plutus pay gateway. code 0 is success; the business data arrives as a JSON
 * string in result and is parsed only by decode.
 */
public class PlutusPay {
    private int code;
    private String msg;
    private String result;
    private Content paycontent;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Parses result into paycontent only when code is 0. Otherwise it returns false and leaves
     * paycontent as it was.
     */
    public boolean decode() {
        if (code == 0) {
            paycontent = new Gson().fromJson(result, Content.class);
            return true;
        } else
            return false;
    }

    public Content getPaycontent() {
        return paycontent;
    }

    /**
     * The trade. status: "00" for a created QR code; on a query "0" unpaid, "1" paid, "2" failed
     * with error. Amounts are in cents.
     */
    public static class Content {
        String status;
        String qrCode;
        String error;
        String outTradeId;
        String tradeId;
        String tradeAmount;
        String channelDiscount;
        String channelCoupon;
        String payType;
        String openId;
        String caseierNo;
        String payTime;

        public String getStatus() {
            return status;
        }

        public String getQrCode() {
            return qrCode;
        }

        public String getError() {
            return error;
        }

        public String getOutTradeId() {
            return outTradeId;
        }

        public String getTradeId() {
            return tradeId;
        }

        public String getTradeAmount() {
            return tradeAmount;
        }

        public String getChannelDiscount() {
            return channelDiscount;
        }

        public String getChannelCoupon() {
            return channelCoupon;
        }

        public String getPayType() {
            return payType;
        }

        public String getOpenId() {
            return openId;
        }

        public String getCaseierNo() {
            return caseierNo;
        }

        public String getPayTime() {
            return payTime;
        }
    }
}
