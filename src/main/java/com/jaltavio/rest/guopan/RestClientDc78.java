/*
 * Builds the signed request data for a point-of-sale ordering, payment and membership service, and
 * holds the Retrofit client that sends it. create_map supplies the common fields, and map_Sign
 * then adds a SHA-1 msg_sign over them, keyed with c_apikey for login and AppConfig.wxApiKey
 * otherwise. The map_* helpers return these signed maps for the query-string endpoints of
 * GPApiInterface. The body* builders wrap a signed map as "get" next to an "action" object and an
 * optional "post" section, for the JSON POST endpoints. getClient caches one client built from the
 * shared baseUrl, and resetUrl changes that URL and drops the cached client.
 */
package com.jaltavio.rest.guopan;

import android.text.TextUtils;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.Membership;

import com.google.gson.Gson;

import app.format.PriceFormatter;

import app.checkout.AppConfig;

import app.datastore.DataStore;

import io.reactivex.Observable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class RestClientDc78 {

	/**
	 * Mutable base URL read only when getClient builds the client; resetUrl and getClient itself
	 * may rewrite it.
	 */
	public static String baseUrl = "https://login.api.dc78.cn/Api/";
	public  static String baseUrl_api = "https://api.dc78.cn/Api/";
	public  static String baseUrl_test = "https://t1.dc78.cn/Api/";
	/**
	 * When true, resetUrl points baseUrl at the test host whatever arguments it gets.
	 */
	public static boolean GP_TEST9 = false;
	private static String c_apikey = "YOUR_API_KEY";
	private static String c_msid = "31";//门店号
	/**
	 * Sent as token_id by create_map on every request while non-null and non-empty.
	 */
	public static String c_token_id = "";
	public static long token_expires = 0;


	/**
	 * Puts the pair only when both key and value are non-empty, so blank form fields never reach
	 * the signature; a null key or value throws NullPointerException.
	 */
	private static void addParam(HashMap<String, String> map,String key,String value)
	{
		if(!value.equals("")&&!key.equals(""))
			map.put(key,value);
	}
	
	/**
	 * Result shape: {"action":{"action":"sys_login"},"get":{signed fields}}, with no post section.
	 */
	public static RequestBody  bodySysLogin(String pid,String user,String pwd)
	{
		HashMap<String, String> map = create_map();
		// The map already holds msid from AppConfig.tableNo; putting it again replaces it with the
		// fixed store id for login.
		addParam(map, "msid", c_msid);
		addParam(map, "pid", pid);
		addParam(map, "user", user);
		addParam(map, "pwd", pwd);

		JSONObject json = new JSONObject();
		try {
			JSONObject a = new JSONObject();
			a.put("action","sys_login");
			json.put("action", a);
		
			JSONObject get_json = new JSONObject();
			// Login is signed with c_apikey. Every other request is signed with
			// AppConfig.wxApiKey.
			for (Map.Entry<String, String> entry:  map_Sign(map, c_apikey).entrySet()) {
				get_json.put(entry.getKey(),  entry.getValue());
			}

			json.put("get", get_json);

		} catch (JSONException e) {
			// On any exception the stack trace is printed and the partly filled JSON is still
			// sent, so callers receive a body rather than an error.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		json.toString();

		// The body is created from the JSON text and returned even when parts of the JSON are
		// missing.
		RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
		
		return body;
    }
	
	/**
	 * Same envelope as login but with action sys_init, signed with AppConfig.wxApiKey; file is
	 * always "membership".
	 */
	public  static RequestBody  bodySysInit(String pcname)
	{
		HashMap<String, String> map = create_map();
		addParam(map, "file", "membership");
		// pcname.equals throws on null; an empty pcname is simply left out.
		if(!pcname.equals("")) addParam(map, "pcname",pcname);

		JSONObject json = new JSONObject();
		try {
			JSONObject a = new JSONObject();
			a.put("action","sys_init");
			json.put("action", a);
		
			JSONObject get_json = new JSONObject();
			for (Map.Entry<String, String> entry:  map_Sign(map, AppConfig.wxApiKey).entrySet()) {
				get_json.put(entry.getKey(),  entry.getValue());
			}
			json.put("get", get_json);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		json.toString();

		RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
		
		return body;
    }

	/**
	 * Builds a pos_submit_order with an empty dish list and one pay entry carrying type, amt and
	 * memo exactly as passed.
	 */
	public  static RequestBody bodySubmitOrderWithCash(String type, String amount, String memo, String accno, String registerNo)
	{
		// No call-specific fields are added, so msg_sign covers only the common fields from
		// create_map; nothing under post enters it.
		HashMap<String, String> map = create_map();
        JSONObject json = new JSONObject();

		try {
			JSONObject a = new JSONObject();
			a.put("action","pos_submit_order");
			json.put("action", a);

			JSONObject get_json = new JSONObject();
			for (Map.Entry<String, String> entry:  map_Sign(map, AppConfig.wxApiKey).entrySet()) {
				get_json.put(entry.getKey(),  entry.getValue());
			}
			json.put("get", get_json);

			JSONObject post_json = new JSONObject();
			// Every order builder here sends iscompensated "0" and a millisecond trantime.
			post_json.put("iscompensated","0");
			post_json.put("trantime", String.valueOf(System.currentTimeMillis()));


			JSONObject order_json= new JSONObject();
            JSONArray dJsonArr =new JSONArray();
            order_json.put("time", String.valueOf(System.currentTimeMillis()));
            order_json.put("src","pos");
            order_json.put("dish",dJsonArr);
            // When no shopId is set, tno falls back to AppConfig.deviceUid, so the field is
            // always present.
            if(!AppConfig.shopId.equals(""))order_json.put("tno",AppConfig.shopId);
            else order_json.put("tno",AppConfig.deviceUid);
            post_json.put("order",order_json);

			//pay
			JSONObject pay_json= new JSONObject();
			// The caller's type string is written both at pay level and in the single list item.
			pay_json.put("type", type);
			pay_json.put("amt",  amount);
			pay_json.put("time",  String.valueOf(System.currentTimeMillis()));
			pay_json.put("src","pos");

			JSONArray OrderList =new JSONArray();

			new JSONObject();
			JSONObject OrderItem = new JSONObject();

			OrderItem.put("type",  type);
			OrderItem.put("amt", amount);
			OrderItem.put("memo", memo);
			OrderList.put(OrderItem);

			pay_json.put("list", OrderList);

			post_json.put("pay",pay_json);

			json.put("post",post_json);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		json.toString();

		RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
		
		return body;
    }

	/**
	 * Builds a pos_submit_order that can split one payment into up to three list items: code
	 * payment, ar (signed bill) and online, each added only when its amount is non-zero.
	 */
	public  static RequestBody bodySubmitOrderWithAr(String code, String amount, String type, String memo, String accno, String registerNo,
													 String account,String tableName,String codePayAmount,String arId
													,String ar_amount,String oddCash,String online_code,String onlinePayAmount)
	{
		HashMap<String, String> map = create_map();
		JSONObject json = new JSONObject();

		try {
			JSONObject a = new JSONObject();
			a.put("action","pos_submit_order");
			json.put("action", a);

			JSONObject get_json = new JSONObject();
			for (Map.Entry<String, String> entry:  map_Sign(map, AppConfig.wxApiKey).entrySet()) {
				get_json.put(entry.getKey(),  entry.getValue());
			}
			json.put("get", get_json);

			JSONObject post_json = new JSONObject();
			post_json.put("iscompensated","0");
			post_json.put("trantime", String.valueOf(System.currentTimeMillis()));


			JSONObject order_json= new JSONObject();
			JSONArray dJsonArr =new JSONArray();
			order_json.put("time", String.valueOf(System.currentTimeMillis()));
			order_json.put("src","pos");
			order_json.put("dish",dJsonArr);
			if(!AppConfig.shopId.equals(""))order_json.put("tno",AppConfig.shopId);
			else order_json.put("tno",AppConfig.deviceUid);
			post_json.put("order",order_json);

			//pay
			JSONObject pay_json= new JSONObject();

			// Pay type is qrcode only for an 18-character code starting with 1, 2 or 71; e.g. an
			// 18-digit code starting with 71 gives qrcode, a 16-digit one gives card.
			if(code.startsWith("1") || code.startsWith("2") || code.startsWith("71"))  {
				if(code.length()==18){
					pay_json.put("type",  "qrcode");
				}else {
					pay_json.put("type", "card");
				}
			}
			else{
				pay_json.put("type", "card");
			}
			pay_json.put("code", code);

			if(!accno.equals(""))pay_json.put("verifycode",accno);

			pay_json.put("amt",  amount);
			pay_json.put("time",  String.valueOf(System.currentTimeMillis()));
			pay_json.put("src","pos");

			JSONArray OrderList =new JSONArray();

			// The list item type uses a narrower rule than the pay type: only 18-character codes
			// starting with 1 or 2 are "online", so an 18-digit code starting with 71 is qrcode at
			// pay level but "mc" here.
			if(PriceFormatter.toFloat(codePayAmount) != 0.0f) {
				JSONObject OrderItem = new JSONObject();
				if (code.startsWith("1") || code.startsWith("2")) {
					if (code.length() == 18) {
						OrderItem.put("type", "online");
					} else {
						OrderItem.put("type", "mc");
					}
				} else {
					OrderItem.put("type", "mc");
				}
				OrderItem.put("code", code);
				OrderItem.put("amt", codePayAmount);
				OrderItem.put("arId", arId);
				OrderList.put(OrderItem);
			}
			// Example: codePayAmount and onlinePayAmount parsed to 0 and ar_amount to 50 leave a
			// list with just this ar item for 50.
			if(PriceFormatter.toFloat(ar_amount) != 0.0f) {

				JSONObject OrderMbItem = new JSONObject();
				OrderMbItem.put("type", "ar");
				OrderMbItem.put("code", code);
				OrderMbItem.put("amt", ar_amount);
				OrderMbItem.put("arId",arId);
				OrderMbItem.put("memo","签单支付");
				OrderList.put(OrderMbItem);
			}
			// The online item carries online_code, not code, so it can refer to a different
			// payment reference from the other items.
			if(PriceFormatter.toFloat(onlinePayAmount) != 0.0f){
				JSONObject OrderOnlineItem = new JSONObject();
				OrderOnlineItem.put("type", "online");
				OrderOnlineItem.put("code", online_code);
				OrderOnlineItem.put("amt", onlinePayAmount);
				OrderOnlineItem.put("arId",arId);
				OrderOnlineItem.put("memo","在线付款");
				OrderList.put(OrderOnlineItem);
			}
			// dsc_amt is sent only when oddCash is non-zero.
			if(PriceFormatter.toFloat(oddCash) != 0.0f)
				pay_json.put("dsc_amt",oddCash);
			// accno always repeats the payment code, while verifycode (from the accno argument) is
			// added only when non-empty.
			pay_json.put("accno",code);
			pay_json.put("list", OrderList);

			post_json.put("pay",pay_json);

			json.put("post",post_json);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		json.toString();

		RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

		return body;
	}



	/**
	 * Single-item payment: the pay object has no top-level type or code, and the one list item
	 * holds the whole amount.
	 */
	public  static RequestBody  bodySubmitOrder(String code, String amount, String type, String memo, String accno, String registerNo,
												String account,String taxId)
	{
		HashMap<String, String> map = create_map();
		JSONObject json = new JSONObject();

		try {
			JSONObject a = new JSONObject();
			a.put("action","pos_submit_order");
			json.put("action", a);

			JSONObject get_json = new JSONObject();
			for (Map.Entry<String, String> entry:  map_Sign(map, AppConfig.wxApiKey).entrySet()) {
				get_json.put(entry.getKey(),  entry.getValue());
			}
			json.put("get", get_json);

			JSONObject post_json = new JSONObject();
			post_json.put("iscompensated","0");
			post_json.put("trantime", String.valueOf(System.currentTimeMillis()));


			JSONObject order_json= new JSONObject();
			JSONArray dJsonArr =new JSONArray();
			order_json.put("time", String.valueOf(System.currentTimeMillis()));
			order_json.put("src","pos");
			order_json.put("dish",dJsonArr);
			if(!AppConfig.shopId.equals(""))order_json.put("tno",AppConfig.shopId);
			else order_json.put("tno",AppConfig.deviceUid);
			post_json.put("order",order_json);

			//pay
			JSONObject pay_json= new JSONObject();

			if(!accno.equals(""))pay_json.put("verifycode",accno);
			pay_json.put("amt",  amount);
			pay_json.put("time",  String.valueOf(System.currentTimeMillis()));
			pay_json.put("src","pos");

			JSONArray OrderList =new JSONArray();

			JSONObject OrderItem = new JSONObject();
			// An 18-character code starting with 1 or 2 is typed "online"; any other code,
			// including one starting with 71, is "mc".
			if (code.startsWith("1") || code.startsWith("2")) {
				if (code.length() == 18) {
					OrderItem.put("type", "online");
				} else {
					OrderItem.put("type", "mc");
				}
			} else {
				OrderItem.put("type", "mc");
			}
			OrderItem.put("code", code);
			OrderItem.put("amt", amount);
			OrderList.put(OrderItem);

			pay_json.put("list", OrderList);

			post_json.put("pay",pay_json);

			json.put("post",post_json);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		json.toString();

		RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

		return body;
	}



	/**
	 * Builds a pos_submit_order from a desk's current details: each dish with id, formatted price,
	 * count and flavour names, plus the desk's unconfirmed pay price as the amount.
	 */
	public static RequestBody bodySubmitOrder(DeskInfo deskInfo, String code, boolean iscash ) {
		HashMap<String, String> map = create_map();
		JSONObject json = new JSONObject();

		try {
			JSONObject a = new JSONObject();
			a.put("action","pos_submit_order");
			json.put("action", a);

			JSONObject get_json = new JSONObject();
			for (Map.Entry<String, String> entry:  map_Sign(map, AppConfig.wxApiKey).entrySet()) {
				get_json.put(entry.getKey(),  entry.getValue());
			}
			json.put("get", get_json);

			JSONObject post_json = new JSONObject();
			post_json.put("iscompensated","0");
			post_json.put("trantime", String.valueOf(System.currentTimeMillis()));


			 JSONObject order_json= new JSONObject();
             JSONArray dJsonArr =new JSONArray();
             for(DeskDishInfo dDish:deskInfo.getDeskDetailInfo().getmDeskDishInfos())
             {
                 JSONObject dJsonObj =new JSONObject();
                 dJsonObj.put("id", dDish.getFoodInfo().getId());
                 dJsonObj.put("price",PriceFormatter.formatPrice(dDish.getmPrice()));
                 dJsonObj.put("num",dDish.getmCount());
                 dJsonObj.put("memo",dDish.getmFlavorNames());
                 dJsonArr.put(dJsonObj);
             }
             order_json.put("time", String.valueOf(System.currentTimeMillis()));
             order_json.put("src","pos");
             order_json.put("dish",dJsonArr);
             // Orders from this builder are sent with state "2"; the other builders send no state.
             order_json.put("state","2");
			// Type 1 is set only when the desk id equals AppConfig.takeoutDeskId. Otherwise no type
			// field is sent.
			if(deskInfo.getId().equals(AppConfig.takeoutDeskId)) order_json.put("type",1);

			// A non-empty pre_time marks a reservation: cate 22, with ":00" appended for seconds,
			// e.g. a time ending in 18:30 becomes 18:30:00.
			if(!deskInfo.getDeskDetailInfo().getPre_time().equals(""))
			{
				order_json.put("cate",22);
				order_json.put("deliv_datetime",deskInfo.getDeskDetailInfo().getPre_time()+":00");
				order_json.put("addr",deskInfo.getDeskDetailInfo().getPre_addr());
				if(!deskInfo.getDeskDetailInfo().getmCustomer().equals(""))
					order_json.put("cust",deskInfo.getDeskDetailInfo().getmCustomer());
				if(!deskInfo.getDeskDetailInfo().getMtle().equals(""))
					order_json.put("phone",deskInfo.getDeskDetailInfo().getMtle());
			}


			// A desk code containing "http" is treated as a scanned table QR link and sent as
			// qrcode.
			if(deskInfo.getCode().contains("http"))
			{

				order_json.put("qrcode",deskInfo.getCode());
			}
			if(!deskInfo.getName().equals(""))order_json.put("table",deskInfo.getName());
			if(!AppConfig.shopId.equals(""))order_json.put("tno",AppConfig.shopId);
			else order_json.put("tno",AppConfig.deviceUid);

			post_json.put("order",order_json);

			//pay
			JSONObject pay_json= new JSONObject();

			// Cash payments use type "ca" and send the code as accno only when non-empty; other
			// payments always send the code.
			if(iscash)  {
				pay_json.put("type","ca");
				if(!code.equals(""))pay_json.put("accno", code);
			}
			else{
				// Here any code of 18 or more characters starting with 1, 2 or 71 counts as
				// qrcode, so a 19-digit code starting with 2 is qrcode here but card in
				// bodySubmitOrderWithAr, which needs exactly 18.
				if(code.length()<18||!(code.startsWith("1")||code.startsWith("2")||code.startsWith("71")))pay_json.put("type", "card");
				else {pay_json.put("type","qrcode");}
				pay_json.put("code", code);
			}

			// The amount is taken from the desk details, not from the caller, and is formatted by
			// PriceFormatter.
			pay_json.put("amt",  PriceFormatter.formatPrice(deskInfo.getDeskDetailInfo().getUnConfirmPayPrice()));
			pay_json.put("time",  String.valueOf(System.currentTimeMillis()));
			pay_json.put("src","pos");
			if(!deskInfo.getName().equals(""))pay_json.put("table",deskInfo.getName());
			post_json.put("pay",pay_json);

			json.put("post",post_json);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		json.toString();

		RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

		return body;
	}


	// Signs the parameters: non-empty "key=value" pairs sorted case-insensitively, joined by '&',
	// followed by ",key" when a key is given, hashed with SHA-1 and stored as msg_sign.
    public static HashMap<String, String> map_Sign(HashMap<String, String> map,String api_userpwd)
	{
		ArrayList<String> list = new ArrayList<String>();
		String url = "";
		for (Map.Entry<String, String> entry : map.entrySet()) {
			// Empty values are skipped; maps from create_map always hold the non-empty signtype,
			// so the list is never empty and the substring below never gets a negative index.
			if (!"".equals(entry.getValue())) {
				list.add(entry.getKey() + "=" + entry.getValue() + "&");
			}
		}

		int size = list.size();
		String[] arrayToSort = list.toArray(new String[size]);
		// The sort runs over whole "key=value&" strings, ignoring case. Example: {signtype=sha1,
		// nonce=123, msid=31} sorts to msid=31&nonce=123&signtype=sha1&, the trailing '&' is cut,
		// and ",key" is appended before hashing.
		Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			sb.append(arrayToSort[i]);
		}
		url = sb.toString();
		url = url.substring(0, url.length() - 1);

		String sign = null;
		if(!TextUtils.isEmpty(api_userpwd))
			sign = getSHA(url + "," +api_userpwd).toUpperCase();
		else
			sign = getSHA(url).toUpperCase();

		// msg_sign is added after hashing, so it is not part of its own input; the caller's map is
		// modified in place and returned as the same object.
		map.put("msg_sign", sign);

		final Gson gb = new Gson();
		gb.toJson(map);
        return map;

	}
	
    /**
     * Common fields for every request: msid from AppConfig.tableNo, signtype, a millisecond nonce
     * and a timestamp.
     */
    private static HashMap<String, String> create_map() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("msid", AppConfig.tableNo);


        map.put("signtype", "sha1");
        map.put("nonce", String.valueOf(System.currentTimeMillis()));

        // The timestamp is a 14-digit local-time string from the device clock, so the signed
        // request depends on the device time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        map.put("timestamp", simpleDateFormat.format(System.currentTimeMillis()));
        // Before login sets c_token_id the token is left out, which is how the login request
        // itself is built.
        if(c_token_id!=null&&!c_token_id.equals("")) map.put("token_id", c_token_id);
        return map;
    }
    
    /**
     * Endpoint paths start with '/', so Retrofit resolves them from the host root and ignores the
     * path part of baseUrl; Observable methods need the RxJava2 adapter registered in getClient.
     */
    public interface GPApiInterface {
		/**
		 * doApi, doCallApi and doMbApi take the JSON bodies from the body* builders; the other
		 * methods take signed maps as query strings.
		 */
		@POST("/Api")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
    	Observable<PayData> doApi( @Body RequestBody requestBody);
		@POST("/Api")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
    	Call<PayData> doCallApi( @Body RequestBody requestBody);
		@POST("/Api")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<Membership> doMbApi(@Body RequestBody requestBody);


		@GET("/Api/sys_login")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<PayData> sysLogin(@QueryMap Map<String, String>map);

		@GET("/Api/do_get_qr_table")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<PayData> getQrTable(@QueryMap Map<String, String>map);

		@GET("/Api/do_qr_order")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<PayData> do_qr_order(@QueryMap Map<String, String>map);

		@GET("/Api/cash_pay_query")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<PayData> queryorder(@QueryMap Map<String, String>map);

		@GET("/Api/cash_refund")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<PayData> refundorder(@QueryMap Map<String, String>map);

		@GET("/Api/cash_cancel_pay")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<PayData> cancelorder(@QueryMap Map<String, String>map);

		@GET("/Api/token_remove")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<PayData> token_remove(@QueryMap Map<String, String>map);

		@GET("/Api/pos_get_yuding_canbie")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<PayData> getYuDingCanb(@QueryMap Map<String, String>map);

		@GET("/Api/cash_code_pay")
		@Headers({"User-Agent: Retrofit"})
		Observable<PayData> codepay(@QueryMap Map<String, String>map);

		@GET("/Api/cash_qr_wxpay")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<PayData> prepay(@QueryMap Map<String, String>map);

		@POST("/Api/cash_qr_union")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<PayData> prepayunion(@QueryMap Map<String, String>map,@FieldMap Map<String, String>map2);

		@GET("/Api/do_get_order")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<PayData> do_get_order(@QueryMap Map<String, String>map);

		@POST("/Api/do_get_dishlist")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<DishList> doGetDishList(@QueryMap Map<String, String>map);

		@POST("/Api/cash_post_bill")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<PayData> do_post_bill(@QueryMap Map<String, String>map,@Body RequestBody requestBody);

		@GET("/Api/cash_paylist")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<CashPayList> do_cash_paylist(@QueryMap Map<String, String>map);

		@POST("/Api/pos_get_dish")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<PosDish> doGetPosDish(@QueryMap Map<String, String>map);

		@GET("/Api/co_check")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<Membership> getCo_check(@QueryMap Map<String, String>map);

		@GET("/Api/co_cut")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<Membership> getCo_cut(@QueryMap Map<String, String>map);

		@GET("/Api/mb_check")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<Membership> getMb_check(@QueryMap Map<String, String>map);

		@GET("/Api/mb_vericode")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<Membership> getMb_vericode(@QueryMap Map<String, String>map);

		@GET("/Api/mb_newcard")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<Membership> getMb_newcard(@QueryMap Map<String, String>map);

		@GET("/Api/mb_modify")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<Membership> doMb_modify(@QueryMap Map<String, String>map);

		@GET("/Api/mb_trans")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<Membership> rxMb_trans(@QueryMap Map<String, String>map);

		@GET("/Api/mb_trans")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Call<Membership> doMb_trans(@QueryMap Map<String, String>map);

		@GET("/Api/mb_new_trans")
		@Headers({"Content-Type: application/json;charset=UTF-8"})
		Observable<Membership> rxMb_new_trans(@QueryMap Map<String, String>map);
    }
	/**
	 * Cached client shared by all callers; null until the first getClient call and again after
	 * resetUrl.
	 */
	private static GPApiInterface GPApiInterface;

	/**
	 * Builds the client once, with a 10 s connect and 60 s read timeout and DataInterceptorDc78 on
	 * every call, then returns the cached instance.
	 */
	public static GPApiInterface getClient() {
		if (GPApiInterface == null) {
			OkHttpClient okClient = new OkHttpClient.Builder()
					.connectTimeout(10, TimeUnit.SECONDS)
					.readTimeout(60, TimeUnit.SECONDS)
					.addInterceptor(new DataInterceptorDc78())
					.build();
			// For any table number other than "31", a still-default baseUrl is replaced by a
			// per-store host built from AppConfig.tableNo; a URL set through resetUrl is kept.
			if (!AppConfig.tableNo.equals("31")) {
				if (baseUrl.equals("https://login.api.dc78.cn/Api/") || baseUrl.equals("https://api.dc78.cn/Api/"))
					baseUrl = "https://ms-" + AppConfig.tableNo + ".api.dc78.cn/Api/";
			}
			// Retrofit consults converters in the order they are added, so Gson is tried before
			// the scalar converter.
			GPApiInterface adapter = new Retrofit.Builder()
					.baseUrl(baseUrl)
					.client(okClient)
					.addConverterFactory(GsonConverterFactory.create())
					.addConverterFactory(ScalarsConverterFactory.create())
					.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.build()
					.create(GPApiInterface.class);

			GPApiInterface = adapter;
		}

		return GPApiInterface;

	}

	/**
	 * Each map_* helper follows the same pattern: create_map, add the call's fields, then sign
	 * with AppConfig.wxApiKey; only map_login uses c_apikey.
	 */
	public static Map<String, String> map_get_qr_table(String qr)
	{
		HashMap<String, String> map = create_map();
		map.put("qr", qr);
		return map_Sign(map, AppConfig.wxApiKey);
	}

	public static Map<String, String> getOrderJson(String orderSN)
	{
		HashMap<String, String> map = create_map();
		map.put("id", orderSN);


		return map_Sign(map,AppConfig.wxApiKey);
	}

	public static Map<String, String> getQueryOrderJson(String payId)
	{
		HashMap<String, String> map = create_map();
		map.put("payid", payId);
		return map_Sign(map,AppConfig.wxApiKey);
	}

	/**
	 * The desk name comes from DataStore's current desk and is sent as table only when non-empty.
	 */
	public static Map<String, String> getCodePayJson(String orderSN, float price, String authCode)
	{
		System.currentTimeMillis();

		HashMap<String, String> map = create_map();
		map.put("bzid", orderSN);
		// The float is sent in Java's text form, e.g. 12.5f as "12.5" and 10f as "10.0".
		map.put("amt", String.valueOf(price));

		if (!DataStore.getInstance().getCurrentDesk().getName().equals("")) map.put("table", DataStore.getInstance().getCurrentDesk().getName());
		map.put("auth_code", authCode);

		final Gson gb = new Gson();
		gb.toJson(map);
		return map_Sign(map,AppConfig.wxApiKey);

	}

	/**
	 * date and tno are optional filters, each added only when non-empty.
	 */
	public static Map<String, String> map_cash_paylist(String date, String tno)
	{
		HashMap<String, String> map = create_map();
		if(!date.equals("")) map.put("date", date);
		if(!tno.equals("")) map.put("tno", tno);
		final Gson gb = new Gson();
		gb.toJson(map);
		return map_Sign(map, AppConfig.wxApiKey);
	}

	/**
	 * Query-string form of the same fields that bodySysLogin signs, including the msid override.
	 */
	public static Map<String, String> map_login(String pid,String user,String pwd)
	{
		HashMap<String, String> map = create_map();
		addParam(map, "msid", c_msid);
		addParam(map, "pid", pid);
		addParam(map, "user", user);
		addParam(map, "pwd", pwd);
		return map_Sign(map, c_apikey);
	}

	public static Map<String, String> map_getDishList(String dgmid, boolean isGetList)
	{
		HashMap<String, String> map = create_map();
		// cateonly=1 is sent only when isGetList is true; otherwise the key is absent.
		if(isGetList) map.put("cateonly", "1");
		if(!dgmid.equals("")) map.put("dgmid", dgmid);
		return map_Sign(map, AppConfig.wxApiKey);
	}

	public static Map<String, String> map_post_bill(String date)
	{
		HashMap<String, String> map = create_map();
		if(!date.equals("")) map.put("date", date);
		return map_Sign(map,AppConfig.wxApiKey);
	}

	public static Map<String, String> map_Co_check(String no, String id)
	{
		HashMap<String, String> map = create_map();
		if(!no.equals("")) map.put("no", no);
		if(!id.equals("")) map.put("id", id);
		return map_Sign(map, AppConfig.wxApiKey);
	}

	//验证会员信息
	public static Map<String, String> map_Mb_check(String mbno, String extid)
	{

		// mbno and extid are each optional; an empty string leaves that key out.
		HashMap<String, String> map = create_map();
		if(!mbno.equals("")) map.put("mbno", mbno);
		if(!extid.equals("")) map.put("extid", extid);
		return map_Sign(map, AppConfig.wxApiKey);
	}


	//会员新增/修改
	public static Map<String, String> map_Mb_modify(
		String mbno, String id, String state, String name
			,String phone, String pwd,String level,String sex
			,String birth, String cardno,String money,String memo,String email)
	{
		// Field names differ from the parameters: pwd goes out as password, birth as birthday,
		// cardno as idnumber and money as credit.
		HashMap<String, String> map = create_map();
		addParam(map,"mbno", mbno);
		addParam(map,"id", id);
		addParam(map,"state", state);
		addParam(map,"name", name);
		addParam(map,"phone", phone);
		addParam(map,"password", pwd);
		addParam(map,"level", level);
		addParam(map,"sex", sex);
		addParam(map,"birthday", birth);
		addParam(map,"idnumber", cardno);
		addParam(map,"credit", money);
		return map_Sign(map, AppConfig.wxApiKey);
	}

	public static Map<String, String> map_Mb_modifyExtID(String id, String extid)
	{
		HashMap<String, String> map = create_map();
		// state is fixed to "1" whenever the external id is linked.
		addParam(map,"id", id);
		addParam(map,"state", "1");
		addParam(map,"extid", extid);
		return map_Sign(map, AppConfig.wxApiKey);
	}

	//注册新卡
	public static Map<String, String> map_Mb_newcard(
			String cardno,String phone,String name,String sex
			,String birth,String idnumber,String pwd,String memo,String credit,String msid,String bind)
	{
		// As in map_Mb_modify, pwd is sent as password and birth as birthday; empty values are
		// dropped by addParam.
		HashMap<String, String> map = create_map();
		addParam(map,"cardno", cardno);
		addParam(map,"phone", phone);
		addParam(map,"name", name);
		addParam(map,"sex", sex);
		addParam(map,"birthday", birth);
		addParam(map,"idnumber", idnumber);
		addParam(map,"password", pwd);
		addParam(map,"credit", credit);
		return map_Sign(map, AppConfig.wxApiKey);
	}
	//获取验证码
	public static Map<String, String> map_Mb_vericode(String amt, String mbno, String alertAction)
	{
		HashMap<String, String> map = create_map();
		// A non-empty amount is sent twice, as amt and ptamt.
		if(!amt.equals("")) {
			map.put("amt", amt);
			map.put("ptamt", amt);
		}
		if(!mbno.equals("")) map.put("mbno", mbno);
		if(!alertAction.equals("")) map.put("action", alertAction);
		return map_Sign(map, AppConfig.wxApiKey);
	}

	//会员卡交易；当前会员卡带有金额时以该金额为准
	public static Map<String, String> map_Mb_trans(String action, String mbno, String amt, String memo, String ref, String vericode, String op, String nobonus, String phone,String paymode)
	{
		HashMap<String, String> map = create_map();
		// action is always sent, even when empty, while mbno is added only when non-empty.
		map.put("action", action);
		if(!mbno.equals("")) map.put("mbno", mbno);

		// The current card's stored amount replaces amt unless there is no card or that amount is
		// -1; e.g. with no current card the caller's amt is sent.
		String amtstr = (DataStore.getInstance().currentCard!=null&&DataStore.getInstance().currentCard.getHuiyuankaJine()!=-1)?String.valueOf(DataStore.getInstance().currentCard.getHuiyuankaJine()):amt;
		map.put("amt",amtstr);

		addParam(map, "subject", memo);
		addParam(map, "ref", ref);
		addParam(map, "vericode", vericode);
		addParam(map, "op", op);
		addParam(map, "nobonus", nobonus);
		addParam(map, "paytype", paymode);
		return map_Sign(map, AppConfig.wxApiKey);
	}
    
    /**
     * Computes the same signature as map_Sign from the same sort and join, but returns it and
     * leaves the map unchanged.
     */
    public static String getSign(HashMap<String, String> map,String api_userpwd) {
    	ArrayList<String> list = new ArrayList<String>();
    	for (Map.Entry<String, String> entry : map.entrySet()) {
    		if (!"".equals(entry.getValue())) {
    			list.add(entry.getKey() + "=" + entry.getValue() + "&");
    		}
    	}
    	
    	int size = list.size();
    	String [] arrayToSort = list.toArray(new String[size]);
    	Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);
    	StringBuilder sb = new StringBuilder();
    	for (int i = 0; i < size; i ++) {
    		sb.append(arrayToSort[i]);
    	}
    	String result = sb.toString();
    	result = result.substring(0, result.length()-1);
      
		String sign0 = null;
		if(!TextUtils.isEmpty(api_userpwd))
			sign0 = result + "," + api_userpwd;
		else
			sign0 = result;
		
		String sign = getSHA(sign0).toUpperCase();

		String json_sign =sign;

		return json_sign;
    }

    /**
     * Returns 40 uppercase hex digits, or an empty string when SHA-1 is unavailable.
     */
    public static String getSHA(String s) {
    	String sha1 = "";
    	try {
    		MessageDigest crypt = MessageDigest.getInstance("SHA-1");
    		// getBytes uses the platform default charset, so non-ASCII values are hashed in that
    		// encoding.
    		crypt.update(s.getBytes());
    		sha1 = bytesToHex(crypt.digest());
    		} 
    	catch (NoSuchAlgorithmException e) {
    		e.printStackTrace();
    	}
		return sha1;
    }
    
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    
    /**
     * Each byte becomes two hex digits, high nibble first.
     */
    public static String bytesToHex ( byte[] bytes) {
    	char [] hexChars = new char [ bytes.length * 2 ];
    	for (int j = 0 ; j < bytes.length; j++) {
    		// Masking with 0xFF turns the signed byte into 0 to 255, e.g. -81 becomes 175, which
    		// gives 'A' and 'F'; without it the shift would index outside hexArray.
    		int v = bytes[j] & 0xFF;
    		hexChars[j * 2] = hexArray [v >>> 4 ];
    		hexChars[j * 2 + 1] = hexArray [v & 0x0F ];
    	}
    	return new String (hexChars);
    }


	/**
	 * Drops the cached client so the next getClient builds one against the new baseUrl.
	 */
	public static void resetUrl(String url,String baseurl) {
		if(GPApiInterface != null) {
			GPApiInterface = null;
		}
		// A non-empty baseurl takes precedence over url; when both are empty the previous baseUrl
		// stays. A url without a trailing '/' gets one, since Retrofit needs base URLs to end in
		// '/'.
		if(baseurl != null && !baseurl.equals("")) baseUrl = "https://"+baseurl+".api.dc78.cn/Api/";
		else if(url != null && !url.equals("")) { if(url.endsWith("/")) baseUrl = url;else baseUrl = url+"/";}
        // The test flag is checked last and overrides either choice.
        if(GP_TEST9) baseUrl = "https://test9.dc78.cn/Api/";
    }

}
