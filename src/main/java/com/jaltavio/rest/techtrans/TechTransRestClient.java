/*
 * Builds request bodies for a payment service and the Retrofit client that sends them. Terminal
 * settings live in static fields that readConfig loads from a JSON file each time getClient runs.
 * The request builders read those fields, and mToken when it is non-empty, at the moment they are
 * called. JSON endpoints take a body made of a Header from requestHeader and a RequestParam, while
 * the map builders add a date stamp and an MD5 sign from map_Sign. Replies pass through
 * DataInterceptor before Gson turns them into TechTransPay.
 */
package com.jaltavio.rest.techtrans;

import com.jaltavio.rest.xrtpay.PayUtil;
import com.google.gson.Gson;

import app.checkout.AppConfig;

import java.io.FileReader;

import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class TechTransRestClient {
    /**
     * These settings are overwritten by readConfig and stay empty strings until a config file has
     * been read.
     */
    public static String mKey="";
    public static String mSellerID="";
    public static String mGdsID="";
    public static String mMallID="";
    public static String mBSStoreCode="";
    public static String mCashierNO="";
    public static String mTillID="";
    private static String body_data;
    private static String signType="MD5";
    /**
     * Set from outside this class; while it is empty, requests carry the license key instead of a
     * token.
     */
    public static String mToken="";
    private static PayInterface payInterface;
    private static String TAG = "TechTransRestClient";
    /**
     * Replaced by the config file's address in readConfig, but only the value present when the
     * client is first built is used.
     */
    private static String baseUrl = "https://pay.example/";

    /**
     * Base map for the signed requests: terminal type 1, today's date as yyyy-MM-dd, and the token
     * when one is set.
     */
    private static HashMap<String,String> create_map(){
        HashMap<String, String> map = new HashMap<>();
        map.put("TerminalType", "1");
        map.put("TXDate",new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
        if(!mToken.equals("")){
            map.put("token",mToken);
        }
        return map;
    }
    private static void addParam(HashMap<String,String> map,String key,String value){
        // Empty keys or values are dropped, so they are neither sent nor signed; value must not be
        // null, since equals is called on it.
        if(!value.equals("") && !key.equals("")) {
            map.put(key,value);
        }
    }
    public static PayInterface getClient(){
        // Runs on every call, so config edits reach the static fields, but not the base URL of a
        // client that is already built.
        readConfig();
        // Built once and cached; later calls return the same instance.
        if (payInterface == null) {

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new DataInterceptor())
                    .build();

            // The RxJava2 adapter lets methods return Observable, and a request goes out only when
            // that Observable is subscribed.
            payInterface = new Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(PayInterface.class);
        }
        return payInterface;
    }
    public interface PayInterface {
        /*
        * 令牌
        */
        @Headers("Content-Type:application/json;charset=UTF-8")
        @POST("/cros_svc.aspx?method=gettoken")
        Observable<TechTransPay> getToken(@Body RequestBody body);

        /*
         *主扫/跳码
         */
        @Headers("Content-Type:application/json;charset=UTF-8")
        @POST("/cros_svc.aspx?method=createandpay")
        Observable<TechTransPay> createAndPay(@Body RequestBody body);

        /*
         *查询
         */
        @Headers("Content-Type:application/json;charset=UTF-8")
        @POST("/cros_svc.aspx?method=orderquery")
        Observable<TechTransPay> orderQuery(@Body RequestBody body);

        /**
         * Takes the SOAP envelope as a plain String and returns the raw body with no parsing.
         */
        @Headers("Content-Type:application/soap+xml;charset=UTF-8")
        @POST("/TTpaymentV2.asmx")
        Call<ResponseBody> getToken2(@Body String body);

        //退货申请
        @Headers("Content-Type:application/json;charset=UTF-8")
        @POST("/cros_svc.aspx?method=reverse")
        Observable<TechTransPay> reverse(@Body RequestBody body);

        /**
         * The map's entries go out as URL query parameters on a POST that has no body.
         */
        @Headers("User-Agent: Retrofit")
        @POST("/Api/cash_code_pay")
        Observable<TechTransPay> codepay(@QueryMap Map<String, String> map);

    }
    /**
     * Header object shared by the JSON requests. Any exception is printed and the partly filled
     * object is returned.
     */
    private static JSONObject requestHeader(String type)   {
        JSONObject postBody =new JSONObject();
        try {
            postBody.put("TerminalType", "1");
            postBody.put("TXDate", new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
            postBody.put("MallID", mMallID);
            postBody.put("StoreCode", mBSStoreCode);
            postBody.put("BSStoreCode", mBSStoreCode);
            postBody.put("TillID", mTillID);
            postBody.put("CashierNO", mCashierNO);
            // BST followed by the current epoch milliseconds, so two requests in the same
            // millisecond share a CRC.
            postBody.put("CRC", "BST" + System.currentTimeMillis());
            postBody.put("Type", type);
            postBody.put("SellerID", mSellerID);
            // With a token, Token is sent and Key is blank; without one, Key carries the license
            // key.
            if(!mToken.equals("")){
                postBody.put("Token", mToken);
                postBody.put("Key", "");

            }else{
                postBody.put("Key", mKey);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return postBody;
    }
    /**
     * TerminalType	R	1	终端种类
     */
    public static RequestBody request_Token() {
        // Token request sent as a plain JSON map with no sign. CRC reuses the store code, Type is
        // fixed to WX, and empty settings are left out by addParam.
        HashMap<String, String> map =create_map();
        addParam(map, "MallID", mMallID);
        addParam(map, "StoreCode", mBSStoreCode);
        addParam(map, "BSStoreCode", mBSStoreCode);
        addParam(map, "TillID", mTillID);
        addParam(map, "CashierNO", mCashierNO);
        addParam(map, "CRC", mBSStoreCode);
        addParam(map, "Type", "WX");
        addParam(map, "Key", mKey);
        addParam(map, "SellerID", mSellerID);
        String body = new Gson().toJson(map);
        return RequestBody.create(MediaType.parse("application/json"), body);
    }


    /**
     * @param precrc 原交易CRC
     * @param trxamt 交易金额
     */
    public static Map<String, String> request_precreate(String paytype,String precrc, float trxamt, String memo) {
        HashMap<String, String> map =create_map();
        // The amount is sent in cents: 12.34f times 100 is about 1233.9999, which Math.round turns
        // into 1234.
        addParam(map,"trxamt",(Math.round(trxamt*100)+""));
        addParam(map,"reqsn",precrc);
        // Only WeiXinPay maps to W01; every other value becomes A01.
        addParam(map,"paytype",paytype.equals("WeiXinPay")?"W01":"A01");
        addParam(map,"body",memo);
        return map_Sign(map);
    }
    public static Map<String, String> request_close(String precrc, String orderCode) {
        HashMap<String, String> map =create_map();
        addParam(map,"oldtrxid",precrc);
        return map_Sign(map);
    }


    public static Map<String, String> request_cancel(String oldtrxid, String trxamt) {
        HashMap<String, String> map =create_map();
        // reqsn is the local time as 14 digits, so two cancels in the same second get the same
        // value.
        addParam(map,"reqsn",new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()));
        addParam(map,"oldtrxid",oldtrxid);
        // trxamt is sent exactly as given, with no conversion to cents as in request_precreate.
        addParam(map,"trxamt",trxamt);
        return map_Sign(map);
    }
    public static RequestBody request_codepay( String code,String outid,float price,String memo)   {
        JSONObject postBody =new JSONObject();
        try {
            // A code starting with 1 is sent with type WX; any other code goes out as ALI_20.
            if(code.startsWith("1")){
                postBody.put("Header",requestHeader("WX"));
            }else{
                postBody.put("Header",requestHeader("ALI_20"));
            }
            JSONObject requestParam =new JSONObject();
            requestParam.put("DynamicID", code);
            // TotalFee is sent as text in cents; for example, price 5.5 gives 550.
            requestParam.put("TotalFee",Math.round(price*100)+"");
            requestParam.put("OutID",outid);
            requestParam.put("Subject",memo);
            postBody.put("RequestParam",requestParam);
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        postBody.toString();
        return  RequestBody.create(MediaType.parse("application/json"), postBody.toString());
    }

    /**
     * Wraps a name as an opening XML tag, so Amount gives <Amount>.
     */
    public static String toStart(String s) {
        return "<" + s + ">";
    }

    public static String toEnd(String s) {
        return "</" + s + ">";
    }

    public static RequestBody request_query(String code,String outid) {
        JSONObject postBody =new JSONObject();
        try {

                // Every query uses type ALI_20; the first argument goes out as TradeNO and the
                // second as TotalFee.
                postBody.put("Header",requestHeader("ALI_20"));
            JSONObject requestParam =new JSONObject();
            requestParam.put("TradeNO", code);
            requestParam.put("TotalFee",outid);
            postBody.put("RequestParam",requestParam);
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        postBody.toString();
        return  RequestBody.create(MediaType.parse("application/json"), postBody.toString());
    }
    /**
     * Builds a SOAP 1.2 envelope that calls methodName, with each map entry as a child element of
     * Request. Keys and values are inserted as they are, without XML escaping. Element order
     * follows the map's iteration order.
     */
    public static String getRequestBody12(String methodName, Map<String, String> propertyInfoList) {
        StringBuffer bodySb = new StringBuffer();
        for (Map.Entry<String, String> entry : propertyInfoList.entrySet()) {
            bodySb.append(toStart(entry.getKey()));
            bodySb.append(entry.getValue());
            bodySb.append(toEnd(entry.getKey()));
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">");
        sb.append("  <soap12:Body>");
        sb.append("    <" + methodName + " xmlns=\"http://WebXml.com.cn/\">");
        sb.append("       <Request>"+bodySb.toString()+"       </Request>");
        sb.append("    </" + methodName + ">");
        sb.append("  </soap12:Body>");
        sb.append("</soap12:Envelope>");
        return sb.toString();
    }
    /**
     * 对map进行签名
     */
    public static HashMap<String, String> map_Sign(HashMap<String, String> map) {
        // Collects key=value& for each entry with a non-empty value. The builders here all start
        // from create_map, so TerminalType and TXDate are present and the list is never empty for
        // them.
        ArrayList<String> list = new ArrayList<String>();
        for (Map.Entry<String, String> sex : map.entrySet()) {
            if(!sex.getValue().equals("")) {
                list.add(sex.getKey() + "=" + sex.getValue()

                        + "&");
            }
        }
        int size = list.size();
        String[] arrayToSort = list.toArray(new String[size]);
        // Sorting ignores case, so A=1& comes before b=2&; joined, they give A=1&b=2 once the last
        // & is cut.
        Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(arrayToSort[i]);
        }
        // Cuts the trailing & left by the last pair.
        sb.delete(sb.length() - 1, sb.length());
        String body = sb.toString();
        try {
            body = PayUtil.MD5(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An entry named key, if present, counts in the hash but is not sent. sign is added after
        // hashing, so it is not part of the hash itself.
        map.remove("key");
        map.put("sign",body);
        new Gson().toJson(map);
        return map;
    }
    public static void readConfig(){
        JSONObject hs=null;
        // Reads techtrans.txt from AppConfig.imageDir and joins its lines with no separators.
        String path = AppConfig.imageDir+"techtrans.txt";
        File file = new File(path);
        BufferedReader reader = null;
        String laststr = "";
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                laststr += tempString;

            }
            reader.close();
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        try {
            hs = new JSONObject(laststr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(hs==null) {
            return;
        }
        JSONObject property=null;
        try {
            // Settings sit under the 设置 object. Each getString throws when its key is missing,
            // which stops the assignments there: fields set before it keep their new values, and
            // those after keep their old ones.
            property = hs.getJSONObject("设置");
            if(property!=null){
                mMallID=property.getString("商场ID");
                mBSStoreCode=property.getString("店铺号");
                mSellerID=property.getString("用户");
                mCashierNO=property.getString("收银员编码");
                mTillID=property.getString("收款台编码");
                mGdsID=property.getString("菜品编码");
                // Changes baseUrl, but a client already built in getClient keeps its old address.
                baseUrl=property.getString("接口地址");
                mKey = property.getString("许可证");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

}
