package com.jaltavio.emenulib.vo;

import app.checkout.AppConfig;

import java.util.ArrayList;

/**
 * A dish category, as the server's stCategory table (f1 code, f2 name, eng, f3 parent code, f4
 * order) and the local dishes_type_info table give it, with the dishes filed under it.
 */
public class DishCategoryInfo {
    private String mDishCategoryCode;
    private String mDishCategoryName;
    private String mCategoryNameEng;
    private String mParentCode;
    private int mIndex;
    private boolean mHasChildCate;
    private int mStartPage;
    private ArrayList<FoodInfo> mDishInfos = new ArrayList<FoodInfo>();

    public DishCategoryInfo(String code, String name, String nameEng, String parentCode, int index) {
        mDishCategoryCode = code;
        mDishCategoryName = name;
        mCategoryNameEng = nameEng;
        mParentCode = parentCode;
        mIndex = index;
    }

    public String getDishCategoryCode() {
        return mDishCategoryCode;
    }

    public String getDishCategoryName() {
        return mDishCategoryName;
    }

    public String getmCategoryNameEng() {
        return mCategoryNameEng;
    }

    public String getParentCode() {
        return mParentCode;
    }

    public int getIndex() {
        return mIndex;
    }

    public boolean isHasChildCate() {
        return mHasChildCate;
    }

    public void setHasChildCate(boolean hasChildCate) {
        mHasChildCate = hasChildCate;
    }

    public void addDishInfo(FoodInfo food) {
        mDishInfos.add(food);
    }

    public ArrayList<FoodInfo> getAllDishInfos() {
        return mDishInfos;
    }

    public int getDishNumber() {
        return mDishInfos.size();
    }

    /**
     * Pages of AppConfig.pageSize dishes, the last one partly filled.
     */
    public int getPages() {
        return (mDishInfos.size() + AppConfig.pageSize - 1) / AppConfig.pageSize;
    }

    /**
     * -1 for a category without dishes.
     */
    public void setStartPage(int startPage) {
        mStartPage = startPage;
    }
}
