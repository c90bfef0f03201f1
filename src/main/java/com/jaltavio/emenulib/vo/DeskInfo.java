/*
 * Holds one table's identity and a DeskDetailInfo with its dishes and totals, and renders text
 * receipts by filling a PayHolder template through NoticeCallback lookups. Each lookup gets a tag,
 * a format and a dish index. A non-negative index resolves a per-dish field from a chosen dish
 * list, and a negative one resolves a bill-level field. The two-argument getTextBillString uses
 * the shared modPrintCallBack, which reads the fields mUNCONFIRMED and mDishCatetoPrint, so those
 * must be set before each fill. The three-argument overload builds its own callback that filters
 * by its arguments instead, and loadOrdersfromDisk restores a saved order into the detail object.
 */
package com.jaltavio.emenulib.vo;

import app.dishes.StringFormatter;
import app.dishes.PayHolder;

import app.order.NoticeCallback;

import app.checkout.AppConfig;

import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.datastore.DishSource;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeskInfo  {
	/**
	 * Table and column name strings; no code in this class reads them.
	 */
	public static final String TABLE_NAME = "desk_info";
	public static final String ROOM_ID = "room_id";
	public static final String DESK_NAME = "desk_name";
	public static final String DESK_ID = "desk_id";
	public  String mCurrDishid="";
	private String id, name, roomId, code;
	private int capacity;
	/**
	 * Public and replaceable through setDeskDetailInfo; every template lookup reads it at fill
	 * time, so swapping it changes what later receipts print.
	 */
	public DeskDetailInfo deskDetailInfo;
	/**
	 * res1 is what the TITLE tag prints in the three-argument getTextBillString.
	 */
	private String mAction,qrcode_url,token,union,res1="";
			public DeskInfo(){
				id = "";
				name = "";
				roomId = "";
				code = "";
 		// Capacity defaults to 100 when none is given.
 		capacity = 100;
 		// The detail starts with an empty id; setId later copies the desk id into it.
 		deskDetailInfo=new DeskDetailInfo("", "", 1, "1","","","",0,"","");
 		mCurrDishid="";
 		mAction="";
 		qrcode_url="";
 		token="";
 		union="";
	}
	public int getCapacity() {
		return capacity;
	}
	public String getCode() {
		return code;
	}
	public DeskDetailInfo getDeskDetailInfo() {
		return deskDetailInfo;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getQrcode_url() {
		return qrcode_url;
	}
	public String getRes1() {
		return res1;
	}
	public String getRoomId() {
		return roomId;
	}
	/**
	 * Shared callback used only by the two-argument getTextBillString. It filters dishes by
	 * mUNCONFIRMED and mDishCatetoPrint, so any other use of it sees whatever values those fields
	 * last held.
	 */
	NoticeCallback modPrintCallBack=new NoticeCallback() {

		@Override
		public  String GetValue(String type,
				String format, int num) {
			String result="";
			// Tags are upper-cased, so template tags match regardless of case; an empty format
			// becomes "%s" so each String.format below has one placeholder.
			String type1=type.toUpperCase();
			if (format.equals(""))
				format = "%s";
			// A non-negative num is a dish index for per-dish tags; any negative num selects the
			// bill-level tags in the else branch.
			if (num > -1) {
				List<DeskDishInfo> dishUnion=deskDetailInfo.getmDeskDishInfos();
				// An index past the end of the desk dish list returns "-1" instead of throwing.
				if (num >=dishUnion.size()) {
					return "-1";
				}
				DeskDishInfo dish = dishUnion.get(num);
				// With mUNCONFIRMED false, dishes in state 101 are skipped; with it true, only
				// state-101 dishes print. Skipped dishes return "null", not "-1".
				if (!mUNCONFIRMED && dish.getmState()==101) return "null"; 
				if (mUNCONFIRMED && dish.getmState()!=101) return "null"; 
				// While a category is being printed, a dish prints only if its FoodInfo is in the
				// repository's foodsById map and its category codes contain that code; dishes
				// missing from the map are dropped.
				if (!mDishCatetoPrint.equals("")) 
				{
					DishSource dishRepository = DataStore.getInstance().getDishRepository();
					FoodInfo dishcatefood =(FoodInfo) ((DishRepository) dishRepository).foodsById.get(dish.getmDishInfoId());
					if (dishcatefood==null  || !dishcatefood.getCategoryCodes().contains(mDishCatetoPrint) ) 
						return "null" ;
				} 
				
				// Package dishes get a two-space indent, and a dish with an empty name or id
				// 199999 prints only its flavour names.
				if(type1.equals("QRY_PRINT:CAIP_MINGC")) {
					if (dish.ismIsPackageDish())
						result = "  "+String.format(format, dish.getmDishInfoName()+ dish.getmFlavorNames());
					else if (!dish.getmDishInfoName().equals("") 
							&& !dish.getmId().equals("199999"))
						result = String.format(format, dish.getmDishInfoName()
								+ dish.getmFlavorNames());
					else
						result = String.format(format, dish.getmFlavorNames());
				} 
				else if(type1.equals("QRY_PRINT:CAIP_KOUW")) {
					result = String.format(format, dish.getmFlavorNames());
				} else if(type1.equals("QRY_PRINT:CAIPMC")) {
					result = String.format(format, dish.getmDishInfoName());
				}else if(type1.equals("CAIPMC")) {
					result = String.format(format, dish.getmDishInfoName());
				}
				else if(type1.equals("KOUW")) {
					result = String.format(format, dish.getmFlavorNames());
				}else if(type1.equals("VARQTY")) {
					// Quantity always has two decimals here, so 1.5 prints as "1.50"; a
					// variable-quantity dish gets the "约" prefix, giving "约1.50" followed by the
					// unit.
					String qty=String.format("%.2f", dish.getmCount());
					if (dish.ismVarQty()) 
						qty="约"+qty;
						result=String.format(format, StringFormatter.newBuilder(qty).append(dish.getmUnit()).toString());
				} else if(type1.equals("QRY_PRINT:CAIP_SHUL")) {
					result = String.format(format, dish.getmCount());
				}else if(type1.equals("QRY_PRINT:CAIP_PRICE")) {
					result = String.format(format, dish.getmPrice());
				}else if(type1.equals("QRY_PRINT:CAIP_JINE")) {
					// Package dishes show two spaces instead of an amount.
					if (dish.ismIsPackageDish())
					result ="  ";else
					result = String.format(format, dish.getAllPrice());
				}
				else if(type1.equals("QRY_PRINT:CAIP_DANW")) {
					result = String.format(format, dish.getmUnit());
				}
				else if(type1.equals("QRY_PRINT:CAIP_DIANCY")) {
					result = String.format(format, dish.getmOperator());
				}else if(type1.equals("QRY_PRINT:CAIP_FUWY")) {
					result = String.format(format, dish.getmWaiterName());
				}else if(type1.equals("QRY_PRINT:CAIP_CHUCFS")) {
					String cuicmd="即";
					// Serving modes 0, 1, 7 and 4 each map to one character; any other mode keeps
					// the default "即".
					switch (dish.getmServingMode()) {
					case 0:
						cuicmd = "即";
						break;
					case 1:
						cuicmd = "叫";
						break;
					case 7:
						cuicmd = "退";
						break;
					case 4:
						cuicmd = "急";
						break;
					}
					result = String.format(format,cuicmd);
				}
			}else {
				//匹配字段
				//消费id
				if(type1.equals("XIAOFID")) {
					// Consume id, table name, WXRET and waiter id ignore format and are returned
					// raw; RENS always uses "%d".
					result = deskDetailInfo.getmConsumeId();
				}
				//桌台人数
				else if(type1.equals("RENS")) {
					result =
							String.format("%d",deskDetailInfo.getmClientNum());
				}
			// 桌台号
				else if(type1.equals("ZHUOH")) {
					result =name;
				}else if(type1.equals("WXRET")) {
					result =deskDetailInfo.getPrint();}
				else if(type1.equals("USERNAME")) {
					result =deskDetailInfo.getmWaiterID() ;
				}
				else if(type1.equals("LEIB")) {
					DishSource dishRepository = DataStore.getInstance()
							.getDishRepository();
					// Looks up the category currently being printed; if none matches the code, the
					// result stays "".
					DishCategoryInfo dishcf = ((DishRepository) dishRepository).getCategoryByCode(mDishCatetoPrint);
							if (dishcf != null)
					 	result = dishcf.getDishCategoryName();
				}
				else if(type1.equals("BILLTYPE")) {
					result = "堂食";
				}
				else if(type1.equals("ORDERNUM")) {
					try{
					// getPaihao throws on a consume id shorter than four characters, and the empty
					// catch then leaves the result "".
					result = getPaihao( deskDetailInfo.getmConsumeId());}catch(Exception dd){}
				}else if(type1.equals("PRNTIME")) {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					// Print time is the clock reading at the moment this tag is filled.
					Date curDate = new Date(System.currentTimeMillis());
					result = formatter.format(curDate);
				}
				else if(type1.equals("STRDATE")) {
					result =deskDetailInfo.getmBeginTime();
				}else if(type1.equals("DEBITAMT")) {
					// An unconfirmed receipt shows only the unconfirmed amount; otherwise the
					// remainder prints, e.g. a total of 100 with 30 unconfirmed prints 70.
					if (mUNCONFIRMED)
					result =String.format(format,deskDetailInfo.getUnConfirmPayPrice());
					else
					result =String.format(format,deskDetailInfo.getTotlePrice()-deskDetailInfo.getUnConfirmPayPrice());
				}else if(type1.equals("CREDITAMT")) {
					// Prints payFor when it is positive, otherwise the full total.
					if (deskDetailInfo.getPayFor()>0)
					result =String.format(format,deskDetailInfo.getPayFor());
					else
					result =String.format(format,deskDetailInfo.getTotlePrice());
				}
				else if(type1.equals("BILLID")) {
					// BILLID and DEVICE read global AppConfig values, not this desk's data.
					result =AppConfig.pickupNumber;
				}
				else if(type1.equals("DEVICE")) {
					result =AppConfig.localDeviceName;
				}
				else if(type1.equals("TOTAL")) {
					result =deskDetailInfo.getPayDetail();
				}else if(type1.equals("DESKQR")) {
					// DESKQR prints the URL stored through setQrcode_url.
					result =qrcode_url;
				}
			}
			return result;
		}
		
	};

	// 取消费id的后4位并去掉前导0
	private String getPaihao(String orderid) {
		// Example: "A10042" gives "0042", the first non-zero digit is at index 2, so "42" is
		// returned.
		String ps = orderid.substring(orderid.length()-4,orderid.length());
		int len = ps.length();
		int staN = 0;
		char [] cs=ps.toCharArray();
		
		// If all four characters are zeros the loop never breaks, staN stays 0 and "0000" is
		// returned whole.
		for (int i = 0; i < len; i++) {
		  if ('0'!=cs[i]){
		    staN = i;
		    break;
		  }
		} 
		return ps.substring(staN,len);
		}

	/**
	 * Builds a receipt with its own callback: bPrint picks both the dish list and the state
	 * filter, and bPrnVoid decides whether state-4 dishes print.
	 */
	public String getTextBillString(String strmode, int bPrint, boolean bPrnVoid) {
		PayHolder strDish;

		if(!strmode.equals("")) {
				// Only names shaped "mod*.txt" get the AppConfig.imageDir prefix; other non-empty
				// names are used as given. An empty name loads mod1.txt under the same prefix.
				if (strmode.startsWith("mod") && strmode.endsWith(".txt")) {
					strDish = new PayHolder(AppConfig.imageDir+strmode);
				} else {
		 strDish = new PayHolder(strmode);
				}
		}else{// ; 读取默认模板
			String strFullFileName= AppConfig.imageDir+"mod1.txt";
			strDish =new PayHolder(strFullFileName);

		}
		List<DeskDishInfo> dishUnion;
		// 1 selects the desk dishes, 2 the checkout dishes, and any other value the union dishes.
		if (bPrint==1)
			dishUnion= deskDetailInfo.getmDeskDishInfos();
		else if (bPrint==2)
			dishUnion =deskDetailInfo. getmCheckoutDishInfos();
		else
			dishUnion = deskDetailInfo.getmDeskUnionDishInfos();
		
		// The count passed is the size of the chosen list; the callback captures dishUnion, bPrint
		// and bPrnVoid.
		strDish.fillScanTemplate(dishUnion.size(),new NoticeCallback() {

			@Override
			public String GetValue(String type,
					String format,int num) {
				String result="";
				
				String type1=type.toUpperCase();
				if (format.equals(""))
					format = "%s";
				if (num > -1) {
					if (num >=dishUnion.size()) {
						return "-1";
					}
					
					DeskDishInfo dish = dishUnion.get(num);
					// bPrint 0 drops state-101 dishes, bPrint 1 keeps only them, and bPrint 2
					// applies no state filter; skipped dishes return "-1".
					if (bPrint==0 && dish.getmState()==101)  return "-1";
					if (bPrint==1 && dish.getmState()!=101) return "-1"; 
					// State-4 dishes are dropped unless bPrnVoid is true.
					if (!bPrnVoid && dish.getmState() == 4) 
						 return "-1"; 
					if(type1.equals("QRY_PRINT:CAIP_MINGC")) {
						
						// Unlike the shared callback, a package dish prints its name here without
						// flavour names.
						if (dish.ismIsPackageDish())
							result = "  "+String.format(format, dish.getmDishInfoName());
						else if (!dish.getmDishInfoName().equals("") 
								&& !dish.getmId().equals("199999"))
							result = String.format(format, dish.getmDishInfoName() 
									+ dish.getmFlavorNames());
						else
							result = String.format(format, dish.getmFlavorNames());
					} 
					else if(type1.equals("CAIPMC")) {
						if (dish.ismIsPackageDish())
							result = "  "+String.format(format, dish.getmDishInfoName());
						else if (!dish.getmDishInfoName().equals("") && !dish.getmId().equals("199999"))
							result = String.format(format, dish.getmDishInfoName());
						else
							result = String.format(format, dish.getmFlavorNames());
					}
					else if(type1.equals("KOUW")) {
						// KOUW prints flavours only for a named dish whose id is not 199999; any
						// other dish yields "".
						if (!dish.getmDishInfoName().equals("") && !dish.getmId().equals("199999"))
						result = String.format(format, dish.getmFlavorNames());
					}else if(type1.equals("VARQTY")) {
						// "#.##" drops trailing zeros, so 1.5 prints "1.5" and 2.0 prints "2".
						String qty= new DecimalFormat( "#.##" ).format(dish.getmCount());
						if (dish.ismVarQty()) 
							qty="约".concat(qty);
						result=String.format(format, StringFormatter.newBuilder(qty).append(dish.getmUnit()).toString());
					} else if(type1.equals("QRY_PRINT:CAIP_SHUL")) {
						result = String.format(format, dish.getmCount());
					}else if(type1.equals("QRY_PRINT:CAIP_PRICE")) {
						result = String.format(format, dish.getmPrice());
					}else if(type1.equals("QRY_PRINT:CAIP_JINE")) {
						if (dish.ismIsPackageDish())
						result ="  ";else
						result = String.format(format, dish.getAllPrice());
					}
					else if(type1.equals("QRY_PRINT:CAIP_DANW")) {
						result = String.format(format, dish.getmUnit());
					}
					else if(type1.equals("QRY_PRINT:CAIP_DIANCY")) {
						result = String.format(format, dish.getmOperator());
					}else if(type1.equals("QRY_PRINT:CAIP_FUWY")) {
						result = String.format(format, dish.getmWaiterName());
					}else if(type1.equals("QRY_PRINT:CAIP_CHUCFS")) {
						String cuicmd="即";
						switch (dish.getmServingMode()) {
						case 0:
							cuicmd = "即";
							break;
						case 1:
							cuicmd = "叫";
							break;
						case 7:
							cuicmd = "退";
							break;
						case 4:
							cuicmd = "急";
							break;
						}
						result = String.format(format,cuicmd);
					}
				}else {
				//匹配字段
				//消费id
					if(type1.equals("XIAOFID")) {
						// Unlike the shared callback, most bill fields here pass through format.
						result = String.format(format,deskDetailInfo.getmConsumeId());
					}
				//桌台人数
					else if(type1.equals("RENS")) {
						result =
								String.format("%d",deskDetailInfo.getmClientNum());
					}
				// 桌台号
					else if(type1.equals("ZHUOH")) {
						result = String.format(format,name);
					}	else if(type1.equals("WXRET")) {
						result =deskDetailInfo.getPrint();}
					else if(type1.equals("USER")) {
						result =String.format(format, StringFormatter.currentUser() );
					}
					else if(type1.equals("USERNAME")){
						result = String.format(format,DataStore.getInstance().getCurrentUser().getName());
					}
					else if(type1.equals("ORDERNUM")){
					    // ORDERNUM here is the configured pickup number, not a value derived from
					    // the consume id as in the shared callback.
					    result=AppConfig.pickupNumber;	
					}
					else if(type1.equals("DEVICE")){
					    result=AppConfig.localDeviceName;
					}
					else if(type1.equals("PRNTIME")) {
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());
						result = formatter.format(curDate);
					}
					else if(type1.equals("STRDATE")) {
						result =deskDetailInfo.getmBeginTime();
					}else if(type1.equals("DEBITAMT")) {
						// Same split as the shared callback, keyed on bPrint == 1 instead of
						// mUNCONFIRMED.
						if (bPrint==1)
						result =String.format(format,deskDetailInfo.getUnConfirmPayPrice());
						else
						result =String.format(format,deskDetailInfo.getTotlePrice()-deskDetailInfo.getUnConfirmPayPrice());
					}else if(type1.equals("CREDITAMT")) {
						if (deskDetailInfo.getPayFor()>0)
						result =String.format(format,deskDetailInfo.getPayFor());
						else
						result =String.format(format,deskDetailInfo.getTotlePrice());
					}else if(type1.equals("RBTAMT")) {
						result =String.format(format,deskDetailInfo.getRbtAmt());
					}
					else if(type1.equals("TOTAL")) {
						result =deskDetailInfo.getPayDetail();
					}else if(type1.equals("DISCAMT")) {
						// Discountable amount is the total minus the non-discountable part, e.g.
						// 100 with 20 non-discountable prints 80.
						result =String.format(format,deskDetailInfo.getTotlePrice()-deskDetailInfo.getCantDiscAmt());
					}
					else if(type1.equals("NODISCAMT")) {
						result =String.format(format,deskDetailInfo.getCantDiscAmt());
					}else if(type1.equals("CUSTOMER")) {
						result =deskDetailInfo.getmCustomer();
					}else if(type1.equals("TEL")) {
						result =deskDetailInfo.getPre_time();
					}else if(type1.equals("ADDR")) {
						result =deskDetailInfo.getPre_addr();
					}else if(type1.equals("TITLE")) {
						result =res1;
					}else if(type1.equals("SHOPID")) {
						result =AppConfig.tableNo;
					}else if(type1.equals("POSID")) {
						// Falls back to shopId when localDeviceName is empty.
						result = AppConfig.localDeviceName.equals("")?
								AppConfig.shopId:AppConfig.localDeviceName;
					}
				
				}
				                 
				return result;
			}
			
		});

	
		// The filled text is read from second; the boolean that fillScanTemplate returns is not
		// checked here.
		return (String) strDish.second;
	}

	public String getToken() {
		return token;
	}

	public String getUnion() {
		return union;
	}
	public String getmAction() {
		return mAction;
	}

	///<summary>加载存在硬盘里的菜式和结账数据</summary>
	public void loadOrdersfromDisk()
	{
            // Recovery runs only when no unconfirmed dish is pending and a saved order exists, so
            // pending unconfirmed dishes are not replaced by the file.
            if (!deskDetailInfo.hasUnconfirmedDish()) //加载硬盘数据
			if (deskDetailInfo.hasSavedOrder()) {
				deskDetailInfo.recoverOrdersfromfile();
			}
	}
	public void setDeskDetailInfo(DeskDetailInfo deskDetailInfo) {
		// Replaces the detail without copying this desk's id into it, unlike setId.
		this.deskDetailInfo = deskDetailInfo;
	}

	public void setId(String id) {
		this.id = id;
		// Keeps the detail object's id in step with the desk id.
		deskDetailInfo.setId(id);
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setQrcode_url(String qrcode_url) {
		this.qrcode_url = qrcode_url;
	}
	public void setRes1(String res1) {
		this.res1 = res1;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setUnion(String union) {
		this.union = union;
	}
	public void setmAction(String mAction) {
		this.mAction = mAction;
	}
	
	public DeskInfo(String id, String name, String roomId, int capacity, String code) {
		this.id = id;
		this.name = name;
		this.roomId = roomId;
		this.capacity = capacity;
		this.code = code;
 		// The detail is created with this desk's id.
 		deskDetailInfo=new DeskDetailInfo(id, "", 1, "1","","","",0,"","");
 		mAction="";
 		qrcode_url="";
 		token="";
 		union="";
	
	}
	/**
	 * Category code that modPrintCallBack filters by; empty means no category filter.
	 */
	String mDishCatetoPrint="";
	/**
	 * Starts true, so until the two-argument getTextBillString runs, the shared callback prints
	 * only state-101 dishes.
	 */
	boolean mUNCONFIRMED =true;

	public DeskInfo(String id, String name, String roomId, int capacity, String code,
			DeskDetailInfo deskDetailInfo) {
		this.id = id;
		this.name = name;
		this.roomId = roomId;
		this.capacity = capacity;
		this.code = code;
		// The given detail is used as is; its id is not synced to id.
		this.deskDetailInfo = deskDetailInfo;
 		mAction="";
 		qrcode_url="";
 		token="";
 		union="";
	}

	///<summary>未确认的菜式是否用指定方案打印文本小票</summary>
	public String getTextBillString(String strmode, boolean mUNCONFIRMED2)
	{
		// Non-empty categories are loaded up front even when the template has no category tag.
		List<DishCategoryInfo> lbfs=
		((DishRepository)DataStore.getInstance().getDishRepository()).getNonEmptyCategories();

		String result="";
		PayHolder strDish;
		if(strmode.equals("")) {// ; 读取默认模板
			String strFullFileName= AppConfig.imageDir+"mod1.txt";
			strDish =new PayHolder(strFullFileName);
 			
		}else{
				// Here every non-empty name gets the image folder prefix, unlike in the
				// three-argument overload.
				strDish = new PayHolder(AppConfig.imageDir+strmode);
 		}
		// Both shared fields are set before any fill, and the category is reset so the last
		// category from a previous call does not filter this one.
		mUNCONFIRMED=mUNCONFIRMED2;
		mDishCatetoPrint="";
		// 模板含类别时按类别逐个打印
		if (((String) strDish.first).contains("/LEIB/"))
			for (DishCategoryInfo lbfo : lbfs) {

				mDishCatetoPrint = lbfo.getDishCategoryCode();
				if (strDish.fillScanTemplate(deskDetailInfo.getmDeskDishInfos().size(),
						modPrintCallBack))
					result = StringFormatter.newBuilder(result).append((String) strDish.second).toString();
			} else {
				strDish.fillScanTemplate(deskDetailInfo.getmDeskDishInfos().size(),
						modPrintCallBack);
				result = (String) strDish.second;
			}
 
		return result;
	}


}
