/*
 * Holds a payment service reply in the shape Gson fills it: a Header with processing and error
 * details, a Result with the transaction record, and result_value, which DataInterceptor writes
 * before parsing. Field names match the reply's JSON keys, capitals included, because Gson maps by
 * field name. Only the outer class has setters; the nested types expose getters alone.
 */
package com.jaltavio.rest.techtrans;

public class TechTransPay {

    /**
     * Fields are package-private with getters only, so outside this package they are set just by
     * Gson's reflection.
     */
    public static class ReturnHeader{
        /**
         * Stays 0 when the reply has no ProcessTime key, while the String fields stay null.
         */
        int ProcessTime;
        String ErrorCode;
        String ErrorMSG;
        String CRC;
        String PayTypeCode;
        String PayTypeDesci;
        String Alert;
        String PostObj;
        String ResObj;
        String ResDateTime;

        public String getAlert() {
            return Alert;
        }

        public String getCRC() {
            return CRC;
        }

        public String getErrorCode() {
            return ErrorCode;
        }

        public String getErrorMSG() {
            return ErrorMSG;
        }

        public String getPayTypeCode() {
            return PayTypeCode;
        }

        public String getPayTypeDesci() {
            return PayTypeDesci;
        }

        public String getPostObj() {
            return PostObj;
        }

        public int getProcessTime() {
            return ProcessTime;
        }

        public String getResDateTime() {
            return ResDateTime;
        }

        public String getResObj() {
            return ResObj;
        }
    }

    /**
     * Transaction record of a reply. Amounts such as TotalFee, CouponFee and ActualFee are kept as
     * the strings the service sends, so any arithmetic needs them parsed first.
     */
    public static class ReturnResult{
        String SN;
        String Txdate;
        String SalesDocNo;
        String PayTypeCode;
        String PayStore;
        //付款者ID
        String BuyerID;
        //交易单号
        String TradeNO;
        //商户订单号
        String OutID;
        String RefundTradeNO;
        String RefundOutID;
        //总金额
        String TotalFee;
        //优惠劵抵扣金额
        String CouponFee;
        //折扣金额
        String DiscountAmt;
        //实付金额
        String ActualFee;
        //支付返回结果
        String Status;
        //支付类型
        String TXType;
        //会计日期
        String OfficialDate;
        //当次交易资讯
        String ExtResult;
        public String getActualFee() {
            return ActualFee;
        }
        public String getBuyerID() {
            return BuyerID;
        }
        public String getCouponFee() {
            return CouponFee;
        }
        public String getDiscountAmt() {
            return DiscountAmt;
        }
        public String getExtResult() {
            return ExtResult;
        }
        public String getOfficialDate() {
            return OfficialDate;
        }
        public String getOrgCRC() {
            return OrgCRC;
        }
        public String getOutID() {
            return OutID;
        }
        public String getPayStore() {
            return PayStore;
        }
        public String getPayTypeCode() {
            return PayTypeCode;
        }
        public String getRefundOutID() {
            return RefundOutID;
        }
        public String getRefundTradeNO() {
            return RefundTradeNO;
        }
        public String getSN() {
            return SN;
        }
        public String getSalesDocNo() {
            return SalesDocNo;
        }
        public String getStatus() {
            return Status;
        }
        public String getTXType() {
            return TXType;
        }
        public String getTotalFee() {
            return TotalFee;
        }
        public String getTradeNO() {
            return TradeNO;
        }
        public String getTxdate() {
            return Txdate;
        }

        /**
         * Declared after the getters but mapped like the other fields; getOrgCRC returns it.
         */
        String OrgCRC;

    }

    /**
     * Filled from the Header key of the reply; null when that key is absent.
     */
    private ReturnHeader Header;

    /**
     * Filled from the Result key. For gettoken replies DataInterceptor removes that key, so this
     * stays null and the token text arrives in result_value.
     */
    private ReturnResult Result;
    /**
     * Written by DataInterceptor. It holds the former Result string for gettoken URLs and an empty
     * string for URLs other than RegisterFace. RegisterFace replies do not get it added, so it
     * stays null unless the service sends it.
     */
    private String  result_value;

    public ReturnHeader getHeader() {
        return Header;
    }

    public ReturnResult getResult() {
        return Result;
    }

    public String getResult_value() {
        return result_value;
    }

    public void setHeader(ReturnHeader header) {
        Header = header;
    }

    public void setResult(ReturnResult result) {
        Result = result;
    }

    public void setResult_value(String result_value) {
        this.result_value = result_value;
    }
}
