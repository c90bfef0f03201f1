/*
 * Loads the shared dish, desk and user repositories held by DataStore from the local SQLite
 * database and from XML .dat files, and copies settings from caipu.dat into AppConfig static
 * fields and SharedPreferences. loadAllData is the full pass: categories and flavors, caipu.dat
 * settings, images, dishes (whose flavor links need the flavor map already filled), stock units,
 * recommend and new flags, desks and users, payment types and ID cards, and it then starts a
 * BackgroundTask. reloadDishes and loadDishCategories rebuild only dishes or only categories, from
 * tables whose names end in a caller-given suffix. Most XML steps catch and log their own
 * exceptions, so a missing .dat file leaves that part empty while later steps still run. The
 * category, flavor, dish and image queries in loadAllData and loadImages are not wrapped, so their
 * exceptions reach the caller.
 */
package app.datastore;

import app.dishes.PayHolder;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.checkout.AppConfig;
import app.handler.BackgroundTask;
import app.format.PriceFormatter;

import bst.func;

import com.jaltavio.emenulib.vo.CaiPu;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DeskLX;
import com.jaltavio.emenulib.vo.DishCategoryInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.GudingZhuotai;
import com.jaltavio.emenulib.vo.ImageInfo;
import com.jaltavio.emenulib.vo.JieSuanPaymentInfo;
import com.jaltavio.emenulib.vo.ReasonInfo;
import com.jaltavio.emenulib.vo.RoomInfo;
import com.jaltavio.emenulib.vo.UserInfo;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fills the shared DataStore repositories from SQLite tables and from XML .dat files whose paths
 * are AppConfig.dataDir followed by a fixed file name. The first call creates the shared
 * DatabaseHelper with func.app.
 */
public final class DataLoader {
	/**
	 * Created lazily by getInstance. The field is public, so code can also read or replace it
	 * directly.
	 */
	public static DataLoader instance;

	/**
	 * Shared dish repository. Every method casts it to DishRepository to reach categories,
	 * flavors, foodsById and searchResults, so DataStore must hand back that subtype.
	 */
	public final DishSource store;
	/**
	 * Holds image_info rows keyed by column 0. loadImages only adds or replaces entries and never
	 * clears this map.
	 */
	public HashMap imageMap = null;
	/**
	 * In this class, the first map holds UserInfo entries keyed by user id from yonghxx.dat. The
	 * second and third maps receive the staff and customer card rows from loadIdCards.
	 */
	public final PayHolder userStore;
	/**
	 * Shared helper. Every query in this class opens its readable database through this helper.
	 */
	public DatabaseHelper dbHelper = null;
	/**
	 * Set by loadAllData from the six datage attributes of caipu.dat. It keeps its previous value
	 * if that block throws before the first assignment.
	 */
	public long dataTotal = 0;
	
	/**
	 * Takes the three repositories from the DataStore singleton, so DataStore must be usable
	 * before the first getInstance call. func.app must also be set by then if no DatabaseHelper
	 * exists yet.
	 */
	public DataLoader()
	{
		store = DataStore.getInstance().getDishRepository();
		userStore = DataStore.getInstance().getLetterIndex();
		// mDeskStore is declared below the constructor but, being final, must be assigned here.
		mDeskStore = DataStore.getInstance().getDeskData();
		imageMap = new HashMap();
		if(DatabaseHelper.instance==null)
			DatabaseHelper.instance = new DatabaseHelper(func.app);
		dbHelper = DatabaseHelper.instance;
	}

	 
	public static DataLoader getInstance() {
		if (instance == null)
			instance = new DataLoader();
		return instance;
	}
	/**
	 * Desk-side maps: tablesByKey, desksByCode, cache, reasons and index. loadDeskData fills all
	 * of them and never clears them.
	 */
	public final DeskData mDeskStore;


	/**
	 * Reads an attribute of the first descendant element named sName. It returns "" when parent is
	 * null, no such element exists or the attribute is absent, so callers compare with "" rather
	 * than null. Example: for <opt SendClose="1"/> under el, getElementAttr(el, "opt",
	 * "SendClose") gives "1".
	 */
	public static String getElementAttr(Element parent, String sName,
			String sAttrName) {
		if (null == parent)
			return "";
		NodeList nodelist;
		nodelist = parent.getElementsByTagName(sName);
		if (nodelist.getLength() > 0) {
			NamedNodeMap attributes = nodelist.item(0).getAttributes();
			Node it = attributes.getNamedItem(sAttrName);
			if (null != it)
				return it.getNodeValue();
			else
				return "";
		} else
			return "";
	}

	/**
	 * Returns "" for a null node or a missing attribute. getAttributes is non-null only for
	 * element nodes, and every caller passes items taken from getElementsByTagName.
	 */
	public static String getNodeAttr(Node item, String sAttrName) {
		if (null == item)
			return "";
		NamedNodeMap attributes = item.getAttributes();
		Node t = attributes.getNamedItem(sAttrName);
		if (null != t)
			return t.getNodeValue();
		else
			return "";
	}

	/**
	 * Returns the node value of only the first child of the first matching element. For
	 * <idle>30</idle> it gives "30", and an empty element gives "". If that first child is itself
	 * an element, DOM returns null here rather than "".
	 */
	public static String getElementText(Element parent, String sName) {
		if (null == parent)
			return "";
		NodeList nodelist;

		nodelist = parent.getElementsByTagName(sName);
		if (nodelist.getLength() > 0) {
			Node it = nodelist.item(0);
			if (it.getFirstChild() != null)
				return it.getFirstChild().getNodeValue();
			else
				return "";
		} else
			return "";
	}

	/**
	 * Null or empty input returns 0 without logging. Text that does not parse is logged and also
	 * yields 0. Example: "12.5" gives 12.5f and "abc" gives 0.
	 */
	public static float toFloat(String values) {
		float value = 0;
		if (TextUtils.isEmpty(values))
			return 0;
		try {
			value = Float.parseFloat(values);
		} catch (Exception e) {
			Log.e("toFloat", e.toString());
		}
		return value;
	}

