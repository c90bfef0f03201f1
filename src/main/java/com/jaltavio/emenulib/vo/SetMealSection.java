/*
 * Row model for a sectioned list built on SectionEntity: header rows carry a title and quantity
 * limits, while item rows wrap a DeskDishInfo. Of the two constructors, only the header one sets
 * mult to 1 and mCurrQty to 0, so item rows start with mult 0. bFixed defaults to true.
 */
package com.jaltavio.emenulib.vo;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SetMealSection extends SectionEntity<DeskDishInfo> {
  private boolean isMore;

    public boolean isbFixed() {
        return bFixed;
    }

    public void setbFixed(boolean bFixed) {
        this.bFixed = bFixed;
    }

    private boolean bFixed = true; // 套餐是否固定
  private float mMaxQty; // 当前套餐最多可点数量

    public float getCurrQty() {
        return mCurrQty;
    }

    public void setCurrQty(float mCurrQty) {
        this.mCurrQty = mCurrQty;
    }

    private float mCurrQty; // 当前已点数量

    public int getHeaderPos() {
        return headerPos;
    }

    public void setHeaderPos(int headerPos) {
        this.headerPos = headerPos;
    }

    private int headerPos;

    /**
     * Scales the limit by mult only when mult exceeds 1, so 0 and 1 both return mMaxQty unchanged;
     * with mMaxQty 2 and mult 3 it returns 6.
     */
    public float getMaxQty() {
        if (mult > 1){
            return mMaxQty * mult;
        }else{
            return mMaxQty;
        }
    }

    public void setMaxQty(float mMaxQty) {
        this.mMaxQty = mMaxQty;
    }



    private int mult;
    public SetMealSection(DeskDishInfo dish) {
    super(dish);
  }


  public SetMealSection(boolean isHeader, String header,boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
        mCurrQty = 0;
        mult = 1;
       }

  public boolean isMore() {
    return isMore;
  }

  public void setMore(boolean more) {
    isMore = more;
  }

    public int getMult() {
        return mult;
    }

    public void setMult(int mult) {
        this.mult = mult;
    }
}
