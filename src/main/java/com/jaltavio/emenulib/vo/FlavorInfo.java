package com.jaltavio.emenulib.vo;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * A flavor (口味) or cook style, as the server's kouw table and the local flavor_info table give it:
 * f1 id, f2 name, f4 category, f3 "1" = cook style (f3 is also kept as the cook state), f6 price,
 * f7 price state. A flavor whose id equals its category is the category's header.
 */
public class FlavorInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mId;
    private String mName;
    private String mCate;
    private boolean mIsCookStyle;
    private float mPrice;
    private String mPriceState = "";
    private String mCookState;
    private boolean mSelected;

    public FlavorInfo(String id, String name, String cate, boolean isCookStyle, float price,
                      String priceState, String cookState) {
        this(id, name, cate, isCookStyle, cookState);
        mPrice = price;
        mPriceState = priceState;
    }

    /**
     * Without a price: the price stays 0 and the price state "".
     */
    public FlavorInfo(String id, String name, String cate, boolean isCookStyle, String cookState) {
        mId = id;
        mName = name;
        mCate = cate;
        mIsCookStyle = isCookStyle;
        mCookState = cookState;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * The name as a flavor button shows it, with its extra charge when there is one, e.g. "加辣+2".
     */
    public String getViewName() {
        if (mPrice > 0) {
            return mName + "+" + new DecimalFormat("#.##").format(mPrice);
        }
        return mName;
    }

    public String getmCate() {
        return mCate;
    }

    public boolean isIsCookStyle() {
        return mIsCookStyle;
    }

    public float getmPrice() {
        return mPrice;
    }

    public String getmPriceState() {
        return mPriceState;
    }

    public String getCookState() {
        return mCookState;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }
}
