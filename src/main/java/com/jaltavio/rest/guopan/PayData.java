package com.jaltavio.rest.guopan;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.dishes.PayHolder;
import app.order.NoticeCallback;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Reply of the dc78 cloud (RestClientDc78.GPApiInterface), also kept as the state of one payment
 * while it runs. Gson fills the fields by name, so each field name is the JSON key. status "1" is
 * success and info the server's message; amounts in pay_amount are in cents.
 */
public class PayData {
    private String state;
    private String status;
    private String info;
    private String payid;
    private String type;
    private String typename;
    private String buyer_id;
    private BigDecimal payamt;
    private String pay_amount;
    private String pay_pt;
    private String src;
    private String time;
    private String date;
    private String table;
    private String code_url;
    private String token;
    private String bzid;
    private String trid;
    private String id;
    private String msname;
    private String area;
    /**
     * The meal periods (餐别) of a pos_get_yuding_canbie reply.
     */
    private List<Menu> list;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    /**
     * The pay mode, e.g. "wx" or "ali".
     */
    public String getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public BigDecimal getPayamt() {
        return payamt;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getPay_pt() {
        return pay_pt;
    }

    public String getSrc() {
        return src;
    }

    public String getTime() {
        return time;
    }

    /**
     * yyyyMMdd.
     */
    public String getDate() {
        return date;
    }

    public String getTable() {
        return table;
    }

    public String getCode_url() {
        return code_url;
    }

    public void setCode_url(String code_url) {
        this.code_url = code_url;
    }

    public String getToken() {
        return token;
    }

    public String getBzid() {
        return bzid;
    }

    public void setBzid(String bzid) {
        this.bzid = bzid;
    }

    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    public String getId() {
        return id;
    }

    public String getMsname() {
        return msname;
    }

    public String getArea() {
        return area;
    }

    public List<Menu> getList() {
        return list;
    }

    /**
     * Fills the payment receipt template at path. Keys: SHOPNAME, ORDERNO (pay id), TRADENO (trade
     * id), PAYTYPE, BUYER, AMOUNT, USERNAME, PRNTIME; other keys give "". A missing template gives
     * "".
     */
    public String getTextBillString(String path) {
        PayHolder ph = new PayHolder(path);
        ph.fillScanTemplate(0, new NoticeCallback() {
            @Override
            public String GetValue(String key, String format, int num) {
                key = key.toUpperCase();
                if (key.equals("SHOPNAME")) {
                    return AppConfig.storeCode.equals("") ? DataStore.getInstance().getCurrentUser().getName() : AppConfig.storeCode;
                } else if (key.equals("ORDERNO")) {
                    return payid == null ? "" : payid;
                } else if (key.equals("TRADENO")) {
                    return trid == null ? "" : trid;
                } else if (key.equals("PAYTYPE")) {
                    return type == null ? "" : type;
                } else if (key.equals("BUYER")) {
                    return buyer_id == null ? "" : buyer_id;
                } else if (key.equals("AMOUNT")) {
                    return payamt == null ? "" : payamt.toPlainString();
                } else if (key.equals("USERNAME")) {
                    return DataStore.getInstance().getCurrentUser().getName();
                } else if (key.equals("PRNTIME")) {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                }
                return "";
            }
        });
        return (String) ph.second;
    }

    /**
     * A meal period (餐别) that can be reserved. state "0" shows it greyed; dgmid is the menu id of
     * its dishes.
     */
    public static class Menu {
        private String name;
        private String times_name;
        private String state;
        private String dgmid;
        private String delivtime;

        public String getName() {
            return name;
        }

        /**
         * null when the period has no time range.
         */
        public String getTimes_name() {
            return times_name;
        }

        public String getState() {
            return state;
        }

        public String getDgmid() {
            return dgmid;
        }

        public String getDelivtime() {
            return delivtime;
        }
    }

    /**
     * The payment of a member transaction (Membership.pay).
     */
    public static class Pay {
        private String id;
        private float payamt;
        private float payar;
        private int paypt;

        public String getId() {
            return id;
        }

        public float getPayAmt() {
            return payamt;
        }

        public float getPayAr() {
            return payar;
        }

        public int getPayPt() {
            return paypt;
        }
    }
}
