/*
 * Represents one set meal slot: an id, a list of candidate DeskDishInfo entries with a selected
 * position, a quantity and a replaceable-dish flag. The two display getters read the entry at
 * postion and switch format on list size: several candidates use that dish's replacement quantity
 * and unit, a single one uses mqty and its base unit.
 */
package com.jaltavio.emenulib.vo;

import java.util.ArrayList;
import java.util.List;

// 套餐信息
public class SetMealInfo {
  private String mId;
  private List<DeskDishInfo> mSelectDishList = new ArrayList<>(); // 存储选菜列表
  private int postion = 0;//选中的位置
  private int kexuanCount= 0;
  private float mqty;
    private boolean mCanReplaceDish;
    /**
     * Returns price times quantity followed by 元, or an empty string when postion is at or past
     * the list end, which includes an empty list. With one entry priced 12.5 and mqty 2 the float
     * result gives "25.0元".
     */
    public String getDishAmt() {
        String amt ="";
            if (postion < mSelectDishList.size()) {
                DeskDishInfo ddi = mSelectDishList.get(postion);
                if (mSelectDishList.size() > 1) {
                    float pp = ddi.getmPrice();
                    amt = ddi.getmCanReplaceDishQty() * pp + "元";
                } else {
                    amt = ddi.getmPrice() * mqty + "元";
                }
            }
            return amt;

    }
    public String getDishNameQtyUnit() {
        String ret = "";
        if (postion < mSelectDishList.size()) {
            DeskDishInfo ddi = mSelectDishList.get(postion);
            if (mSelectDishList.size() > 1) {
                ret = ddi.getmDishInfoName() + " " + ddi.getmCanReplaceDishQty() + ddi.getmCanReplaceUnit();
            }
            else {
                ret = ddi.getmDishInfoName() + " " + mqty + ddi.getmUnit();
            }
        }
        return ret;
    }
  public SetMealInfo() {
  }
  /**
   * Builds a fresh list of new DeskDishInfo objects made from each source entry, so adding or
   * removing dishes here leaves the source list unchanged.
   */
  public SetMealInfo(SetMealInfo smi) {
    this.mId = smi.getmId(); // 套餐ID
    for (int i = 0; i < smi.getmSelectDishList().size(); i++) {
      DeskDishInfo ddi = new DeskDishInfo(smi.getmSelectDishList().get(i));
      this.mSelectDishList.add(ddi) ;
    }
      this.mqty = smi.getMqty();
      this.mCanReplaceDish = smi.ismCanReplaceDish();
    this.postion = smi.getPostion();
    this.kexuanCount = smi.getKexuanCount();
  }
    public  SetMealInfo(String id, DeskDishInfo index, float qty, boolean canReplaceDish,int count) {
        this.mId = id; // 套餐ID
        this.mSelectDishList.add(index) ;
        this.mqty = qty;
        this.mCanReplaceDish = canReplaceDish;
        this.kexuanCount = count;
  }
  /**
   * Keeps the caller's list itself, so later changes show up on both sides; postion and
   * kexuanCount stay 0.
   */
  public SetMealInfo(String id, List<DeskDishInfo> dishList,int qty,boolean canReplaceDish) {
    this.mId = id; // 套餐ID
    this.mSelectDishList = dishList;
    this.mqty = qty;
    this.mCanReplaceDish = canReplaceDish;
  }

    public int getKexuanCount() {
        return kexuanCount;
    }

    public void setKexuanCount(int kexuanCount) {
        this.kexuanCount = kexuanCount;
    }
    public int getPostion() {
        return postion;
    }
    /**
     * Ignores an index at or beyond the list size, keeping the current position.
     */
    public void setPostion(int postion) {
        if (postion < mSelectDishList.size())
            this.postion = postion;
    }
  public List<DeskDishInfo> getmSelectDishList() {
    return mSelectDishList;
  }
  /**
   * postion is not adjusted; if it is past the end of the new list, both display getters return
   * empty strings.
   */
  public void setmSelectDishList(List<DeskDishInfo> mSelectDishList) {
    this.mSelectDishList = mSelectDishList;
  }

    public String getmId() {
    return mId;
  }

  public void setmId(String mId) {
    this.mId = mId;
  }

    public float getMqty() {
        return mqty;
    }

    public void setMqty(float mqty) {
        this.mqty = mqty;
    }

    public boolean ismCanReplaceDish() {
        return mCanReplaceDish;
    }

    public void setmCanReplaceDish(boolean mCanReplaceDish) {
        this.mCanReplaceDish = mCanReplaceDish;
    }
}
