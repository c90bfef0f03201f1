package com.jaltavio.emenulib.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One dish of the menu, as the server's caip table (ServerClient.getFoods) and the local dish_info
 * table give it. It is Serializable, with its cook and unit lists, because DeskDishInfo copies it.
 * The flag (caip f12, dish_flag) holds the dish's kinds as bits, see the FLAG_ constants.
 */
public class FoodInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int FLAG_PACKAGE = 1;       // 套餐
    public static final int FLAG_PACKAGE_DISH = 2;  // 套餐内的菜
    public static final int FLAG_CUSTOM = 4;        // 临时菜，点菜时改名
    public static final int FLAG_BY_QUANTITY = 8;   // 按条/只计数
    public static final int FLAG_NEED_DETAIL = 16;  // 点菜时打开明细
    public static final int FLAG_STOPED = 32;       // 停售
    public static final int FLAG_MUST = 64;         // 必选做法

    private String mId;
    private String mCode;
    private String mPinyinCode;
    private String mName;
    private String mSize;
    private String mUnit;
    private float mPrice;
    private boolean mVariablePrice;
    private float mCost;
    private float mGrossProfit;
    private String mNameEn = "";
    private String mNameJp = "";
    private int mFlag;
    private float mHyjPrice;
    private ImageInfo mImage;
    private int mIndex;
    private String mWeekSchedule = "";
    private float mMinQty;
    private float mLimitQty;
    private boolean mWine;
    private boolean mSelected;
    private boolean mRecommend;
    private boolean mRecommendNew;
    private float mCanReplaceDishQty;
    private String mCanReplaceUnit = "";
    /**
     * Pieces (条/只) in one unit of the dish. Nothing sets it, so it stays 1.
     */
    private float mDefaultConversion = 1;
    private ArrayList<String> mCategoryCodes = new ArrayList<String>();
    private List<CookInfo> mCookInfos = new ArrayList<CookInfo>();
    private ArrayList<UnitInfo> mUnits = new ArrayList<UnitInfo>();

    /**
     * Comma list of the ids of the cook styles the dish offers (caip f11, dish_cook_type).
     */
    public String mZuofs = "";
    /**
     * Comma list parallel to mZuofs, each entry "price;state" (caip f13, dish_cook_price).
     */
    public String mZuofPrices = "";

    /**
     * From the server: f1 id, f2 code, f3 pinyin code, f4 name, f5 size, f6 unit, f7 price, f9
     * variable price, f14 cost, f15 gross profit, f16 English name, f17 Japanese name, f12 flag,
     * f18 member price.
     */
    public FoodInfo(String id, String code, String pinyinCode, String name, String size, String unit,
                    float price, boolean variablePrice, float cost, float grossProfit, String nameEn,
                    String nameJp, int flag, float hyjPrice) {
        this(id, code, pinyinCode, name, size, unit, price, variablePrice, cost, flag, null, hyjPrice);
        mGrossProfit = grossProfit;
        mNameEn = nameEn;
        mNameJp = nameJp;
    }

    /**
     * From a dish_info row: names, gross profit and the rest are set afterwards.
     */
    public FoodInfo(String id, String code, String pinyinCode, String name, String size, String unit,
                    float price, boolean variablePrice, float cost, int flag, ImageInfo image,
                    float hyjPrice) {
        mId = id;
        mCode = code;
        mPinyinCode = pinyinCode;
        mName = name;
        mSize = size;
        mUnit = unit;
        mPrice = price;
        mVariablePrice = variablePrice;
        mCost = cost;
        mFlag = flag;
        mImage = image;
        mHyjPrice = hyjPrice;
    }

    public String getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }

    public String getPinyinCode() {
        return mPinyinCode;
    }

    public String getName() {
        return mName;
    }

    public String getSize() {
        return mSize;
    }

    public String getUnit() {
        return mUnit;
    }

    public float getPrice() {
        return mPrice;
    }

    public boolean isVariablePrice() {
        return mVariablePrice;
    }

    public float getCost() {
        return mCost;
    }

    public float getGrossProfit() {
        return mGrossProfit;
    }

    public void setGrossProfit(float grossProfit) {
        mGrossProfit = grossProfit;
    }

    public String getNameEn() {
        return mNameEn;
    }

    public void setNameEn(String nameEn) {
        mNameEn = nameEn;
    }

    public String getNameJp() {
        return mNameJp;
    }

    public void setNameJp(String nameJp) {
        mNameJp = nameJp;
    }

    public int getFlag() {
        return mFlag;
    }

    public float getmHyjPrice() {
        return mHyjPrice;
    }

    public boolean isPackage() {
        return (mFlag & FLAG_PACKAGE) != 0;
    }

    public boolean isIsPackegDish() {
        return (mFlag & FLAG_PACKAGE_DISH) != 0;
    }

    public boolean isCustom() {
        return (mFlag & FLAG_CUSTOM) != 0;
    }

    public boolean isByQuantity() {
        return (mFlag & FLAG_BY_QUANTITY) != 0;
    }

    public boolean isNeedDetail() {
        return (mFlag & FLAG_NEED_DETAIL) != 0;
    }

    public boolean isStoped() {
        return (mFlag & FLAG_STOPED) != 0;
    }

    public boolean isMust() {
        return (mFlag & FLAG_MUST) != 0;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * Seven '0'/'1' characters, Monday first. Shorter text means every day.
     */
    public String getmWeekSchedule() {
        return mWeekSchedule;
    }

    public void setmWeekSchedule(String weekSchedule) {
        mWeekSchedule = weekSchedule;
    }

    public float getMinQty() {
        return mMinQty;
    }

    public void setMinQty(float minQty) {
        mMinQty = minQty;
    }

    public float getLimitQty() {
        return mLimitQty;
    }

    public void setLimitQty(float limitQty) {
        mLimitQty = limitQty;
    }

    public void setWine(boolean wine) {
        mWine = wine;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void setRecommend(boolean recommend) {
        mRecommend = recommend;
    }

    public void setRecommendNew(boolean recommendNew) {
        mRecommendNew = recommendNew;
    }

    public float getCanReplaceDishQty() {
        return mCanReplaceDishQty;
    }

    public void setCanReplaceDishQty(float canReplaceDishQty) {
        mCanReplaceDishQty = canReplaceDishQty;
    }

    public String getCanReplaceUnit() {
        return mCanReplaceUnit;
    }

    public void setCanReplaceUnit(String canReplaceUnit) {
        mCanReplaceUnit = canReplaceUnit;
    }

    public float getDefaultConversion() {
        return mDefaultConversion;
    }

    /**
     * The first code is the dish's own category (dish_type).
     */
    public ArrayList<String> getCategoryCodes() {
        return mCategoryCodes;
    }

    /**
     * A code already held is not added twice.
     */
    public void addCategory(String code) {
        if (!mCategoryCodes.contains(code)) {
            mCategoryCodes.add(code);
        }
    }

    public List<CookInfo> getCookInfos() {
        return mCookInfos;
    }

    public void addCookInfo(String id, String style, float price, String state) {
        mCookInfos.add(new CookInfo(id, style, price, state));
    }

    public void clearCookInfoSelected() {
        for (CookInfo cook : mCookInfos) {
            cook.setSelected(false);
        }
    }

    public ArrayList<UnitInfo> getUnits() {
        return mUnits;
    }

    /**
     * Returns null when the dish has no unit of that name.
     */
    public UnitInfo getUnitInfo(String unitName) {
        for (UnitInfo unit : mUnits) {
            if (unit.getUnitName().equals(unitName)) {
                return unit;
            }
        }
        return null;
    }

    /**
     * A unit whose code the dish already has replaces it in place, so the list keeps one entry per
     * code.
     */
    public void addUnitInfo(String code, String unitName, float price) {
        UnitInfo unit = new UnitInfo(code, unitName, price);
        for (int i = 0; i < mUnits.size(); i++) {
            if (mUnits.get(i).mCode.equals(code)) {
                mUnits.set(i, unit);
                return;
            }
        }
        mUnits.add(unit);
    }

    /**
     * A cook style (做法) the dish offers. state "1" adds the price once, "2" and "4" use the price
     * as a multiplier on the dish, "0" charges the price per count (see DeskDishInfo.getAllPrice).
     */
    public static class CookInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String mID;
        private String mStyle;
        private float mPrice;
        private String mState;
        private boolean mSelected;
        private float mZfCount = 1;

        public CookInfo(String id, String style, float price, String state) {
            mID = id;
            mStyle = style;
            mPrice = price;
            mState = state;
        }

        public String getmID() {
            return mID;
        }

        public String getStyle() {
            return mStyle;
        }

        public float getPrice() {
            return mPrice;
        }

        public String getState() {
            return mState;
        }

        public boolean isSelected() {
            return mSelected;
        }

        public void setSelected(boolean selected) {
            mSelected = selected;
        }

        public float getmZfCount() {
            return mZfCount;
        }

        public void setmZfCount(float zfCount) {
            mZfCount = zfCount;
        }
    }

    /**
     * A unit (规格) the dish is sold in, with its price. One unit holds one piece (条/只).
     */
    public static class UnitInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String mCode;
        private String mUnitName;
        private float mPrice;
        private float mConversion = 1;

        public UnitInfo(String code, String unitName, float price) {
            mCode = code;
            mUnitName = unitName;
            mPrice = price;
        }

        public String getUnitName() {
            return mUnitName;
        }

        public float getPrice() {
            return mPrice;
        }

        public float getUnitPrice() {
            return mPrice;
        }

        public float getConversion() {
            return mConversion;
        }
    }
}