	/**
	 * Same contract as toFloat. Note that "3.0" fails Integer.parseInt and gives 0. It is used for
	 * the integer desk field f4.
	 */
	public static int toInteger(String values) {
		int value = 0;
		if (TextUtils.isEmpty(values))
			return 0;
		try {
			value = Integer.parseInt(values);
		} catch (Exception e) {
			Log.e("toInteger", e.toString());
		}
		return value;
	}

	/**
	 * Clears searchResults, then, for each row code in Dailynew.dat that matches a loaded food,
	 * marks that food as new and appends it. Dishes must already be in the repository, or nothing
	 * matches. loadRecommendDishes clears the same list, so the recommend-then-new order used by
	 * loadAllData and reloadDishes leaves searchResults holding only the new dishes, while the
	 * recommend flags stay set on the foods.
	 */
	public final void loadNewDishes() {
		DishSource who = store;
		((DishRepository)who).searchResults.clear();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser;
		Element el;
		try {
			parser = factory.newDocumentBuilder();
			Document doc = parser.parse(new File(AppConfig.dataDir
					+ "Dailynew.dat"));
			el = doc.getDocumentElement();
			NodeList row = el.getElementsByTagName("row");
			for (int i = 0; i < row.getLength(); i++) {
				Node prod = row.item(i);
				String prodCode = getNodeAttr(prod, "code");
				// Codes with no matching food, including dishes dropped by the week schedule, are
				// skipped without logging.
				if (((DishRepository)who).getFoodById(prodCode) != null) {
					((DishRepository)who).getFoodById(prodCode).setRecommendNew(true);
					FoodInfo food = ((DishRepository)who).getFoodById(prodCode);
					((DishRepository)who).searchResults.add(food);
				}
			}

		} catch (Exception e) {
			Log.e("client",e.toString());
		}

	}

	/**
	 * Same pattern as loadNewDishes, but it reads Recommend.dat and sets the recommend flag
	 * instead.
	 */
	public final void loadRecommendDishes() {
		DishSource who = store;
		((DishRepository)who).searchResults.clear();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser;
		Element el;
		try {
			parser = factory.newDocumentBuilder();
			Document doc = parser.parse(new File(AppConfig.dataDir
					+ "Recommend.dat"));
			el = doc.getDocumentElement();
			NodeList row = el.getElementsByTagName("row");
			for (int i = 0; i < row.getLength(); i++) {
				Node prod = row.item(i);
				String prodCode = getNodeAttr(prod, "code");
				if (((DishRepository)who).getFoodById(prodCode) != null) {
					((DishRepository)who).getFoodById(prodCode).setRecommend(true);
					FoodInfo food = ((DishRepository)who).getFoodById(prodCode);
					((DishRepository)who).searchResults.add(food);
				}
			}

		} catch (Exception e) {
			Log.e("client",e.toString());
		}

	}

