/*
 * Holds one desk's order state and derives totals, counts and export strings from it. The state is
 * the list of ordered dish entries, a list of removed entries that can be restored, head counts,
 * payment amounts and display strings. Most totals walk mDeskDishInfos, skip serving mode 7, and
 * filter on state 101 and the two package flags, so package headers, package sub-dishes and
 * ordinary dishes are summed differently. Entries in state 101 are written to a per-desk JSON file
 * under AppConfig.dataDir by saveOrders2disk and read back by recoverOrdersfromfile. Several
 * payment methods read the payFor of the current desk from the DataStore singleton rather than
 * from this instance.
 */
package com.jaltavio.emenulib.vo;


import app.format.PriceFormatter;

import app.checkout.AppConfig;

import java.io.FileReader;

import app.datastore.DataStore;
import app.datastore.DishRepository;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详细手机信息(选中的桌子里的具体菜色...)
 */
public class DeskDetailInfo implements Serializable {
	private String Id = "";
	private String mConsumeId = "";
	private int mClientNum = 0;//人数
	private int ChildNum = 0; // 小童数
	private int FreeChild = 0;// 免费小童数
	private String mDeskState = "";
	private String mWaiterID = "";
	private String mResName = "";
	private String mBeginTime = ""; //开台时间
	/**
	 * Cached entry count: getTotlePrice recounts it, getCantDiscAmt and getRbtAmt reset it to 0,
	 * and recoverOrdersfromfile adds one per loaded entry without resetting it first.
	 * getmDishCount does not read it.
	 */
	private int mDishCount = 0; //菜品数
	private int mBillNum = 0; // 帐单数
	/**
	 * The live dish list. getmDeskDishInfos returns this same list and setmDeskDishInfos replaces
	 * it by reference, so callers share it with this object.
	 */
	private ArrayList<DeskDishInfo> mDeskDishInfos = new ArrayList<DeskDishInfo>();
	/**
	 * Entries removed by clearUnconfirmedDishs(true) or delUnconfirmedDishsByPos;
	 * recoverDeleteDish appends them back to the dish list and then empties this list.
	 */
	private ArrayList<DeskDishInfo> mDeletedDishInfos = new ArrayList<DeskDishInfo>();
	private String mOrderTime = "";//下单时间
	private String mtle = "";
	/**
	 * -1 means no agreed amount: setPayForString("") stores -1, and getPayForString and
	 * getUnConfirmWithPayFor test for it. The field starts at 0, not -1.
	 */
	private float payFor = 0; //与客人约定的应付金额
	private float cashPayFor = 0; //与客人约定的应付金额
	private float prepayAmt;
	private String mMemo = "";
	private String mKouwID = "";
	private String mKouwStr = "";
	private String pre_id,pre_time="",pre_addr="",mCustomer="",prepayType,qr="";
	/**
	 * When true, getPayScPrice and getHykPayScPrice return getUnConfirmWithPayFor instead of
	 * summing the entries that are not in state 101.
	 */
	public boolean PayUnConfirmed=false;
	/**
	 * -1 means unset; any other value is returned, rounded to 2 places, by getPayScPrice and
	 * getHykPayScPrice, ahead of the per-dish sum.
	 */
	private float payWithOutDeskPrice = -1;
	private String mSeatID;
	private String info = "";
	private String print = "";
	private int mWasteNum = 0;//浪费数
	private String deskName;
	private String statColor="",txtColor="",payDetail="",menuId="",menuGdsId="",menuPrice="";
	private ArrayList<String> mUnionDesk = new ArrayList<String>(); // 桌合并列
	private String mCustomKouw = "";
	
