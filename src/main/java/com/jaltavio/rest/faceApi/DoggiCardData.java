/*
 * Serializable holder for card and order data: balances and amounts as floats, identifiers and
 * messages as strings, and three lists of nested records for transactions, orders and summaries.
 * Some fields have only getters and others both, so the read-only ones must be filled by whatever
 * builds the object rather than through setters. getSummery and Order.getPayType are the only
 * accessors that do more than return a field.
 */
package com.jaltavio.rest.faceApi;

import java.io.Serializable;
import java.util.ArrayList;

public class DoggiCardData implements Serializable {
    /**
     * Amounts are binary floats, so decimal values like 0.1 are approximated; round before
     * comparing or summing money.
     */
    private float balance;
    /**
     * cardNo and card_no are separate fields: getQrCardNo reads cardNo, while getCard_no and
     * setCard_no touch only card_no, so setting one never changes the other.
     */
    private String cardNo;
    private String card_no;
    private String card_type;
    private String card_type_name;
    private float change_balance;
    private String device_name;
    private String device_no;
    private float gift;
    private boolean manage_card;
    private String merch_name;
    private String mobile;
    private float money;
    private String msg;
    private String name;
    /**
     * The three lists have no setters and stay null unless filled elsewhere; getOrderList and
     * getTrans return them directly, so callers may get null or change the shared list.
     */
    private ArrayList<DoggiCardData.Order> orderlist;
    private String order_no;
    private ArrayList<DoggiCardData.Summery> ordersum;
    private int pay_type;
    private int rel;
    private boolean res;
    private String req_no;
    private int times;
    private String token;
    private ArrayList<DoggiCardData.CardTran> trans;

    public float getBalance() {
        return balance;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getCard_type_name() {
        return card_type_name;
    }

    public float getChange_balance() {
        return change_balance;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_no() {
        return device_no;
    }

    public float getGift() {
        return gift;
    }

    public String getMerch_name() {
        return merch_name;
    }

    public String getMobile() {
        return mobile;
    }

    public float getMoney() {
        return money;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public ArrayList<DoggiCardData.Order> getOrderList() {
        return orderlist;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getQrCardNo() {
        return cardNo;
    }

    public int getRel() {
        return rel;
    }

    public String getReq_no() {
        return req_no;
    }

    /**
     * Returns only the first summary, or null when the list is null or empty; later entries are
     * ignored.
     */
    public DoggiCardData.Summery getSummery() {
        ArrayList<DoggiCardData.Summery> summaries = ordersum;
        return summaries != null && summaries.size() > 0 ? ordersum.get(0) : null;
    }

    public int getTimes() {
        return times;
    }

    public String getToken() {
        return token;
    }

    public ArrayList<DoggiCardData.CardTran> getTrans() {
        return trans;
    }

    public boolean isManage_card() {
        return manage_card;
    }

    public boolean isRes() {
        return res;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setChange_balance(float change_balance) {
        this.change_balance = change_balance;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public void setGift(float gift) {
        this.gift = gift;
    }

    public void setManage_card(boolean manage_card) {
        this.manage_card = manage_card;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRel(int rel) {
        this.rel = rel;
    }

    public void setReq_no(String req_no) {
        this.req_no = req_no;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Read-only transaction line with separate gift and normal account amounts; fields start null
     * or 0.0f.
     */
    public static class CardTran {
        private String card_no;
        private String create_time;
        private float gift_account;
        private String log_type;
        private float normal_account;

        public String getCard_no() {
            return card_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public float getGift_account() {
            return gift_account;
        }

        public String getLog_type() {
            return log_type;
        }

        public float getNormal_account() {
            return normal_account;
        }
    }

    /**
     * Field names keep their capitals, such as OrderNo; getPayType is the only accessor here that
     * rewrites a value.
     */
    public static class Order {
        private String CreateTime;
        private float GiftAccount;
        private float NormalAccount;
        private String OrderNo;
        private String payType;

        public String getCreateTime() {
            return CreateTime;
        }

        public float getGiftAccount() {
            return GiftAccount;
        }

        public float getNormalAccount() {
            return NormalAccount;
        }

        public String getOrderNo() {
            return OrderNo;
        }

        public String getPayType() {
            // Swaps exactly "Card" for a fixed Chinese label and passes other values through
            // unchanged; the match is case-sensitive, and a null payType throws
            // NullPointerException.
            return payType.equals("Card") ? "会员卡" : payType;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public void setGiftAccount(float giftAccount) {
            GiftAccount = giftAccount;
        }

        public void setNormalAccount(float normalAccount) {
            NormalAccount = normalAccount;
        }

        public void setOrderNo(String orderNo) {
            OrderNo = orderNo;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }
    }

    /**
     * Read-only totals with charge and sale counts as int, amounts as float and OperDate as raw
     * text.
     */
    public static class Summery {
        private float ChargeAmount;
        private int ChargeCount;
        private String OperDate;
        private float SaleAmount;
        private int SaleCount;

        public float getChargeAmount() {
            return ChargeAmount;
        }

        public int getChargeCount() {
            return ChargeCount;
        }

        public String getOperDate() {
            return OperDate;
        }

        public float getSaleAmount() {
            return SaleAmount;
        }

        public int getSaleCount() {
            return SaleCount;
        }
    }
}
