/*
 * Holds one dish line on a table order and works out its price and display state. A line is built
 * from a FoodInfo, from explicit values, or by copying another line; the cook option list is
 * deep-copied through Java serialization, so selecting options changes only this line. getAllPrice
 * and getHyAllPrice add the selected cook options into mZfPrice and add that to the base line
 * total, unless mmAmt overrides the result. setmFlavorIds parses a comma list of ids against the
 * cook options and the DishRepository flavor list, filling mFeels, mFlavorNames and otherRequire.
 * getmFlavorInfos and getmFlavorList then mark repository flavors as selected from mFeels, and
 * mState drives the color, label and string resource lookups.
 */
package com.jaltavio.emenulib.vo;

import com.jaltavio.emenulib.R;

import app.datastore.DataStore;
import app.datastore.DishRepository;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class DeskDishInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mId;
    private String mDishInfoId;
    private String mDishInfoName;
    private int mState;
    private float mCount;
    private String mStartTime;
    private float mPrice;
    private float mZfPrice;
    private float mKwPrice;

    private String mWaiterID;
    private String mWaiterName;
    private String mUnit;
    private String mOperator;
    private boolean mIsPackage;
    private boolean mIsPackageDish;
    private float mCanReplaceDishQty;
    private String mCanReplaceUnit;
    private boolean mVarQty;
    /**
     * Per-line copy of the food's cook options; its selection flags and mZfCount values feed the
     * price methods.
     */
    private List<FoodInfo.CookInfo> mCookInfos = new ArrayList<FoodInfo.CookInfo>();
    private float mAddAmt;
    /**
     * When nonzero, getAllPrice and getHyAllPrice return this amount as the whole line total and
     * skip the cook option sum.
     */
    private float mmAmt = 0;
    private int mUid;
    private String mFlavorIds,
            mFlavorNames;
    private float mRbtAmt = 0;
    private int mRbt = 0;
    private float mCost;
    private boolean mIsVariablePrice;
    private String mReasonID;
    private List<SetMealInfo> mZixuanAdd = new ArrayList<SetMealInfo>();  //自选套餐添加的菜单
    private List<SetMealInfo> mpdifyUseSetMealInfo = new ArrayList<SetMealInfo>();//修改使用的套餐信息
    private List<SetMealSection> mModifySetMeal = new ArrayList<SetMealSection>();//套餐修改菜类
    /**
     * Keys are flavor ids matched in the repository by setmFlavorIds, values are their names; the
     * flavor list methods set selection flags from these keys.
     */
    private HashMap<String, String> mFeels = new HashMap<String, String>();//口味

    private int mServingMode;

    /**
     * Collects id tokens from setmFlavorIds that matched neither a cook option nor a repository
     * flavor.
     */
    private String otherRequire = "";

    /**
     * Clears selection only on this line's own cook option list; setmFlavorIds does not clear
     * earlier selections, so call this first to start from none.
     */
    public void clearCookInfoSelected() {
        if (mCookInfos.size() > 0) {
            for (FoodInfo.CookInfo cook : mCookInfos) {
                cook.setSelected(false);
            }
        }
    }

    /**
     * Writes the list to a byte buffer with ObjectOutputStream and reads it back, giving new
     * element objects. Every element must be Serializable, or the write throws an IOException.
     */
    public List<FoodInfo.CookInfo> deepCopy(List src)
            throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out;
        out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List dest = (List) in.readObject();
        return dest;
    }

    @SuppressWarnings("unchecked")
    public List<FlavorInfo> deepCopy2(List src)
            throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out;
        out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List dest = (List) in.readObject();
        return dest;
    }

    /**
     * Starts an unconfirmed line of count 1 at the food's price. mId and mDishInfoId both take the
     * food id. mKwPrice is not set, so it stays 0.
     */
    public DeskDishInfo(FoodInfo food) {
        foodInfo = food;
        this.mId = food.getId();
        this.mDishInfoId = food.getId();
        this.mDishInfoName = food.getName();
        this.mState = DishState.DISHSTATE_UNCONFIRMED;
        this.mCount = 1;
        mFlavorIds = "";
        mFlavorNames = "";
        mServingMode = 0;
        this.mStartTime = null;
        this.mPrice = food.getPrice();
        this.mZfPrice = 0;
        this.mWaiterID = "";
        this.mWaiterName = "";
        this.mUnit = food.getUnit();
        this.mOperator = "";
        this.mIsPackage = food.isPackage();
        this.mIsPackageDish = food.isIsPackegDish();
        this.mCanReplaceDishQty = food.getCanReplaceDishQty();
        this.mCanReplaceUnit = food.getCanReplaceUnit();
        mAddAmt = 0;
        mmAmt = 0;
        mUid = 0;
        mRbtAmt = 0;
        mRbt = 0;
        mIsVariablePrice = food.isVariablePrice();
        mCount2 = 0;
        overQty = 0;
        this.mCost = food.getCost();
        // If the copy throws, the exception is only printed and mCookInfos keeps the empty list
        // from its field initializer.
        try {
            this.mCookInfos = deepCopy(food.getCookInfos());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves foodInfo null and mCookInfos empty, so getHyAllPrice needs setFoodInfo first, and
     * getAllPrice here sums no cook options.
     */
    public DeskDishInfo(String dishInfoName, String id, String dishInfoid, int state, float count, String startTime, float price, float zfPrice, String waiterID, String waiterName, String unit, String operator, boolean varPrice) {
        this.mId = id;
        this.mDishInfoId = dishInfoid;
        this.mState = state;
        this.mCount = count;
        this.mStartTime = startTime;
        this.mPrice = price;
        this.mZfPrice = zfPrice;
        this.mWaiterID = waiterID;
        this.mWaiterName = waiterName;
        this.mUnit = unit;
        this.mOperator = operator;
        this.mDishInfoName = dishInfoName;
        this.mFlavorIds = "";
        this.mFlavorNames = "";
        this.mAddAmt = 0;
        this.mmAmt = 0;
        this.mRbtAmt = 0;
        this.mRbt = 0;
        mUid = 0;
        this.mIsVariablePrice = varPrice;
        mServingMode = 0;
        mCount2 = 0;
        overQty = 0;
    }

    /**
     * Copies the scalar fields and the foodInfo reference, and deep-copies the cook options.
     * Fields not assigned here keep their initializer values in the copy: mVarQty, mReasonID,
     * mFeels, the set meal lists, otherRequire, bCheckout, mtaocanPrice, linshicainame,
     * hexiaoPxqCount and ord.
     */
    public DeskDishInfo(DeskDishInfo org) {
        this.foodInfo = org.foodInfo;
        mId = org.mId;
        mUid = org.mUid;
        mDishInfoId = org.mDishInfoId;
        mState = org.mState;
        mCount = org.mCount;
        mStartTime = org.mStartTime;
        mPrice = org.mPrice;
        mZfPrice = org.mZfPrice;
        mKwPrice = org.mKwPrice;
        mWaiterID = org.mWaiterID;
        mWaiterName = org.mWaiterName;
        mUnit = org.mUnit;
        mOperator = org.mOperator;
        mDishInfoName = org.mDishInfoName;
        mFlavorIds = org.mFlavorIds;
        mFlavorNames = org.mFlavorNames;
        mIsPackage = org.mIsPackage;
        mIsPackageDish = org.mIsPackageDish;
        mCanReplaceDishQty = org.mCanReplaceDishQty;
        mCanReplaceUnit = org.mCanReplaceUnit;
        this.mAddAmt = org.getmAddAmt();
        this.mmAmt = org.mmAmt;
        this.mRbtAmt = org.mRbtAmt;
        this.mRbt = org.mRbt;
        this.mCost = org.mCost;
        this.mIsVariablePrice = org.ismIsVariablePrice();
        mServingMode = org.mServingMode;
        mCount2 = org.mCount2;
        overQty = org.overQty;
        SuspendQty = org.SuspendQty;
        OriginalQty = org.OriginalQty;
        OrderQty = org.OrderQty;
        SuspendTime = org.SuspendTime;
        SuspendMemo = org.SuspendMemo;
        // On a failed copy the new line keeps an empty cook option list, and the error is only
        // printed.
        try {
            this.mCookInfos = deepCopy(org.getmCookInfos());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getmDishInfoId() {
        return mDishInfoId;
    }

    public String getmDishInfoName() {
        return mDishInfoName;
    }

    public String getmId() {
        return mId;
    }

    public int getmState() {
        return mState;
    }

    public float getmCount() {
        return mCount;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public float getmPrice() {
        return mPrice;
    }

    public float getZfPrice() {
        return mZfPrice;
    }

    public float getmKwPrice() {
        return mKwPrice;
    }

    public String getmWaiterID() {
        return mWaiterID;
    }

    public String getmWaiterName() {
        return mWaiterName;
    }

    /**
     * Rebuilds mZfPrice from scratch on each call, so a value from setZfPrice is overwritten here.
     * Each selected option adds one term: state "1" adds its price once; state "2" or "4" with a
     * positive price adds (price - 1) * mPrice * mCount; any other option adds price * mZfCount.
     * Example: mPrice 20, mCount 2, and one state "2" option priced 1.5 gives 0.5 * 20 * 2 = 20,
     * so the total is 40 + 20 + mAddAmt + mKwPrice.
     */
    public float getAllPrice() {
        mZfPrice = 0;

        // The override return leaves mZfPrice at 0.
        if (mmAmt != 0) {
            return mmAmt;
        }
        FoodInfo.CookInfo cookInfo;
        for (int i = 0; i < mCookInfos.size(); i++) {
            cookInfo = mCookInfos.get(i);
            if (cookInfo.isSelected()) {
                if (cookInfo.getState().equals("1"))
                    mZfPrice += cookInfo.getPrice();
                else if (cookInfo.getPrice() > 0 && cookInfo.getState().equals("2"))
                    mZfPrice += (cookInfo.getPrice() - 1) * mPrice * mCount;
                else if (cookInfo.getPrice() > 0 && cookInfo.getState().equals("4"))
                    mZfPrice += (cookInfo.getPrice() - 1) * mPrice * mCount;
                else
                    mZfPrice += cookInfo.getPrice() * cookInfo.getmZfCount();
            }
        }
        return mPrice * mCount + mAddAmt + mZfPrice + mKwPrice;
    }

    /**
     * Same sum as getAllPrice, but the base price comes from foodInfo.getmHyjPrice(). That call
     * runs before the mmAmt check, so foodInfo must be non-null even when mmAmt overrides the
     * total.
     */
    public float getHyAllPrice() {
        float price = this.getFoodInfo().getmHyjPrice();
        mZfPrice = 0;

        if (mmAmt != 0) {
            return mmAmt;
        }
        FoodInfo.CookInfo cookInfo;
        for (int i = 0; i < mCookInfos.size(); i++) {
            cookInfo = mCookInfos.get(i);
            if (cookInfo.isSelected()) {
                if (cookInfo.getState().equals("1"))
                    mZfPrice += cookInfo.getPrice();
                else if (cookInfo.getPrice() > 0 && cookInfo.getState().equals("2"))
                    mZfPrice += (cookInfo.getPrice() - 1) * price * mCount;
                else if (cookInfo.getPrice() > 0 && cookInfo.getState().equals("4"))
                    mZfPrice += (cookInfo.getPrice() - 1) * price * mCount;
                else
                    mZfPrice += cookInfo.getPrice() * cookInfo.getmZfCount();
            }
        }
        return price * mCount + mAddAmt + mZfPrice + mKwPrice;
    }

    public float getmCost() {
        return mCost;
    }

    /**
     * Falls back to transparent for GIFT and for states with no case of their own, such as NEW and
     * DOING.
     */
    public int getSateColorRes() {
        int res = 0;
        res = R.color.transparent;

        switch (mState) {
            case DishState.DISHSTATE_WAIT:
                res = R.color.light_blue;
                break;
            case DishState.DISHSTATE_COMPELETE:
                res = R.color.dark_gray;
                break;
            case DishState.DISHSTATE_VOID:
                res = R.color.light_red;
                break;
            case DishState.DISHSTATE_GIFT:
                break;
            case DishState.DISHSTATE_CHECKOUT:
                res = R.color.lightorange;
                break;
            // UNCONFIRMED and FORSEND share one color; execution then runs into default, which
            // only breaks.
            case DishState.DISHSTATE_UNCONFIRMED:
            case DishState.DISHSTATE_FORSEND:
                res = R.color.qian_gray;
            default:
                break;
        }
        return res;
    }

    public void setmDishInfoId(String mDishInfoId) {
        this.mDishInfoId = mDishInfoId;
    }

    public void setmDishInfoName(String mDishInfoName) {
        this.mDishInfoName = mDishInfoName;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmState(int mState) {
        this.mState = mState;
    }

    /**
     * Keeps each state "0" cook option's mZfCount equal to the line count, because getAllPrice
     * prices those options as price * mZfCount. Options in other states keep their own count.
     */
    public void setmCount(float mCount) {
        this.mCount = mCount;
        for (FoodInfo.CookInfo cookInfo : mCookInfos) {
            if (cookInfo.getState().equals("0"))
                cookInfo.setmZfCount(mCount);
        }
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public void setmPrice(float mPrice) {
        this.mPrice = mPrice;
    }

    public void setZfPrice(float zfPrice) {
        mZfPrice = zfPrice;
    }

    public void setmWaiterID(String mWaiterID) {
        this.mWaiterID = mWaiterID;
    }

    public void setmWaiterName(String mWaiterName) {
        this.mWaiterName = mWaiterName;
    }

    public String getmUnit() {
        return mUnit;
    }

    public void setmUnit(String mUnit) {
        this.mUnit = mUnit;
    }

    public String getmOperator() {
        return mOperator;
    }

    public void setmOperator(String mOperator) {
        this.mOperator = mOperator;
    }

    public boolean ismIsPackage() {
        return mIsPackage;
    }

    public boolean ismIsPackageDish() {
        return mIsPackageDish;
    }

    public void setmIsPackage(boolean mIsPackage) {
        this.mIsPackage = mIsPackage;
    }

    public void setmIsPackageDish(boolean mIsPackageDish) {
        this.mIsPackageDish = mIsPackageDish;
    }

    public float getmCanReplaceDishQty() {
        return mCanReplaceDishQty;
    }

    public void setmCanReplaceDishQty(float mCanReplaceDishQty) {
        this.mCanReplaceDishQty = mCanReplaceDishQty;
    }

    public String getmCanReplaceUnit() {
        return mCanReplaceUnit;
    }

    public void setmCanReplaceUnit(String mCanReplaceUnit) {
        this.mCanReplaceUnit = mCanReplaceUnit;
    }

    public int getmServingMode() {
        return mServingMode;
    }

    public void setmServingMode(int mServingMode) {
        this.mServingMode = mServingMode;
    }

    public void setmKwPrice(float mKwPrice) {
        this.mKwPrice = mKwPrice;
    }

    /**
     * Returns a new list, but it holds the FlavorInfo objects the repository returned, not copies.
     * Their selection flags are set in place from the keys of mFeels.
     */
    public List<FlavorInfo> getmFlavorInfos() {
        ArrayList<FlavorInfo> flavors = new ArrayList<FlavorInfo>();
        DishRepository repository = (DishRepository) DataStore.getInstance().getDishRepository();
        ArrayList<FlavorInfo> fs = repository.getFlavorList();
        for (FlavorInfo f : fs) {
            if (mFeels.containsKey(f.getId())) {
                f.setSelected(true);
            } else
                f.setSelected(false);
            flavors.add(f);
        }
        return flavors;
    }

    /**
     * Rebuilds the repository's own flavorList from the values of its flavors map, leaving out
     * cook styles, so callers that hold that list see it change. Returns a separate list of the
     * same objects, each with its selection flag set from mFeels.
     */
    public ArrayList<FlavorInfo> getmFlavorList() {
        ArrayList<FlavorInfo> clone = new ArrayList<FlavorInfo>();
        DishRepository repository = (DishRepository) DataStore.getInstance().getDishRepository();
        ArrayList<FlavorInfo> flavors = repository.flavorList;
        flavors.clear();
        //将Map里面的Value取出来到List里面,排除做法
        Collection<FlavorInfo> values = repository.flavors.values();
        for (FlavorInfo info : values) {
            if (!info.isIsCookStyle())
                flavors.add(info);
        }

        //依次拷贝,排除做法
        for (FlavorInfo f : flavors) {
            if (!f.isIsCookStyle()) {
                clone.add(f);
            }
            if (mFeels.containsKey(f.getId())) {
                f.setSelected(true);
            } else
                f.setSelected(false);
        }
        return clone;
    }

    /**
     * GIFT, NEW and DOING fall through with an empty string, and UNCONFIRMED and FORSEND get the
     * same label.
     */
    public String getStateStr() {
        String str = "";
        switch (mState) {
            case DeskDishInfo.DishState.DISHSTATE_WAIT:
                str = "已下单";
                break;
            case DeskDishInfo.DishState.DISHSTATE_CHECKOUT:
                str = "已结账";
                break;
            case DeskDishInfo.DishState.DISHSTATE_UNCONFIRMED:
                str = "未下单";
                break;
            case DeskDishInfo.DishState.DISHSTATE_COMPELETE:
                str = "已上桌";
                break;
            case DeskDishInfo.DishState.DISHSTATE_FORSEND:
                str = "未下单";
                break;
            case DeskDishInfo.DishState.DISHSTATE_VOID:
                str = "已退单";
                break;
        }
        return str;
    }

    /**
     * Differs from getStateStr: GIFT has a label here, but CHECKOUT, NEW and DOING return an empty
     * string.
     */
    public String getStateString() {
        String str = "";
        switch (mState) {
            case DeskDishInfo.DishState.DISHSTATE_COMPELETE:
                str = "已上菜";
                break;
            case DeskDishInfo.DishState.DISHSTATE_UNCONFIRMED:
                str = "未下单";
                break;
            case DeskDishInfo.DishState.DISHSTATE_FORSEND:
                str = "未下单";
                break;
            case DeskDishInfo.DishState.DISHSTATE_VOID:
                str = "已退菜";
                break;
            case DeskDishInfo.DishState.DISHSTATE_GIFT:
                str = "赠送";
                break;
            case DishState.DISHSTATE_WAIT:
                str = "已下单";
                break;
        }
        return str;
    }

    public static final class DishType {
        public static final int DISHTYPE_LEVEL1 = 0;
        public static final int DISHTYPE_LEVEL2 = 1;
        public static final int DISHTYPE_LEVEL3 = 3;
        public static final int DISHTYPE_LEVEL4 = 4;
        public static final int DISHTYPE_LEVEL5 = 5;
        public static final int DISHTYPE_LEVEL7 = 7;

    }

    /**
     * The switch statements in this class compare mState against these codes; UNCONFIRMED (101)
     * and FORSEND (102) get the same color, label and resource in each of them.
     */
    public static final class DishState {

        public static final int DISHSTATE_NEW = 0;
        public static final int DISHSTATE_WAIT = 1;
        public static final int DISHSTATE_DOING = 2;
        public static final int DISHSTATE_COMPELETE = 3;
        public static final int DISHSTATE_VOID = 4;
        public static final int DISHSTATE_GIFT = 5;
        public static final int DISHSTATE_CHECKOUT = 9;
        public static final int DISHSTATE_UNCONFIRMED = 101;
        public static final int DISHSTATE_FORSEND = 102;
    }

    ;

    /**
     * The default branch maps NEW, DOING, CHECKOUT and any unknown code to the wait string.
     */
    public int getStateResID() {
        int tmpResID = 0;
        int tmpS = getmState();
        switch (tmpS) {
            case DishState.DISHSTATE_COMPELETE:
                tmpResID = R.string.dishstate_compelete;
                break;
            case DishState.DISHSTATE_WAIT:
                tmpResID = R.string.dishstate_wait;
                break;
            case DishState.DISHSTATE_GIFT:
                tmpResID = R.string.dishstate_gift;
                break;
            case DishState.DISHSTATE_VOID:
                tmpResID = R.string.dishstate_void;
                break;
            case DishState.DISHSTATE_UNCONFIRMED:
            case DishState.DISHSTATE_FORSEND:
                tmpResID = R.string.dishstate_unconfirmed;
                break;
            default:
                tmpResID = R.string.dishstate_wait;
                break;
        }
        return tmpResID;
    }

    public List<FoodInfo.CookInfo> getmCookInfos() {
        return mCookInfos;
    }

    public void setmVarQty(boolean varQty) {
        this.mVarQty = varQty;
    }

    public boolean ismVarQty() {
        return mVarQty;
    }

    public float getmAddAmt() {
        return mAddAmt;
    }

    public void setmAddAmt(float mAddAmt) {
        this.mAddAmt = mAddAmt;
    }

    public float getMmAmt() {
        return mmAmt;
    }

    public void setMmAmt(float mmAmt) {
        this.mmAmt = mmAmt;
    }

    public int getmUid() {
        return mUid;
    }

    public void setmUid(int mUid) {
        this.mUid = mUid;
    }

    public String getmFlavorIds() {
        return mFlavorIds;
    }

    /**
     * Stores the raw string, then rebuilds mFeels and mFlavorNames from it. Each non-empty token
     * is matched first against this line's cook option ids, which marks that option selected and
     * adds its style. Failing that, it is matched against the repository flavor list, which adds
     * it to mFeels and adds its name. Failing both, the raw token is used. Example: "a,,b", where
     * a matches a cook option styled S and b matches nothing, gives the names "S,b" and appends
     * "b" to otherRequire.
     */
    public void setmFlavorIds(String mFlavorIds) {
        this.mFlavorIds = mFlavorIds;
        String[] tmp = mFlavorIds.split(",");
        mFeels.clear();
        String fNames = "";
        for (int i = 0; i < tmp.length; i++) {
            // Skips the empty tokens left by consecutive or trailing commas.
            if (tmp[i].equals("")) continue;

            boolean bFFound = false;
            for (FoodInfo.CookInfo cook : mCookInfos) {
                if (tmp[i].equals(cook.getmID())) {
                    cook.setSelected(true);
                    fNames += cook.getStyle() + ",";
                    bFFound = true;
                    break;
                }
            }
            if (!bFFound) {
                DishRepository f = (DishRepository) DataStore.getInstance().getDishRepository();
                ArrayList<FlavorInfo> fs = f.getFlavorList();
                for (FlavorInfo flv : fs) {
                    if (tmp[i].equals(flv.getId())) {
                        mFeels.put(flv.getId(), flv.getName());
                        fNames += flv.getName() + ",";
                        bFFound = true;
                        break;
                    }
                }
            }
            if (!bFFound) {
                //没有匹配的口味信息
                if (!otherRequire.contains(tmp[i])) {
                    otherRequire += tmp[i];
                }
                fNames = fNames + tmp[i] + ",";
            }
        }
        // Removes the one trailing comma left by the loop; an input with no usable tokens leaves
        // the names empty.
        if (fNames.endsWith(","))
            fNames = fNames.substring(0, fNames.length() - 1);
        mFlavorNames = fNames;
    }

    public String getmFlavorNames() {
        return mFlavorNames;
    }

    public void setmFlavorNames(String mFlavorNames) {
        this.mFlavorNames = mFlavorNames;
    }

    public float getmRbtAmt() {
        return mRbtAmt;
    }

    public void setmRbtAmt(float mRbtAmt) {
        this.mRbtAmt = mRbtAmt;
    }

    public int getmRbt() {
        return mRbt;
    }

    public void setmRbt(int mRbt) {
        this.mRbt = mRbt;
    }

    public void setmCost(float mCost) {
        this.mCost = mCost;
    }

    public boolean ismIsVariablePrice() {
        return mIsVariablePrice;
    }

    public void setmIsVariablePrice(boolean mIsVariablePrice) {
        this.mIsVariablePrice = mIsVariablePrice;
    }

    public String getmReasonID() {
        return mReasonID;
    }

    public void setmReasonID(String mReasonID) {
        this.mReasonID = mReasonID;
    }

    /**
     * Copied by the copy constructor and reset to 0 by the other two constructors; no method here
     * uses it in a calculation.
     */
    private float mCount2;

    public float getmCount2() {
        return mCount2;
    }

    public void setmCount2(float mCount2) {
        this.mCount2 = mCount2;
    }

    private FoodInfo foodInfo;

    public FoodInfo getFoodInfo() {
        return foodInfo;
    }

    public void setFoodInfo(FoodInfo foodInfo) {
        this.foodInfo = foodInfo;
    }


    /**
     * @return 用于套餐包
     */
    public List<SetMealInfo> getmZixuanAdd() {
        return mZixuanAdd;
    }

    /**
     * @param mZixuanAdd 用于套餐包
     */
    public void setmZixuanAdd(List<SetMealInfo> mZixuanAdd) {
        this.mZixuanAdd = mZixuanAdd;
    }

    public List<SetMealSection> getmModifySetMeal() {
        return mModifySetMeal;
    }

    public void setmModifySetMeal(List<SetMealSection> mModifySetMeal) {
        this.mModifySetMeal = mModifySetMeal;
    }

    public List<SetMealInfo> getMpdifyUseSetMealInfo() {
        return mpdifyUseSetMealInfo;
    }

    public void setMpdifyUseSetMealInfo(List<SetMealInfo> mpdifyUseSetMealInfo) {
        this.mpdifyUseSetMealInfo = mpdifyUseSetMealInfo;
    }

    public int getHexiaoPxqCount() {
        return hexiaoPxqCount;
    }

    public void setHexiaoPxqCount(int hexiaoPxqCount) {
        this.hexiaoPxqCount = hexiaoPxqCount;
    }

    public boolean isCheckout() {
        return bCheckout;
    }

    public void setCheckout(boolean bCheckout) {
        this.bCheckout = bCheckout;
    }

    public float getOverQty() {
        return overQty;
    }

    public void setOverQty(float overQty) {
        this.overQty = overQty;
    }

    private float overQty;
    private float SuspendQty;
    private float OriginalQty;
    private float OrderQty;
    private String SuspendTime;
    private String SuspendMemo;

    public float getSuspendQty() {
        return SuspendQty;
    }

    public void setSuspendQty(float suspendQty) {
        SuspendQty = suspendQty;
    }

    public float getOriginalQty() {
        return OriginalQty;
    }

    public void setOriginalQty(float originalQty) {
        OriginalQty = originalQty;
    }

    public float getOrderQty() {
        return OrderQty;
    }

    public void setOrderQty(float orderQty) {
        OrderQty = orderQty;
    }

    public String getSuspendTime() {
        return SuspendTime;
    }

    public void setSuspendTime(String suspendTime) {
        SuspendTime = suspendTime;
    }

    public String getSuspendMemo() {
        return SuspendMemo;
    }

    public void setSuspendMemo(String suspendMemo) {
        SuspendMemo = suspendMemo;
    }

    /**
     * Separate from the DISHSTATE_CHECKOUT state code; setting one does not change the other.
     */
    private boolean bCheckout = false;//结账状态

    private float mtaocanPrice = 0;

    public float getMtaocanPrice() {
        return mtaocanPrice;
    }

    public void setMtaocanPrice(float mtaocanPrice) {
        this.mtaocanPrice = mtaocanPrice;
    }

    private String linshicainame = "";

    public String getLinshicainame() {
        return linshicainame;
    }

    public void setLinshicainame(String linshicainame) {
        this.linshicainame = linshicainame;
    }

    private int hexiaoPxqCount = 0;

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    /**
     * Defaults to -1, and the copy constructor does not carry it over.
     */
    private int ord = -1;

    public String getOtherRequire() {
        return otherRequire;
    }

    public void setOtherRequire(String otherRequire) {
        this.otherRequire = otherRequire;
    }
}
