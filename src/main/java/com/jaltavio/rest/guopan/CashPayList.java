package com.jaltavio.rest.guopan;

import java.util.List;

/**
 * Reply of cash_paylist: the day's payments. status "1" is success, info the server's message.
 */
public class CashPayList {
    private String status;
    private String info;
    private List<PayData> list;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public List<PayData> getList() {
        return list;
    }
}