	/**
	 * Clears categories and reloads them from the table named "dishes_type_info" plus bm, appended
	 * as is. For example, bm "2" queries dishes_type_info2 and an empty bm queries the base table.
	 * Columns 0 to 3 are read as strings and column 4 as an int, by position, so the table's
	 * column order must match the DishCategoryInfo constructor.
	 */
	public final void loadDishCategories(String bm) {
		DishSource who = store;

		DishCategoryInfo cat;
		((DishRepository)who).categories.clear();

		try {
			SQLiteDatabase mySQLiteDatabase = dbHelper.getReadableDatabase();
			Cursor mycursor = mySQLiteDatabase.query( "dishes_type_info"+bm, null, null,
					null, null, null, null);

			// moveToFirst returns false for an empty table, which leaves categories empty after
			// the clear above.
			if (mycursor.moveToFirst()) {
				do {
					cat = new DishCategoryInfo(mycursor.getString(0),
							mycursor.getString(1),
							mycursor.getString(2),
							mycursor.getString(3),
							mycursor.getInt(4));
					((DishRepository)who).addCategory(cat);

				} while (mycursor.moveToNext());
			}
			mycursor.close();
			TreeSet treeSet = ((DishRepository)who).categories;
			if (treeSet != null)
				treeSet.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike loadDishCategories, this method does not clear categories or flavors before adding. A
	 * second call therefore adds onto what is already there, and flavors keep their first entry
	 * per id.
	 */
	public final void loadAllData() {
		DishSource who = store;

		DishCategoryInfo cat;
		Cursor mycursor;
		FlavorInfo flavor;
		SQLiteDatabase mySQLiteDatabase;

		mySQLiteDatabase = dbHelper.getReadableDatabase();
		mycursor = mySQLiteDatabase.query( "dishes_type_info", null, null,null, null, null, null);

		if (mycursor.moveToFirst()) {
			do {
				cat = new DishCategoryInfo(mycursor.getString(0),
						mycursor.getString(1),
						mycursor.getString(2),
						mycursor.getString(3),
						mycursor.getInt(4));
				((DishRepository)who).addCategory(cat);

			} while (mycursor.moveToNext());
		}
		mycursor.close();

		TreeSet treeSet = ((DishRepository)who).categories;
		if (treeSet != null)
			treeSet.size();

		mySQLiteDatabase = dbHelper.getReadableDatabase();
		// Column 3 equal to 1 becomes the boolean argument. If reading column 4 as a float or the
		// seven-argument constructor throws, the catch builds the shorter five-argument form
		// without columns 4 and 5, so either row layout loads.
		mycursor = mySQLiteDatabase.query("flavor_info", null, null, null, null, null, null);
		if (mycursor.moveToFirst()) {
			do {
				try {
					flavor = new FlavorInfo(
							mycursor.getString(0),
							mycursor.getString(1),
							mycursor.getString(2),
							mycursor.getInt(3) == 1,
							mycursor.getFloat(4),
							mycursor.getString(5),
							mycursor.getString(6)
							);
					String id = mycursor.getString(0);
					TreeMap flavorsTreeMap = ((DishRepository)who).flavors;
					// Only the first row for a given id is stored, so a duplicate id later in the
					// table is ignored.
					if (!flavorsTreeMap.containsKey(id)) {
						flavorsTreeMap.put(id, flavor);
					}

				} catch (Exception e) {

					flavor = new FlavorInfo(
							mycursor.getString(0),
							mycursor.getString(1),
							mycursor.getString(2),
							mycursor.getInt(3) == 1,
							mycursor.getString(6)
						    );
					String id = mycursor.getString(0);
					TreeMap flavorsTreeMap = ((DishRepository)who).flavors;
					if (!flavorsTreeMap.containsKey(id)) {
						flavorsTreeMap.put(id, flavor);
					}

					flavor.getViewName();
				}

			} while (mycursor.moveToNext());
		}
		mycursor.close(); 


		((DishRepository)who).caiPus.clear();
		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder parser;
		Element el;
		// One outer try covers all of caipu.dat. If the file is missing or cannot be parsed, the
		// AppConfig fields below keep their previous values, caiPus stays empty and the error is
		// logged under loadCaipuData.
		try {
			parser = factory.newDocumentBuilder();
			Document doc = parser.parse(new File(AppConfig.dataDir
					+ "caipu.dat"));
			el = doc.getDocumentElement();
			// Each setting group has its own try, so a failure in one group does not skip the
			// groups after it.
			try {
				AppConfig.branchName=getElementText(el, "devicename");
				AppConfig.merchantName=getElementText(el, "dogno");
				AppConfig.currencySymbol=getElementText(el, "compid");
			} catch (Exception e) {
			}
			try {
				// Integer.parseInt throws on "" or on non-numeric text, which leaves the previous
				// timeoutSeconds in place.
				AppConfig.timeoutSeconds=Integer.parseInt(getElementText(el, "idle"));
			} catch (Exception e) {
			}
			try {
				AppConfig.takeoutDeskId = getElementText(el, "TakeoutDesk");
				AppConfig.needPickupNumber = getElementText(el, "NeedTakeNumber");
			} catch (Exception e4) {

			}
			// For this edition literal, the deskid element becomes the takeout desk. Otherwise
			// deskid, user and pass build a GudingZhuotai, and takeoutDeskId keeps what the
			// TakeoutDesk element gave above.
			if (AppConfig.edition.equals("I-CAN")) {
				AppConfig.takeoutDeskId= getElementText(el, "deskid");
			} else {

				String deskId = getElementText(el, "deskid");
				String user = getElementText(el, "user");
				GudingZhuotai zt = new GudingZhuotai();
				zt.setDeskID(deskId);
				zt.setUser(user);
				zt.setPass(getElementText(el, "pass"));
				if (!deskId.equals("")) {
					DeskInfo desk = null;
					TreeMap deskMap = mDeskStore.desksByCode;

					// Look the desk up by code, else by name
					if (!deskMap.containsKey(deskId)) {
						// Falls back to a linear scan of every desk, comparing getName with
						// deskId, when deskId is not a key of desksByCode.
						for (Object o : deskMap.values()) {
							if (((DeskInfo) o).getName().equals(deskId)) {
								desk = (DeskInfo) o;
								break;
							}
						}
					} else {
						desk = (DeskInfo) deskMap.get(deskId);
					}
					if (desk != null)
						DataStore.getInstance();

				}

				// An existing UserInfo with this id gets the pass element as its password.
				if (!user.equals("")) {
					UserInfo user1 = userStore.getUser(user);
					if (user1 == null) {
						DataStore.getInstance();
						new UserInfo(user, user, "1", getElementText(el, "pass"));

					} else {
						user1.setmPassword(getElementText(el, "pass"));

						DataStore.getInstance();
					}

				}

				if (!getElementText(el, "idle").equals("")) {

					zt.setIdle(Integer.parseInt(getElementText(el, "idle")));
				}
				// The fixed-desk entry is added to cache only when a desk id was given.
				if (!zt.getDeskID().equals(""))
					((DishRepository)who).cache.add(zt);
			}

			// Applied after both branches, so an empty value from either source becomes "0000".
			if (AppConfig.takeoutDeskId.equals(""))
				AppConfig.takeoutDeskId = "0000";
			try {
				AppConfig.tableNo = getElementText(el, "iwxshopid");
				AppConfig.wxApiKey = getElementText(el, "iwxapikey");
			} catch (Exception e4) {

			}
			try {
				AppConfig.payChannel =getElementText(el, "PayChannel");
				AppConfig.merchantNo =getElementText(el, "iBoxApiKey");
				AppConfig.pendingOrderNo =getElementText(el, "iBoxAppCode");
				AppConfig.paySecretKey =getElementText(el, "iBoxMD5key");
				AppConfig.localShopId =getElementText(el, "LocalShopid");
			} catch (Exception e) {
			}
			try {
				AppConfig.lcStoreId = getElementText(el, "LCSTOREID");
				AppConfig.lcAppId = getElementText(el, "LCAPPID");
				AppConfig.lcAppKey =getElementText(el, "LCAPPKEY");
			} catch (Exception e) {
			}
			
			
			// SelfOrderDish is read only while zeroValue is still 0. A non-zero value set earlier
			// therefore keeps precedence, and a parse failure leaves it at 0.
			if(AppConfig.zeroValue==0)
			try {
				AppConfig.zeroValue = Integer.parseInt(getElementText(el, "SelfOrderDish"));
				Log.e("------------自助模式", AppConfig.zeroValue+"");
			} catch (Exception e) {
				 
			}
			try {
				if(getElementText(el, "customer_rfid").equals("1"))
				{
				}
				if(getElementText(el, "staff_rfid").equals("1"))
				{
					
				}
			} catch (Exception e) {
				 
			}
			try {

				// This flag and depositVerification are true only when the element text is exactly
				// "1". A missing element gives "" and so false.
				AppConfig.setMealNotify =getElementText(el, "SetMealNotify").equals("1");
			} catch (Exception e) {
			}

			try {
				 
				AppConfig.depositVerification =getElementText(el, "DepositVerification").equals("1");
			} catch (Exception e) { 
			}
			
			
			
			try {
				PriceFormatter.toFloat(getElementText(el, "SendCount"));
				getElementText(el, "SendCountMsg");
			} catch (Exception e) { 
			}

			
			try {
				// "2" maps to 2, "1" maps to 1, and anything else, including a missing element,
				// maps to 0.
				if(getElementText(el, "iwxcard").equals("2"))
				{
					AppConfig.memberCardBackend=2 ;
				}
				else if(getElementText(el, "iwxcard").equals("1"))
				{
					AppConfig.memberCardBackend=1;
				}
				else {
					AppConfig.memberCardBackend=0;
				}
			} catch (Exception e) { 
			}
			
			try {
				AppConfig.passwordFreeLimit = PriceFormatter.toFloat(getElementText(el, "NoPassAmt"));
			} catch (Exception e) { 
			}
			try {
				// An empty idle element is skipped here, so the value parsed earlier is kept.
				if (!getElementText(el, "idle").equals(""))
				AppConfig.timeoutSeconds = Integer.parseInt(getElementText(el, "idle"));
			} catch (Exception e) { 
			}
			try {
			// closeAfterSend is true only when the SendClose attribute of the first opt element is
			// exactly "1".
			if(this.getElementAttr(el, "opt", "SendClose").equals("1"))
				AppConfig.closeAfterSend = true;
			else {
				AppConfig.closeAfterSend = false;
			}
			} catch (Exception e) { 
			}

			// Total of the data versions listed in the "datage" element
			try {
				// The first value is cast to long, and each += then narrows the float sum back to
				// long. The running total is therefore truncated toward zero at each step.
				// Example: caip 3.7 and kouw 2.6 give 3, then (long)(3 + 2.6f) = 5.
				dataTotal = (long) PriceFormatter.toFloat(getElementAttr(el, "datage", "caip"));
				dataTotal += PriceFormatter.toFloat(getElementAttr(el, "datage", "kouw"));
				dataTotal += PriceFormatter.toFloat(getElementAttr(el, "datage", "cate"));
				dataTotal += PriceFormatter.toFloat(getElementAttr(el, "datage", "zuot"));
				dataTotal += PriceFormatter.toFloat(getElementAttr(el, "datage", "units"));
				dataTotal += PriceFormatter.toFloat(getElementAttr(el, "datage", "bom"));
			} catch (Exception e) { 
			}


			// Each caipu element becomes a CaiPu holding its full text content and its id, name,
			// url, price and gdsid attributes. The price is converted with PriceFormatter.toFloat.
			NodeList row = el.getElementsByTagName("caipu");
			for (int i = 0; i < row.getLength(); i++) {
				CaiPu cp = new CaiPu();
				Node s = row.item(i);

				cp.setTextContent(s.getTextContent());
				cp.setId(getNodeAttr(s, "id"));
				cp.setName(getNodeAttr(s, "name"));
				cp.setUrl(getNodeAttr(s, "url"));
				cp.setPrice(PriceFormatter.toFloat(getNodeAttr(s, "price")));
				cp.setGdsId(getNodeAttr(s, "gdsid"));
				((DishRepository)who).caiPus.add(cp);
			}
			row = el.getElementsByTagName("htmcx");
			for (int i = 0; i < row.getLength(); i++) {
				CaiPu cp = new CaiPu();
				Node s = row.item(i);

				cp.setTextContent(s.getTextContent());
				cp.setId(getNodeAttr(s, "p1"));
				cp.setName(getNodeAttr(s, "p2"));
				cp.setUrl(getNodeAttr(s, "url"));
			}
			// Each canb element's text content becomes a sessionMap key, with the element's id
			// attribute as the value.
			row = el.getElementsByTagName("canb");
			for (int i = 0; i < row.getLength(); i++) {
				Node s = row.item(i);
				DataStore.getInstance().sessionMap.put(s.getTextContent(), getNodeAttr(s, "id"));
			}

			// Store the enabled POS functions in the preferences
			try {

				if(func.app!=null){
					
					// getElementText returns "" when POSFUNC is absent, so every contains test
					// below is false and all function flags are written as false.
					String xx = getElementText(el, "POSFUNC");

					SharedPreferences sharedPreferences = func.app.getSharedPreferences("yunPOS", 0);
					SharedPreferences.Editor editor1 = sharedPreferences.edit();
					editor1.putString("POSFUNC", xx);
					// Each flag uses a plain substring test on the whole POSFUNC text. Example:
					// "CheckOut,Order" sets jiesuan, diancai and wodecaidan true and the rest
					// false. Because "PreOrder" contains "Order", a value with only PreOrder also
					// turns on diancai and wodecaidan.
					if(xx.contains("CheckOut"))
						editor1.putBoolean("jiesuan", true); 
					else
						editor1.putBoolean("jiesuan", false);

					if(xx.contains("Payment"))
						editor1.putBoolean("shoukuan", true); 
					else
						editor1.putBoolean("shoukuan", false);
					
					if(xx.contains("FastFood"))
						editor1.putBoolean("kuaican", true); 
					else
						editor1.putBoolean("kuaican", false);
					if(xx.contains("DishFirst"))
						editor1.putBoolean("xiandian", true); 
					else
						editor1.putBoolean("xiandian", false);
					if(xx.contains("Member"))
						editor1.putBoolean("huiyuan", true); 
					else
						editor1.putBoolean("huiyuan", false);
					if(xx.contains("Queue"))
						editor1.putBoolean("jiaohao", true); 
					else
						editor1.putBoolean("jiaohao", false);
					
					if(xx.contains("Order"))
					{
						editor1.putBoolean("diancai", true);	
						editor1.putBoolean("wodecaidan", true);
					}
					else
					{
						editor1.putBoolean("diancai", false);
						editor1.putBoolean("wodecaidan", false);
					}
					if(xx.contains("PreOrder"))
						editor1.putBoolean("preorder", true); 
					else
						editor1.putBoolean("preorder", false);
					// Written as true whenever this block runs, whatever POSFUNC contains.
					editor1.putBoolean("login", true);
					// Shop id and API key are written only when non-empty, so values already
					// stored survive an empty entry in the file.
					if(!AppConfig.tableNo.equals(""))
						editor1.putString("iwxshopid", AppConfig.tableNo);
					if(!AppConfig.wxApiKey.equals(""))

						editor1.putString("iwxapikey", AppConfig.wxApiKey);

					// commit writes synchronously before menu_id is read back from the same
					// preferences.
					editor1.commit();
					AppConfig.menuId = sharedPreferences.getString("menu_id", "");
				}


			} catch (Exception e1) { 
			}

		} catch (Exception e) {
			Log.e("loadCaipuData", e.toString());
		}
		
		
		// Runs before the dish query so imageMap is filled first. The ImageInfo built for each
		// dish below comes from the dish id, not from imageMap.
		loadImages();

		ImageInfo imageInfo;
		FoodInfo foodInfo;

		mySQLiteDatabase = this.dbHelper.getReadableDatabase();
		// dish_info is read by column position: 0 id, 7 category id, 9 flavor id list, 13 flavor
		// price list, 15 and 16 alternate names, 17 and 18 extra floats, 19 week schedule, 20
		// minimum and 21 limit quantity.
		mycursor = mySQLiteDatabase.query("dish_info", null, null, null, null, null, null);
		if (mycursor.moveToFirst()) {
			do {
				String id = mycursor.getString(0);
				// Image names derive from the id. For example, id "1001" gives "1001.bmp" and
				// thumbnail "1001t.bmp".
				String image = mycursor.getString(0) + ".bmp";
				String url = id + "t.bmp";
				imageInfo = new ImageInfo(id, image, 0, 0, url, 0, 0);
				String catId = mycursor.getString(7);

				foodInfo = new FoodInfo(
						mycursor.getString(0),
						mycursor.getString(1),
						mycursor.getString(2),
						mycursor.getString(3),
						mycursor.getString(4),
						mycursor.getString(5),
						mycursor.getFloat(6),
						mycursor.getInt(8) == 1,
						mycursor.getFloat(11),
						mycursor.getInt(10),
						imageInfo,
						mycursor.getFloat(17)
					    );
				foodInfo.mZuofs = mycursor.getString(9);
				foodInfo.setNameEn(mycursor.getString(15));
				foodInfo.setNameJp(mycursor.getString(16));
				// In its own try, so a table without column 18 still loads the dish.
				try {

					foodInfo.setGrossProfit(mycursor.getFloat(18));
				} catch (Exception e) {
				}
				if (mycursor.getString(13) != null) {
					foodInfo.mZuofPrices = mycursor.getString(13);
				} else {
					foodInfo.mZuofPrices = "";
				}

				if (mycursor.getColumnCount() >= 19 && (mycursor.getString(19) != null)) {
					foodInfo.setmWeekSchedule(mycursor.getString(19));
				} else {
					foodInfo.setmWeekSchedule("");
				}
				// The minimum quantity is kept only when above 1, and the limit only when above 0.
				// Otherwise each becomes 0. For example, a stored minimum of 1 becomes 0.
				if (mycursor.getColumnCount() >= 20 && (mycursor.getFloat(20) > 1)) {
					foodInfo.setMinQty(mycursor.getFloat(20));
				} else {
					foodInfo.setMinQty(0f);
				}
				if (mycursor.getColumnCount() >= 21 && (mycursor.getFloat(21) > 0)) {
					foodInfo.setLimitQty(mycursor.getFloat(21));
				} else {
					foodInfo.setLimitQty(0f);
				}
				// mZuofs is a comma-separated list of flavor ids, and mZuofPrices lists "price;cm"
				// pairs at matching positions. Example: "A,B" with "2.5;1,3" gives A at 2.5 with
				// cm "1" and B at 3 with cm "0". An empty price list splits to one "" entry, which
				// toFloat turns into 0. An id missing from flavors is added with the id as its
				// name and its price part.
				if (foodInfo.mZuofs.length() > 0) {

					String UnitsIds=foodInfo.mZuofs;
					String UnitsTime=foodInfo.mZuofPrices;
					String[] tmp1=UnitsIds.split(",");
					String[] tmp2=UnitsTime.split(",");
					for (int k = 0; k < tmp1.length; k++) {
						id=tmp1[k];
						FlavorInfo unit = ((DishRepository)who).flavors.containsKey(id)?(FlavorInfo)((DishRepository)who).flavors.get(id):null;
						if(unit!=null)
						{
							float price=0;
							String cm="0";
							if(k<tmp2.length){
								String[] tmp3=tmp2[k].split(";");
								price=toFloat(tmp3[0]);
								if(tmp3.length>=2)
									cm=tmp3[1];
							}
							foodInfo.addCookInfo(unit.getId(),unit.getName(),price,cm);
						}
						else 
							foodInfo.addCookInfo(id, id, k < tmp2.length ? toFloat(tmp2[k].split(";")[0]) : 0, "0");
					}
				}
				// A schedule of 5 or more characters makes the dish available only on days whose
				// character is '1'. Shorter schedules mean the dish is always added. Today is
				// taken in the GMT+8 zone. Example: on a Wednesday the index is 2, so "1101111"
				// skips the dish, and getFoodById will not find it later.
				if (foodInfo.getmWeekSchedule().length() >= 5) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
					int cur_d = cal.get(Calendar.DAY_OF_WEEK);

					// Schedule index: Monday = 0 ... Sunday = 6
					switch (cur_d) {
						case Calendar.SUNDAY:
							cur_d = 6;
							break;
						case Calendar.MONDAY:
							cur_d = 0;
							break;
						case Calendar.TUESDAY:
							cur_d = 1;
							break;
						case Calendar.WEDNESDAY:
							cur_d = 2;
							break;
						case Calendar.THURSDAY:
							cur_d = 3;
							break;
						case Calendar.FRIDAY:
							cur_d = 4;
							break;
						case Calendar.SATURDAY:
							cur_d = 5;
							break;
						default:
					}
					// The length check guards schedules of 5 or 6 characters, which have no entry
					// for the later days of the week.
					if (cur_d < foodInfo.getmWeekSchedule().length() && foodInfo.getmWeekSchedule().charAt(cur_d) == '1') {
						((DishRepository)who).addDish(catId, foodInfo);
						Log.e("client",cur_d+"WeekSchedule: "+foodInfo.getmWeekSchedule());
					}
				} else {
					((DishRepository)who).addDish(catId, foodInfo);
				}

			} while (mycursor.moveToNext());
		}
		mycursor.close();

		// Stock units, the recommend and new flags, and loadDeskData's unit pass all look up foods
		// by id, so they must run after the dish loop.
		loadStockUnits();

		loadRecommendDishes();
		loadNewDishes();

		loadDeskData();

		try {

			mySQLiteDatabase = dbHelper.getReadableDatabase();
			// payment_info columns 0 and 1 feed the constructor and column 2 the type. The list
			// replaces dishList as a whole, and because the block is in a try, a missing table
			// leaves the previous list in place.
			mycursor = mySQLiteDatabase.query( "payment_info", null, null,null, null, null, null);

			JieSuanPaymentInfo info;
			ArrayList<JieSuanPaymentInfo> payList=new ArrayList<JieSuanPaymentInfo>(); 
			if (mycursor.moveToFirst()) {
				do {
					info = new JieSuanPaymentInfo(mycursor.getString(0),
							mycursor.getString(1) 
							);
					info.setType(mycursor.getString(2));
					payList.add(info);
				} while (mycursor.moveToNext());
			}

			((DishRepository)DataStore.getInstance().getDishRepository()).dishList=payList;
			mycursor.close();
		} catch (Exception e) {

		} 
		loadIdCards();
		// Started last, after every load step above has run.
		new BackgroundTask(8, this).start();
	}

	/**
	 * Each file has its own try, so one missing file does not stop the others. For the
	 * record-based files the first record per key wins, and no map is cleared, so repeated calls
	 * keep old entries. caipu.dat is parsed again here for seat entries and the two price factors.
	 */
	public final void loadDeskData() {
		DeskData me = mDeskStore;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder parser;
		Element el;
		try {
			parser = factory.newDocumentBuilder();
			Document doc = parser.parse(new File(AppConfig.dataDir
					+ "ssdept.dat"));
			el = doc.getDocumentElement();
			NodeList recodes = el.getElementsByTagName("record");
			for (int i = 0; i < recodes.getLength(); i++) {
				Node recode = recodes.item(i);

				// Room records use f1 as the key and pass f1 and f2 to the RoomInfo constructor.
				RoomInfo room = new RoomInfo(
						getNodeAttr(recode, "f1"), 
						getNodeAttr(recode, "f2") 
						); 

				String id = getNodeAttr(recode, "f1");
				TreeMap roomMap = me.tablesByKey;
				if (!roomMap.containsKey(id)) {
					roomMap.put(id, room);
				}
			}

		} catch (Exception e) {
			Log.e("client",e.toString());
		}
		try {
			parser = factory.newDocumentBuilder();
			Document doc = parser.parse(new File(AppConfig.dataDir
					+ "zuot.dat"));
			el = doc.getDocumentElement();
			NodeList recodes = el.getElementsByTagName("record");
			for (int i = 0; i < recodes.getLength(); i++) {
				Node recode = recodes.item(i);

				// f4 goes through toInteger, so an empty or non-integer value becomes 0 rather
				// than failing the record.
				DeskInfo room = new DeskInfo(
						getNodeAttr(recode, "f1"), 
						getNodeAttr(recode, "f2"), 
						getNodeAttr(recode, "f3"), 
						toInteger(getNodeAttr(recode, "f4")), 
						getNodeAttr(recode, "f5") 
						); 

				String id = getNodeAttr(recode, "f1");
				TreeMap deskMap = me.desksByCode;
				if (!deskMap.containsKey(id)) {
					deskMap.put(id, room);
				}
			}

		} catch (Exception e) {
			Log.e("client",e.toString());
		}
		try {
			parser = factory.newDocumentBuilder();
			Document doc = parser.parse(new File(AppConfig.dataDir
					+ "zuotlx.dat"));
			el = doc.getDocumentElement();
			NodeList recodes = el.getElementsByTagName("record");
			for (int i = 0; i < recodes.getLength(); i++) {
				Node recode = recodes.item(i);

				DeskLX room = new DeskLX(
						getNodeAttr(recode, "f1"), 
						getNodeAttr(recode, "f2") 
						); 

				String id = getNodeAttr(recode, "f1");
				TreeMap lx = me.cache;
				if (!lx.containsKey(id)) {
					lx.put(id, room);
				}
			}

		} catch (Exception e) {
			Log.e("client",e.toString());
		}
		try {
			parser = factory.newDocumentBuilder();
			Document doc = parser.parse(new File(AppConfig.dataDir
					+ "tuidyy.dat"));
			el = doc.getDocumentElement();
			NodeList recodes = el.getElementsByTagName("record");
			for (int i = 0; i < recodes.getLength(); i++) {
				Node recode = recodes.item(i);

				ReasonInfo room = new ReasonInfo(
						getNodeAttr(recode, "f1"), 
						getNodeAttr(recode, "f2"), 
						getNodeAttr(recode, "f3") 
						); 

				// The key is f3 followed by f1. For example, f3 "A" and f1 "01" give "A01", so the
				// same f1 may appear under different f3 values.
				String id = getNodeAttr(recode, "f3") + getNodeAttr(recode, "f1");
				TreeMap reason = me.reasons;
				if (!reason.containsKey(id)) {
					reason.put(id, room);
				}
			}

		} catch (Exception e) { 
			Log.e("client",e.toString());
		}
		try {
			parser = factory.newDocumentBuilder();
			Document doc = parser.parse(new File(AppConfig.dataDir
					+ "caipu.dat"));
			el = doc.getDocumentElement();
			NodeList recodes = el.getElementsByTagName("seat");
			for (int i = 0; i < recodes.getLength(); i++) {
				Node recode = recodes.item(i);

				String id =getNodeAttr(recode, "id");
				String name = getNodeAttr(recode, "name"); 

				me.index.put(id, name); 
			}

			try {
				// Float.parseFloat throws on "" or non-numeric text. Both factors are then reset
				// to 1, including a medium factor that had already parsed successfully.
				AppConfig.mediumPriceFactor =Float.parseFloat(getElementAttr(el, "opt", "ScaleMid"));
				AppConfig.largePriceFactor =Float.parseFloat(getElementAttr(el, "opt", "ScaleLarge"));
			
					
			} catch (Exception e) {
				AppConfig.mediumPriceFactor =1;
				AppConfig.largePriceFactor =1;
			}
		
			

		} catch (Exception e) {
			Log.e("client",e.toString());
		}

		// Foods that already have units from loadStockUnits only get their base unit ensured. For
		// every other food the base unit is added at its price. If the base unit is the literal
		// "例" and either factor is above 1, units "中" and "大" are added at price times each
		// factor. Example: price 20 with factors 1.5 and 2.0 gives 30 and 40.
		ArrayList foods = ((DishRepository)store).getAllFoods();
		for (Object o : foods) {
			FoodInfo food = (FoodInfo) o;
			if (food.getUnits().size() > 0) {
				if (food.getUnitInfo(food.getUnit()) == null)
					food.addUnitInfo(food.getUnit(), food.getUnit(), food.getPrice());
				continue;
			}
			food.addUnitInfo(food.getUnit(), food.getUnit(), food.getPrice());
			if (food.getUnit().equals("例") && (AppConfig.mediumPriceFactor>1||AppConfig.largePriceFactor>1) ) {
				food.addUnitInfo(food.getUnit(), food.getUnit(), food.getPrice());
				
				food.addUnitInfo("中", "中", food.getPrice()*AppConfig.mediumPriceFactor);
				food.addUnitInfo("大", "大", food.getPrice()*AppConfig.largePriceFactor);
				
			}

		}

		try {
			parser = factory.newDocumentBuilder();
			Document doc = parser.parse(new File(AppConfig.dataDir
					+ "yonghxx.dat"));
			el = doc.getDocumentElement();
			NodeList recodes = el.getElementsByTagName("record");
			for (int i = 0; i < recodes.getLength(); i++) {
				Node recode = recodes.item(i);

				// User records pass f1, f2 and f3 to UserInfo. The entry is stored in
				// userStore.first keyed by f1, and only if that key is not already present.
				UserInfo user = new UserInfo( 
						getNodeAttr(recode, "f1"), 
						getNodeAttr(recode, "f2"), 
						getNodeAttr(recode, "f3")
						); 

				String id = getNodeAttr(recode, "f1");
				PayHolder userMap = userStore;
				HashMap _map = (HashMap) userMap.first;
				if (!_map.containsKey(id)) {
					_map.put(id, user);
				}
			}

		} catch (Exception e) {
			Log.e("client",e.toString());
		}
	}

	/**
	 * Clears only foodsById and keeps categories and flavors, then reloads from "dish_info" plus
	 * bm. Compared with loadAllData, it applies no week-schedule filter, does not read gross
	 * profit, and reads column 19 without a column-count check. It gives unknown flavor ids a
	 * price of 0 and keeps any non-null minimum or limit without the thresholds. On an exception
	 * it prints the stack trace, closes the cursor, and skips the stock-unit and flag passes.
	 */
	public final void reloadDishes(String bm) {
		DishSource who = store;
		((DishRepository)who).foodsById.clear();
		Cursor mycursor = null;
		try {
			loadImages();
			ImageInfo imageInfo;
			FoodInfo foodInfo;

			SQLiteDatabase mySQLiteDatabase = this.dbHelper.getReadableDatabase();
			mycursor = mySQLiteDatabase.query("dish_info"+bm, null, null, null, null, null, null);
			if (mycursor.moveToFirst()) {
				do {
					String id = mycursor.getString(0);
					String image = mycursor.getString(0) + ".bmp";
					String url = mycursor.getString(0) + "t.bmp";
					imageInfo = new ImageInfo(id, image, 0, 0, url, 0, 0);
					String catId = mycursor.getString(7);

					foodInfo = new FoodInfo(mycursor.getString(0),
							mycursor.getString(1), mycursor.getString(2),
							mycursor.getString(3), mycursor.getString(4),
							mycursor.getString(5), mycursor.getFloat(6),
							mycursor.getInt(8) == 1, mycursor.getFloat(11),
							mycursor.getInt(10), imageInfo,
							mycursor.getFloat(17));
					foodInfo.mZuofs = mycursor.getString(9);
					foodInfo.setNameEn(mycursor.getString(15));
					foodInfo.setNameJp(mycursor.getString(16));

					if (mycursor.getString(13) != null) {
						foodInfo.mZuofPrices = mycursor.getString(13);
					} else {
						foodInfo.mZuofPrices = "";
					}
					if (mycursor.getString(19) != null) {
						foodInfo.setmWeekSchedule(mycursor.getString(19));
					} else {
						foodInfo.setmWeekSchedule("");
					}
					if (mycursor.getColumnCount() >= 20 && (mycursor.getString(20) != null)) {
						foodInfo.setMinQty(mycursor.getFloat(20));
					} else {
						foodInfo.setMinQty(0f);
					}
					if (mycursor.getColumnCount() >= 21 && (mycursor.getString(21) != null)) {
						foodInfo.setLimitQty(mycursor.getFloat(21));
					} else {
						foodInfo.setLimitQty(0f);
					}
					if (foodInfo.mZuofs.length() > 0) {

						String UnitsIds=foodInfo.mZuofs;
						String UnitsTime=foodInfo.mZuofPrices;
						String[] tmp1=UnitsIds.split(",");
						String[] tmp2=UnitsTime.split(",");
						for (int k = 0; k < tmp1.length; k++) {
							id=tmp1[k];
							FlavorInfo unit = ((DishRepository)who).flavors.containsKey(id)?(FlavorInfo)((DishRepository)who).flavors.get(id):null;
							if(unit!=null)
							{
								float price=0;
								String cm="0";
								if(k<tmp2.length){
									String[] tmp3=tmp2[k].split(";");
									price=PriceFormatter.toFloat(tmp3[0]);
									if(tmp3.length>=2)
										cm=tmp3[1];
								}
								foodInfo.addCookInfo(unit.getId(),unit.getName(),price,cm);
							}
							else 
								foodInfo.addCookInfo(id, id,  0,"0");
						}
					}

					((DishRepository)who).addDish(catId, foodInfo);

				} while (mycursor.moveToNext());
			}
			mycursor.close();

			loadStockUnits();
			loadRecommendDishes();
			loadNewDishes();
		} catch (Exception e) {
			e.printStackTrace();
			if (mycursor != null && !mycursor.isClosed())
				mycursor.close();
		}
	}

	/**
	 * Reads customer_idcard.dat and then staff_idcard.dat. For each row, the code attribute is
	 * stored under the row's first-child text: in userStore.third for customers and
	 * userStore.second for staff. A row is skipped when that text is already a key of
	 * userStore.first. A row with no child uses null as its key. Both files share one try, so a
	 * missing customer file also skips the staff file.
	 */
	public final void loadIdCards() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder parser = factory.newDocumentBuilder();
			Document doc = parser.parse(new File(AppConfig.dataDir+ "customer_idcard.dat"));
			Element el = doc.getDocumentElement();
			NodeList row = el.getElementsByTagName("row");

			String id = null;

			String phone = null;
			for (int i = 0; i < row.getLength(); i++) {
				Node prod = row.item(i);
				id = getNodeAttr(prod, "code");
				if (prod.getFirstChild() != null) {
					phone = prod.getFirstChild().getNodeValue();
				}
				else {
					phone = null;
				}
				HashMap _idMap = (HashMap) userStore.first;
				if (!_idMap.containsKey(phone)) {
					HashMap _cardMap = (HashMap) userStore.third;
					_cardMap.put(phone, id);
				}
			} 

			row = parser.parse(new File(AppConfig.dataDir+ "staff_idcard.dat")).getDocumentElement().getElementsByTagName("row");

			for (int i = 0; i < row.getLength(); i++) {

				Node prod = row.item(i);
				id = getNodeAttr(prod, "code");
				if (prod.getFirstChild() != null) {
					phone = prod.getFirstChild().getNodeValue();
				}
				else {
					phone = null;
				}

				HashMap _idMap = (HashMap) userStore.first;
				if (!_idMap.containsKey(phone)) {
					HashMap _cardMap = (HashMap) userStore.second;
					_cardMap.put(phone, id);
				}
			} 

		} catch (Exception e) {
			Log.e("client",e.toString());
		}
	}

	/**
	 * Builds ImageInfo from image_info columns by position (0, 1, 3, 7, 2, 5, 8) and keys it by
	 * column 0, so a repeated key replaces the earlier entry. There is no try here: loadAllData
	 * passes any exception on, while reloadDishes catches it.
	 */
	public final void loadImages() {
		HashMap who = imageMap;
		ImageInfo imageInfo;
		String skey;

		SQLiteDatabase mySQLiteDatabase = this.dbHelper.getReadableDatabase();

		Cursor mycursor = mySQLiteDatabase.query("image_info", null, null, null,
				null, null, null);

		if (mycursor.moveToFirst()) {
			do {
				skey = mycursor.getString(0);
				imageInfo = new ImageInfo(mycursor.getString(0),
						mycursor.getString(1), mycursor.getLong(3),
						mycursor.getLong(7), mycursor.getString(2),
						mycursor.getLong(5), mycursor.getLong(8));
				who.put(skey, imageInfo);

			} while (mycursor.moveToNext());
		}

		mycursor.close();
	}

	/**
	 * Each stUnits.dat record names a food by f3, and unknown ids are skipped. Before the first
	 * extra unit is added, the food's base unit is added at its own price, so the base stays
	 * selectable. f1 and f2 are the unit id and name, and f4 must be numeric for Float.valueOf.
	 */
	public final void loadStockUnits() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

		DocumentBuilder parser;
		try {

			parser = factory.newDocumentBuilder();
			Document doc = parser.parse(new File(AppConfig.dataDir
					+ "stUnits.dat"));
			Element el = doc.getDocumentElement();
			NodeList row = el.getElementsByTagName("record");

			for (int i = 0; i < row.getLength(); i++) {
				Node prod = row.item(i);
				FoodInfo food = ((DishRepository)store).getFoodById(getNodeAttr(prod, "f3"));
				if (food == null)
					continue;

				if (food.getUnits().size() == 0) {
					float price = food.getPrice();
					food.addUnitInfo(food.getUnit(), food.getUnit(),price);
				}
				float bili = Float.valueOf(getNodeAttr(prod, "f4"));
				food.addUnitInfo(getNodeAttr(prod, "f1"),getNodeAttr(prod, "f2"), bili);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