	/**
	 * Lists every entry not in state 101. If one put fails, the exception is printed and the
	 * partly filled dish object is still appended to the bill array.
	 */
	public String getBillJson(){
		JSONObject root = new JSONObject();
		JSONArray bill = new JSONArray();
		for(DeskDishInfo deskDishInfo : mDeskDishInfos){
			if(deskDishInfo.getmState() != 101){
				JSONObject dish = new JSONObject();
				try {
					dish.put("gdsid", deskDishInfo.getmDishInfoId());
					dish.put("name", deskDishInfo.getFoodInfo().getName());
					dish.put("qty", deskDishInfo.getmCount());
					dish.put("price", deskDishInfo.getmPrice());
					dish.put("desc", deskDishInfo.getmUnit());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				bill.put(dish);
			}
		}
		
		try {
			root.put("result", 1);
			root.put("id", getmConsumeId());
			root.put("viewmode", 0);
			root.put("bill", bill);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root.toString();
	}

	/**
	 * Sums getAllPrice of entries whose getmRbt is exactly 100, skipping serving mode 7; it also
	 * sets mDishCount to 0 as a side effect. The float sum is rounded half-up to 2 decimals
	 * through BigDecimal, so 33.333 becomes 33.33.
	 */
	public float getCantDiscAmt() {
		float ret = 0f;
		mDishCount = 0;
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmServingMode() != 7) {
				if (deskDishInfo.getmRbt() == 100){
					ret += deskDishInfo.getAllPrice();
				}
			}
		}
		return new BigDecimal(ret).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	public float getCashPayFor() {
		return cashPayFor;
	}

	public int getChildNum() {
		return ChildNum;
	}
	
	public String getDeskName(){
		return deskName;
	}

	public int getFreeChild() {
		return FreeChild;
	}

	/**
	 * Same logic as getPayScPrice. Package sub-dishes add nothing, package headers add
	 * getAllPrice, and other dishes add getMmAmt when it is positive, else getAllPrice. For a
	 * header at 88 plus a dish with getAllPrice 30 and getMmAmt 25, the result is 113.
	 */
	public float getHykPayScPrice() {
		float ret = 0;
		if(PayUnConfirmed){
			return getUnConfirmWithPayFor();
		}else{
			if(payWithOutDeskPrice != -1){
				return  new BigDecimal(payWithOutDeskPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			}else{
				// The payFor tested below belongs to the DataStore's current desk, not to this
				// instance, and getCurrentDesk must not return null here.
				DeskDetailInfo info = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
				for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
					if(info.getPayFor()==-1){
						if (deskDishInfo.getmServingMode() != 7
								&& deskDishInfo.getmState() != 101) {
							if(deskDishInfo.ismIsPackageDish()){
								
							}else{
								if(deskDishInfo.ismIsPackage()){
									ret += deskDishInfo.getAllPrice();
								}else{
									if(deskDishInfo.getMmAmt()>0){
										ret += deskDishInfo.getMmAmt();
									}else{
										ret += deskDishInfo.getAllPrice();
									}
								}
							}
						}
					}else{
						// ret is replaced with the current desk's payFor on every pass, so the
						// result is that amount, but an empty dish list leaves it at 0.
						ret = info.getPayFor();
					}
				}
				return new BigDecimal(ret).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			}
		}
	}

	public String getId() {
		return Id;
	}
	
	public String getInfo() {
		return info;
	}
	
	public String getMenuGdsId() {
		return menuGdsId;
	}
	
	public String getMenuId() {
		return menuId;
	}
	
	public String getMenuPrice() {
		return menuPrice;
	}
	
	public String getMtle() {
		return mtle;
	}
	
	/**
	 * Adds getAllPrice of entries marked for checkout, whatever their state or serving mode.
	 * Unlike the other totals, the float sum is returned without rounding.
	 */
	public float getPartCheckoutAmt() {
		float ret = 0;
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.isCheckout()) {
				ret += deskDishInfo.getAllPrice();
			}
		}
		return ret;
	}
	
	public int getPartCheckoutCount() {
		int count = 0;
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.isCheckout()) {
				++count;
			}
		}
		return count;
	}
	
	/**
	 * Builds one self-closing dish element per entry marked for checkout and concatenates them
	 * with no separator or root element. The "####.####" pattern drops trailing zeros and keeps at
	 * most four decimals, so a qty of 2.0 prints "2" and 1.5 prints "1.5".
	 */
	public String getPartCheckoutNode() {
		StringBuilder builder = new StringBuilder();
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.isCheckout()) {
				// uid, gds, qty, tasteid, taste, chucfs, price, danw
				String node = String.format("<dish uid='%s' gds='%s' qty='%s' tasteid='%s' taste='%s' chucfs='%d' price='%s' danw='%s'/>",
						String.valueOf(deskDishInfo.getmUid()),
						deskDishInfo.getmId(),
						new DecimalFormat("####.####").format(deskDishInfo.getmCount()),
						deskDishInfo.getmFlavorIds(),
						deskDishInfo.getmFlavorNames(),
						deskDishInfo.getmServingMode(),
						new DecimalFormat("####.####").format(deskDishInfo.getmPrice()),
						deskDishInfo.getmUnit());
				builder.append(node);
			}
		}
		return builder.toString();
	}
	
	public String getPayDetail() {
		return payDetail;
	}

	public float getPayFor() {
		return payFor;
	}

	/**
	 * When payFor is the -1 sentinel, the current total from getTotlePrice is used instead, which
	 * also refreshes mDishCount.
	 */
	public String getPayForString() {
		float payFor2 = payFor;
		
		if (payFor == -1) {
			payFor2 = getTotlePrice();
		}
		
		return new DecimalFormat("####.####").format(payFor2);
	}

	/**
	 * Counts quantities, not entries: sub-dishes and ordinary dishes add getmCount, and package
	 * headers add nothing. Each float count is truncated by the compound int assignment, so 0.5
	 * adds 0 and 2.7 adds 2.
	 */
	public int getPayScCount() {
		int dishNum = 0;
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmServingMode() != 7
					&& deskDishInfo.getmState() != 101) {
				if(deskDishInfo.ismIsPackageDish()){
					dishNum += deskDishInfo.getmCount();
				}else{
					if(deskDishInfo.ismIsPackage()){
					
					}else{
						dishNum += deskDishInfo.getmCount();
					}
				}
			}
			
		}
		
		return dishNum;
	}

	/**
	 * Rule order: PayUnConfirmed first, then an explicit payWithOutDeskPrice, then the current
	 * desk's payFor, and last the per-dish sum of entries outside state 101 and serving mode 7.
	 */
	public float getPayScPrice() {
		float ret = 0;
		if(PayUnConfirmed){
			return getUnConfirmWithPayFor();
		}else{
			if(payWithOutDeskPrice != -1){
				return new BigDecimal(payWithOutDeskPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			}else{
				DeskDetailInfo info = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
				for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
					if(info.getPayFor()==-1){
						if (deskDishInfo.getmServingMode() != 7
								&& deskDishInfo.getmState() != 101) {
							if (deskDishInfo.ismIsPackageDish()){
								
							}else{
								if(deskDishInfo.ismIsPackage()){
									ret += deskDishInfo.getAllPrice();
								}else{
									if(deskDishInfo.getMmAmt()>0){
										ret += deskDishInfo.getMmAmt();
									}else{
										ret += deskDishInfo.getAllPrice();
									}
								}
							}
						}
					}else{
						// Each pass overwrites ret with the current desk's payFor, so with a
						// non-empty list the result equals that amount, rounded to 2 places.
						ret = info.getPayFor();
					}
				}
				return  new BigDecimal(ret).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			}
		}
		
		
	}

	public String getPre_addr() {
		return pre_addr;
	}

	public String getPre_id() {
		return pre_id;
	}

	/**
	 * The stored time is returned only while AppConfig.preorderMode; otherwise the result is empty.
	 */
	public String getPre_time() {
		String ret = "";
		
		if (AppConfig.preorderMode) {
			ret = pre_time;
		}
		
		return ret;
	}

	public float getPrepayAmt() {
		return prepayAmt;
	}

	public String getPrepayType() {
		return prepayType;
	}

	public String getPrint() {
		return print;
	}

	public String getQr() {
		return qr;
	}
	
	/**
	 * Sums getmRbtAmt over entries not in serving mode 7, whatever their state, and resets
	 * mDishCount to 0 as getCantDiscAmt does.
	 */
	public float getRbtAmt() {
		mDishCount = 0;
		float rbt = 0f;
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmServingMode() != 7) {
				rbt += deskDishInfo.getmRbtAmt();
			}
		}
		return new BigDecimal(rbt).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	public String getStatColor() {
		return statColor;
	}
	
	/**
	 * 菜品成本和.
	 */
	public float getTotleCost() {
		float cost = 0f;
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmServingMode() != 7) {
				// Cost is getmCount times the FoodInfo cost, so each entry needs a non-null
				// FoodInfo; 1.5 portions at cost 10 add 15.
				cost += deskDishInfo.getmCount() * deskDishInfo.getFoodInfo().getCost();
			}
		}
		return  new BigDecimal(cost).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * Package sub-dishes are skipped; headers and ordinary dishes both add getHyAllPrice, so the
	 * two inner branches give the same result. Entries in any state are included.
	 */
	public String getTotleHyPrice()	{
		float ret=0f;
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmServingMode() != 7) {
				if(deskDishInfo.ismIsPackageDish()){
					
				}else{
					if(deskDishInfo.ismIsPackage()){
						ret += deskDishInfo.getHyAllPrice();
					}else{
						ret += deskDishInfo.getHyAllPrice();
					}
				}
			}
			
		}
		return PriceFormatter.formatPrice(ret);
	}
	/**
	 * Also recounts mDishCount: a sub-dish counts 1 but adds no price, a header adds its price but
	 * is not counted, and an ordinary dish does both. For [header 88, two sub-dishes, dish 30] the
	 * total is 118 and mDishCount is 3.
	 */
	public float getTotlePrice() {
		float price = 0f;
		mDishCount = 0;
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmServingMode() != 7) {
				if(deskDishInfo.ismIsPackageDish()){
					mDishCount++;
				}else{
					if(deskDishInfo.ismIsPackage()){
						price += deskDishInfo.getAllPrice();
					}else{
						price += deskDishInfo.getAllPrice();
						mDishCount++;
					}
				}
			}
		}
		
		return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	public String getTxtColor() {
		return txtColor;
	}
	
	/**
	 * Uses the same per-entry pricing as getPayScPrice, but only over entries in state 101, so the
	 * two sums together cover every entry outside serving mode 7.
	 */
	public float getUnConfirmPayPrice() {
		float ret = 0;	
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmServingMode() != 7
					&& deskDishInfo.getmState() == 101) {
				if(deskDishInfo.ismIsPackageDish()){
				}else{
					if(deskDishInfo.ismIsPackage()){
						ret += deskDishInfo.getAllPrice();
					}else{
						if(deskDishInfo.getMmAmt()>0){
							ret +=deskDishInfo.getMmAmt();
						}else{
							ret += deskDishInfo.getAllPrice();
						}
					}
				}
			}
		}
		return  new BigDecimal(ret).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	//	未确定应付金额含已付款客人
	public float getUnConfirmWithPayFor() {
		// Starts from payFor, with the -1 sentinel treated as 0, then adds the state 101 amounts.
		// With payFor 100 and one new dish at 20 the result is 120.
		float ret = payFor == -1 ? 0 : payFor;	
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmServingMode() != 7
					&& deskDishInfo.getmState() == 101) {
				if(deskDishInfo.ismIsPackageDish()){
				}else{
					if(deskDishInfo.ismIsPackage()){
						ret += deskDishInfo.getAllPrice();
					}else{
						if(deskDishInfo.getMmAmt()>0){
							ret +=deskDishInfo.getMmAmt();
						}else{
							ret += deskDishInfo.getAllPrice();
						}
					}
				}
			}
		}
		return  new BigDecimal(ret).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * Counts distinct dish ids among state 101 entries, leaving out the given food's id. For ids
	 * A, A, B, C with B given, the result is 2, from A and C.
	 */
	public int getUncomfirmDishCount(FoodInfo dishInfo){
		int count = 0;
		ArrayList<String> values = new ArrayList<String>();
		for(DeskDishInfo deskDishInfo : mDeskDishInfos){
			if(deskDishInfo.getmState() == 101 && !values.contains(deskDishInfo.getmDishInfoId())){
				if(deskDishInfo.getmDishInfoId().equals(dishInfo.getId())){
					continue;
				}
				count += 1;
				values.add(deskDishInfo.getmDishInfoId());
			}
		}
		return count;
	}
	
	/**
	 * Sums the float counts of state 101 entries that share the given entry's dish id, including
	 * the given entry itself if it is in the list.
	 */
	public float getUncomfirmDishSum(DeskDishInfo deskDishInfo){
		if (deskDishInfo == null) {
			return 0f;
		}

		float tmpCount = 0;
		for(DeskDishInfo dishInfo : mDeskDishInfos){
			if(dishInfo.getmState() == 101 && dishInfo.getmDishInfoId().equals(deskDishInfo.getmDishInfoId())){
				tmpCount += dishInfo.getmCount();
			}
		}
		return tmpCount;
	}
	
	/**
	 * Counts entries, not quantities, in state 101, leaving out package headers that are not
	 * themselves sub-dishes.
	 */
	public int getUncomfirmDishs() {
		int count = 0;
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmState() == 101 &&
					(deskDishInfo.ismIsPackageDish() || !deskDishInfo.ismIsPackage())) {
				++count;
			}
		}

		return count;
	}
	
	/**
	 * Reads payFor from the DataStore's current desk. The first pass decides the result: with no
	 * agreed amount it returns 0, otherwise ret becomes getTotlePrice minus that amount. A total
	 * of 120 and payFor 100 give 20, and an empty list gives 0.
	 */
	public float getYouhuiPrice() {
		float ret = 0;
		DeskDetailInfo info = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmServingMode() != 7
					&& deskDishInfo.getmState() != 101) {
				if(deskDishInfo.ismIsPackageDish()){
					
				}else{
					if(deskDishInfo.ismIsPackage()){
						ret += deskDishInfo.getAllPrice();
					}else{
						if(deskDishInfo.getMmAmt()>0){
							ret += deskDishInfo.getMmAmt();
						}else{
							ret += deskDishInfo.getAllPrice();
						}
					}
				}
			}
			if(info.getPayFor() == -1){
				return 0;
			}else{
				ret = getTotlePrice() - info.getPayFor();
			}
			
		}
		
		return  new BigDecimal(ret).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	public String getmBeginTime() {
		return mBeginTime;
	}
	
	public int getmBillNum() {
		return mBillNum;
	}
	
	/**
	 * Returns a new list, but the elements are the same DeskDishInfo objects held in the dish
	 * list.
	 */
	public ArrayList<DeskDishInfo> getmCheckoutDishInfos() {
		ArrayList<DeskDishInfo> checkoutDishInfos = new ArrayList<DeskDishInfo>();
		
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.isCheckout()) {
				checkoutDishInfos.add(deskDishInfo);
			}
		}

		return checkoutDishInfos;
	}
	
	public int getmClientNum() {
		return mClientNum;
	}
	
	public String getmConsumeId() {
		return mConsumeId;
	}
	
	public String getmCustomKouw() {
		return mCustomKouw;
	}
	
	public String getmCustomer() {
		return mCustomer;
	}

	public ArrayList<DeskDishInfo> getmDeskDishInfos() {
		return mDeskDishInfos;
	}
	
	public String getmDeskState() {
		return mDeskState;
	}
	
	/**
	 * 合并相同菜 只显示一条
	 * @return DeskDishInfo 列表，合并了相同的菜
	 */
	public ArrayList<DeskDishInfo> getmDeskUnionDishInfos() {
		ArrayList<DeskDishInfo> ret = new ArrayList<DeskDishInfo>();
		for(DeskDishInfo tmpDishInfo:mDeskDishInfos){
			boolean exist =false;
			//已经存在的就当改变数量
			for(DeskDishInfo retDishInfo:ret){
				// Entries merge only when dish id, float price (compared with ==) and flavor names
				// all match, and the entry already in the result is not in state 4. A later
				// matching entry adds its counts to the earlier copy.
				if(retDishInfo.getmDishInfoId().equals(tmpDishInfo.getmDishInfoId()) &&
						retDishInfo.getmPrice() == tmpDishInfo.getmPrice() &&
						retDishInfo.getmState()!=4&&
						retDishInfo.getmFlavorNames().equals(tmpDishInfo.getmFlavorNames()) ){
					retDishInfo.setmCount(retDishInfo.getmCount()+tmpDishInfo.getmCount());
					retDishInfo.setmCount2(retDishInfo.getmCount2()+tmpDishInfo.getmCount2());
					exist=true;
					break;
				}
					
			}
			//新增的将菜信息复制一份，以防改数量时影响其它订单
			if(!exist){
				// The copy constructor keeps the summed counts out of the originals. For two
				// entries of dish X at price 10 with counts 1 and 2, the result holds one copy
				// with count 3.
				ret.add(new DeskDishInfo(tmpDishInfo));
			}
		}
		return ret;
	}
	
	/**
	 * 统计全部菜品数
	 */
	public int getmDishCount() {
		// Recomputed on every call and independent of the mDishCount field; serving mode and state
		// are not checked. Float counts are truncated as they are added to the int.
		int dishNum = 0;
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			 if(deskDishInfo.ismIsPackageDish()){
				 dishNum += deskDishInfo.getmCount();
			 }else{
				 if(deskDishInfo.ismIsPackage()){
				 }else{
					 dishNum += deskDishInfo.getmCount();
				 }
			 }
		 }
		return dishNum;
	}

	public float getmDishQtySum(FoodInfo foodInfo){
		float tmpCount = 0;
		for(DeskDishInfo dishInfo : mDeskDishInfos){
			if(dishInfo.getmDishInfoId().equals(foodInfo.getId())){
				// Counts are summed as floats, as in getUncomfirmDishSum. For example, counts of
				// 1.5 and 1.5 give 3, and a single half portion gives 0.5.
				tmpCount += dishInfo.getmCount();
			}
		}
		return tmpCount;
	}

	public String getmKouwID() {
		return mKouwID;
	}
	
	public String getmKouwStr() {
		return mKouwStr;
	}
	
	public String getmMemo() {
		return mMemo;
	}
	
	public String getmOrderTime() {
		return mOrderTime;
	}
	
	public String getmResName() {
		return mResName;
	}

	public String getmSeatID() {
		// mSeatID is never set by either constructor, so null is turned into an empty string here.
		return mSeatID==null?"":mSeatID;
	}
	
	public ArrayList<String> getmUnionDesk() {
		return mUnionDesk;
	}
	
	public String getmWaiterID() {
		return mWaiterID;
	}
	
	public int getmWasteNum() {
		return mWasteNum;
	}
	
	/**
	 * True only when an entry is both in state 101 and marked for checkout;
	 * clearSendCheckSelectDish uses this to choose what to remove.
	 */
	public boolean hasCheckSelect() {
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmState() == 101) {
				if (deskDishInfo.isCheckout()) {
					return true;
				}
			}
		}

		return false;
	}
	
	public boolean hasSavedOrder() {
		// File path is AppConfig.dataDir + "orders" + Id + ".dsk", the same path saveOrders2disk
		// writes.
		File file = new File(new StringBuilder().append(AppConfig.dataDir).append("orders").append(Id).append(".dsk").toString());
		return file.exists();
	}
	
	public boolean hasUnconfirmedDish() {
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmState() == 101) {
				return true;
			}
		}

		return false;
	}
	
	public boolean hasUnconfirmedPrice() {
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			// A non-positive price on a variable-price entry counts as unconfirmed; package
			// sub-dishes are skipped.
			if (deskDishInfo.getmPrice() <= 0 && deskDishInfo.ismIsVariablePrice() && !deskDishInfo.ismIsPackageDish()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 恢复删菜
	 */
	public void recoverDeleteDish() {
		// Restored entries go to the end of the list, not back to their old positions. The file is
		// saved before the deleted list is cleared, and the save reads only the dish list.
		mDeskDishInfos.addAll(mDeletedDishInfos);
		saveOrders2disk();
		mDeletedDishInfos.clear();
	}
	
	public void recoverOrdersfromfile() {
		// The list is emptied first, so a missing or unreadable file leaves the desk with no
		// dishes. Lines are joined without separators, and a read failure leaves the string empty
		// so parsing fails below.
		mDeskDishInfos.clear();
		
		File file = new File(new StringBuilder().append(AppConfig.dataDir).append("orders").append(Id).append(".dsk").toString());
		
		BufferedReader reader = null;
		String string = "";
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = "";
			while ((tempString = reader.readLine()) != null) {
				string = string + tempString;
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(string);
			// If "rens" or "waiter" is missing, the exception is printed and the dish list is
			// still parsed from a second parse of the same string.
			mClientNum = jsonObject.getInt("rens");
			mWaiterID = jsonObject.getString("waiter");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONArray jsonArray = null;
		// 最近读到的非套餐子菜，其后的套餐子菜归到它下面
		DeskDishInfo parentDishInfo = null;
		
		try {
			jsonArray = new JSONObject(string).getJSONArray("dishs");
			
			for (int i = 0; i < jsonArray.length(); ++i) {
				JSONObject dishOrder = (JSONObject) jsonArray.opt(i);
				
				try {
					// Every key read here must match what saveOrders2disk writes. Any exception
					// for one entry, such as a missing key or an unknown gdsid, drops only that
					// entry and is swallowed.
					FoodInfo foodInfo = ((DishRepository) DataStore.getInstance().getDishRepository()).getFoodById(dishOrder.getString("gdsid"));
					DeskDishInfo deskDishInfo = new DeskDishInfo(foodInfo);
					deskDishInfo.setmCount(Float.parseFloat(dishOrder.getString("qty")));
					if (dishOrder.has("qty2")) {
						deskDishInfo.setmCount2(PriceFormatter.toFloat(dishOrder.getString("qty2")));
					}
					deskDishInfo.setmIsPackage(dishOrder.getBoolean("Set"));
					deskDishInfo.setmIsPackageDish(dishOrder.getBoolean("Exp"));
					deskDishInfo.setmPrice(Float.parseFloat(dishOrder.getString("price")));
					deskDishInfo.setmUid(dishOrder.getInt("uid"));
					deskDishInfo.setmUnit(dishOrder.getString("danw"));
					deskDishInfo.setmReasonID(dishOrder.getString("reason"));
					deskDishInfo.setmServingMode(dishOrder.getInt("fs"));
					deskDishInfo.setmStartTime(dishOrder.getString("time"));
					deskDishInfo.setmFlavorIds(dishOrder.getString("kouw"));
					deskDishInfo.setmAddAmt(Float.parseFloat(dishOrder.getString("addamt")));
					deskDishInfo.setmKwPrice(Float.parseFloat(dishOrder.getString("kwprice")));
					deskDishInfo.setZfPrice(Float.parseFloat(dishOrder.getString("zfprice")));
					deskDishInfo.setmWaiterID(dishOrder.getString("waiter"));
					// When no user matches the stored waiter id, the id itself is shown as the
					// waiter name.
					UserInfo userInfo = DataStore.getInstance().getLetterIndex().getUser(deskDishInfo.getmWaiterID());
					if (userInfo == null) {
						deskDishInfo.setmWaiterName(deskDishInfo.getmWaiterID());
					} else {
						deskDishInfo.setmWaiterName(userInfo.getName());
					}
					mDeskDishInfos.add(deskDishInfo);
					++mDishCount;
					// The file holds entries in list order, so each sub-dish is wrapped in a
					// SetMealInfo built from the most recent non-sub-dish's dish id and added to
					// that entry's two lists. A sub-dish with no preceding parent is kept in the
					// list but attached to nothing.
					if (deskDishInfo.ismIsPackageDish()) {
						if (parentDishInfo != null) {
							ArrayList<DeskDishInfo> dishInfos = new ArrayList<DeskDishInfo>();
							dishInfos.add(deskDishInfo);
							String tmp1=parentDishInfo.getmDishInfoId(); // 套餐本身
							SetMealInfo setMealInfo = new SetMealInfo(tmp1, dishInfos, 1, false);
							parentDishInfo.getmZixuanAdd().add(setMealInfo);
							parentDishInfo.getMpdifyUseSetMealInfo().add(setMealInfo);
						}					
					} else {
						parentDishInfo = deskDishInfo;
					}
				} catch (Exception e) {
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void saveOrders2disk() {
		// Nothing is written, and no existing file is deleted, while syncing with the edition
		// "PLUTUS".
		if (AppConfig.preorderMode && AppConfig.edition.equals("PLUTUS")) {
			return;
		}
		
		// Only state 101 entries are written. If the list is empty or none are in state 101, the
		// else branch deletes the file instead.
		if (mDeskDishInfos.size() > 0 && hasUnconfirmedDish()) {
			// 需要写硬盘的只有"未上菜"的菜品,写JSON字符串.
			JSONObject deskjson = new JSONObject();
			JSONArray orderitem = new JSONArray();
			for (DeskDishInfo dishInfo : mDeskDishInfos) {
				if (dishInfo.getmState() == 101) {
					JSONObject dish = new JSONObject();
					try {
						dish.put("gdsid", dishInfo.getmDishInfoId());
						dish.put("Set", dishInfo.ismIsPackage());
						dish.put("Exp", dishInfo.ismIsPackageDish());
						// AddOn, reason and time are always written empty, so
						// recoverOrdersfromfile restores them as empty strings.
						dish.put("AddOn", "");
						dish.put("addamt", dishInfo.getmAddAmt());
						dish.put("uid", dishInfo.getmUid());
						dish.put("qty", dishInfo.getmCount());
						dish.put("qty2", dishInfo.getmCount2());
						dish.put("price", dishInfo.getmPrice());
						dish.put("fs", dishInfo.getmServingMode());
						dish.put("reason", "");
						dish.put("danw", dishInfo.getmUnit());
						dish.put("kouw", dishInfo.getmFlavorIds());
						dish.put("kwprice", dishInfo.getmKwPrice());
						dish.put("zfprice", dishInfo.getZfPrice());
						dish.put("time", "");
						dish.put("waiter", dishInfo.getmWaiterID());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					orderitem.put(dish);
				}
			}

			try {
				deskjson.put("dishs", orderitem);
				deskjson.put("desk", Id);
				deskjson.put("rens", mClientNum);
				deskjson.put("waiter", mWaiterID);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// This path must match hasSavedOrder, recoverOrdersfromfile and deleteSavedOrder. It
			// is built from AppConfig.dataDir, "orders", the desk Id and ".dsk".
			File file = new File(new StringBuilder().append(AppConfig.dataDir).append("orders").append(Id).append(".dsk").toString());
			// The parent directories are created when missing. An open failure is printed and
			// nothing is written, and the stream is closed in finally.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			PrintStream printStream = null;
			try {
				printStream = new PrintStream(new FileOutputStream(file));
				printStream.print(deskjson.toString());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (printStream != null) {
					printStream.close();
				}
			}
		} else {
			File file = new File(new StringBuilder().append(AppConfig.dataDir).append("orders").append(Id).append(".dsk").toString());
			file.delete();
		}
	}
	
	public void setCashPayFor(float cashPayFor) {
		this.cashPayFor = cashPayFor;
	}
	
	public void setChildNum(int childNum) {
		ChildNum = childNum;
	}
	
	public void setDeskName(String deskName) {
		this.deskName = deskName;
	}
	
	public void setFreeChild(int freeChild) {
		FreeChild = freeChild;
	}
	
	public void setId(String id) {
		Id = id;
	}
	
	public void setInfo(String deskinfo) {
		info = deskinfo;
	}
	
	public void setMenuGdsId(String menuGdsId) {
		this.menuGdsId = menuGdsId;
	}
	
	public void setMenuId(String menuId) {
		// When the repository has no CaiPu for the id, menuId, menuGdsId and menuPrice all keep
		// their old values.
		CaiPu caiPu = ((DishRepository) DataStore.getInstance().getDishRepository()).getCaiPu(menuId);
		if (caiPu != null) {
			this.menuId = menuId;
			this.menuGdsId = caiPu.getGdsId();
			this.menuPrice = caiPu.getPrice() + "";
		}
	}
	
	public void setMenuPrice(String menuPrice) {
		this.menuPrice = menuPrice;
	}
	
	public void setMtle(String mtle) {
		this.mtle = mtle;
	}
	
	public void setPayDetail(String payDetail) {
		this.payDetail = payDetail;
	}
	
	public void setPayFor(float paid) {
		payFor = paid;
	}
	
	/**
	 * An empty string stores the -1 sentinel; any other text is converted by
	 * PriceFormatter.toFloat.
	 */
	public void setPayForString(String paid) {
		if (paid.equals("")) {
			payFor = -1;
		} else {
			payFor = PriceFormatter.toFloat(paid);
		}
	}
	
	public void setPayWithOutDeskPrice(float price) {
		payWithOutDeskPrice = price;
	}
	
	public void setPre_addr(String preAddr) {
		pre_addr = preAddr;
	}
	
	public void setPre_id(String preId) {
		pre_id = preId;
	}
	
	public void setPre_time(String preTime) {
		pre_time = preTime;
	}

	public void setPrepayAmt(float prepayAmt) {
		this.prepayAmt = prepayAmt;
	}

	public void setPrepayType(String prepayType) {
		this.prepayType = prepayType;
	}

	public void setPrint(String printer) {
		print = printer;
	}

	public void setQr(String qr) {
		this.qr = qr;
	}
	
	public void setStatColor(String statColor) {
		this.statColor = statColor;
	}
	
	public void setTxtColor(String txtColor) {
		this.txtColor = txtColor;
	}
	
	public void setmBeginTime(String mBeginTime) {
		this.mBeginTime = mBeginTime;
	}
	
	public void setmBillNum(int mBillNum) {
		this.mBillNum = mBillNum;
	}
	
	public void setmClientNum(int mClientNum) {
		this.mClientNum = mClientNum;
	}
	
	public void setmConsumeId(String mConsumeId) {
		this.mConsumeId = mConsumeId;
	}
	
	public void setmCustomKouw(String mCustomKouw) {
		this.mCustomKouw = mCustomKouw;
	}

	public void setmCustomer(String mCustomer) {
		this.mCustomer = mCustomer;
	}
	
	public void setmDeletedDishInfos(ArrayList<DeskDishInfo> mDeletedDishInfos) {
		this.mDeletedDishInfos = mDeletedDishInfos;
	}
	
	public void setmDeskDishInfos(ArrayList<DeskDishInfo> dishInfos) {
		this.mDeskDishInfos = dishInfos;
	}
	
	public void setmDeskState(String mDeskState) {
		this.mDeskState = mDeskState;
	}
	
	public void setmDishCount(int mDishCount) {
		this.mDishCount = mDishCount;
	}
	
	public void setmKouwID(String mKouwID) {
		this.mKouwID = mKouwID;
	}
	
	public void setmKouwStr(String mKouwStr) {
		this.mKouwStr = mKouwStr;
	}
	
	public void setmMemo(String mMemo) {
		this.mMemo = mMemo;
	}
	
	public void setmOrderTime(String mOrderTime) {
		this.mOrderTime = mOrderTime;
	}
	
	public void setmResName(String mResName) {
		this.mResName = mResName;
	}
	
	public void setmSeatID(String mSeatID) {
		this.mSeatID = mSeatID;
	}
	
	public void setmUnionDesk(ArrayList<String> unionDesks) {
		this.mUnionDesk = unionDesks;
	}
	
	public void setmWaiterID(String mWaiterID) {
		this.mWaiterID = mWaiterID;
	}
	
	public void setmWasteNum(int mWasteNum) {
		this.mWasteNum = mWasteNum;
	}
	
	public int sizeofDeleteDishs() {
		return mDeletedDishInfos.size();
	}

	public int getUncomfirmDishCount() {
		int dishNum = 0;
		for (DeskDishInfo deskDishInfo : mDeskDishInfos) {
			if (deskDishInfo.getmState() != 101) {
				continue;
			}
			if(deskDishInfo.ismIsPackageDish()){
				dishNum += deskDishInfo.getmCount();
			}else{
				if(deskDishInfo.ismIsPackage()){
				}else{
					dishNum += deskDishInfo.getmCount();
				}
			}
		}
		return dishNum;
	}

	/**
	 * Keeps the field initialisers: empty strings, empty lists, payFor 0 and payWithOutDeskPrice
	 * -1.
	 */
	public DeskDetailInfo ()
	{}
	
	public DeskDetailInfo (String id, String consumeId, int clientNum,
			String deskState, String waiterID, String resName, String beginTime, int dishCount, 
			String orderTime,String memo) 
	{
		this.Id = id;
		this.mConsumeId = consumeId;
		this.mClientNum = clientNum;
		this.mDeskState = deskState;
		this.mWaiterID = waiterID;
		this.mResName = resName;
		this.mBeginTime = beginTime;
		this.mDishCount = dishCount;
		this.mDeskDishInfos = new ArrayList<DeskDishInfo>();
		this.mDeletedDishInfos = new ArrayList<DeskDishInfo>();
		this.mOrderTime = orderTime;
		// The memo argument is stored in mtle, while mMemo is set to empty. deskName, mSeatID,
		// pre_id and prepayType stay null.
		this.mtle = memo;
		this.mMemo = "";
		this.mKouwID = "";
		this.mKouwStr = "";
		this.pre_time = "";
		this.pre_addr = "";
		this.mCustomer = "";
		this.qr = "";
		this.statColor = "";
		this.txtColor = "";
		this.payDetail = "";
		this.menuId = "";
		this.menuGdsId = "";
		this.menuPrice = "";
		this.mUnionDesk = new ArrayList<String>();
		this.mBillNum = 0;
	}

	/**
	 * Returns the first entry with that dish id in any state, or null when none matches.
	 */
	public DeskDishInfo FindDishByCaipid(String caipuID)
	{
		DeskDishInfo dishInfo = null;
		
		for (DeskDishInfo deskDishInfo : mDeskDishInfos)
		{
			if (deskDishInfo.getmDishInfoId().equals(caipuID))
			{
				dishInfo = deskDishInfo;
				break;
			}
		}
		
		return dishInfo;
	}
	
	public DeskDishInfo FindUnconfirmDishById(String caipuID)
	{
		DeskDishInfo dishInfo = null;
		
		for (DeskDishInfo deskDishInfo : mDeskDishInfos)
		{
			// Package sub-dishes are skipped, so only a header or an ordinary dish in state 101 is
			// returned.
			if (deskDishInfo.getmDishInfoId().equals(caipuID)
					&& deskDishInfo.getmState() == 101
					&& !deskDishInfo.ismIsPackageDish())
			{
				dishInfo = deskDishInfo;
				break;
			}
		}
		
		return dishInfo;
	}
	
	public void clearDeskOrders() {
		mDeskDishInfos.clear();
	}
	
	public void clearSendCheckSelectDish()
	{
		// If any state 101 entry is marked for checkout, only those marked entries are removed;
		// otherwise every state 101 entry is removed. Nothing is stored in the deleted list.
		boolean hasSelectDish = hasCheckSelect();
		for (int i = 0; i < mDeskDishInfos.size(); ++i) {
			DeskDishInfo dishInfo = mDeskDishInfos.get(i);
			if (dishInfo.getmState() == 101) {
				if (!hasSelectDish || dishInfo.isCheckout()) {
					mDeskDishInfos.remove(i);
					// The index steps back after remove so the element that shifted into position
					// i is checked next.
					--i;
				}
			}
		}

		saveOrders2disk();
	}

	public void clearUnconfirmedDishs(boolean storeDelete) {
		for (int i = 0; i < mDeskDishInfos.size(); ++i) {
			DeskDishInfo dishInfo = mDeskDishInfos.get(i);
			if (dishInfo.getmState() == 101) {
				// With storeDelete true, the removed entries can be brought back by
				// recoverDeleteDish; with false they are dropped.
				if (storeDelete) {
					mDeletedDishInfos.add(dishInfo);
				}
				mDeskDishInfos.remove(i);
				--i;
			}
		}
		
		saveOrders2disk();
	}

	public void delUnconfirmedDishsByPos(int pos) {		
		// Out-of-range positions and entries not in state 101 are ignored. Unlike the other
		// removal methods, this one does not call saveOrders2disk.
		if (pos < 0 || pos >= mDeskDishInfos.size()) {
			return;
		}
		
		DeskDishInfo dishInfo = mDeskDishInfos.get(pos);
		
		if (dishInfo.getmState() != 101) {
			return;
		}
		
		if (dishInfo.ismIsPackage()) {
			mDeletedDishInfos.add(dishInfo);
			//删除套餐+固定菜
			for (int i = 0; i < 100; ++i) {
				if (pos + 1 < mDeskDishInfos.size()) {
					DeskDishInfo nextDishInfo = mDeskDishInfos.get(pos + 1);
					
					if (nextDishInfo != null && nextDishInfo.ismIsPackageDish()) {
						mDeletedDishInfos.add(nextDishInfo);
						mDeskDishInfos.remove(pos + 1);
					}
				}
			}
			
			mDeskDishInfos.remove(pos);
		} else{
			mDeletedDishInfos.add(dishInfo);
			mDeskDishInfos.remove(pos);		
		}
	}

	public boolean deleteSavedOrder() {
		File file = new File(new StringBuilder().append(AppConfig.dataDir).append("orders").append(Id).append(".dsk").toString());
		
		// Returns true when there is no file, otherwise the result of File.delete.
		if (file.exists()) {
			return file.delete();
		}
		
		return true;
	}
	
}
