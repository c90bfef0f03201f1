/*
 * Builds signed JSON request bodies for a payment gateway and exposes a lazily built Retrofit
 * interface that posts them. getClient copies the store id, app id and key from AppConfig into
 * static fields, and create_map reads those fields. So getClient must run before any request_*
 * method, or merchant_no, terminal_id and the signing token are empty strings. Each request_*
 * method fills an insertion-ordered map and hands it to map_Sign. map_Sign hashes the map into
 * key_sign and serialises it to JSON, which is wrapped as an application/json body for one of the
 * PayInterface endpoints.
 */
package com.jaltavio.rest.lcpay;

import com.jaltavio.rest.xrtpay.PayUtil;
import com.google.gson.Gson;

import app.checkout.AppConfig;

import io.reactivex.Observable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LCPayRestClient  {
    /**
     * The endpoint paths start with "/", so Retrofit resolves them from the host root and ignores
     * this path segment. They still reach /lcsw/ because each path repeats it.
     */
    private static String baseUrl = "https://pay.lcsw.cn/lcsw/";
    private static PayInterface payInterface;
    /**
     * Overwritten from AppConfig on every getClient call. The three values feed merchant_no,
     * terminal_id and the access_token part of the signature.
     */
    public static String mAccountId = "";
    public static String mAppId = "";
    public static String mAppKey ="";
    private static String signType = "MD5";
    private static String body_data;

    /**
     * codepay and query return Observables for RxJava chains, while refund, close and cancel
     * return Calls that the caller must execute or enqueue.
     */
    public interface PayInterface {

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/lcsw/pay/100/barcodepay")
        Observable<LCPay> codepay(@Body RequestBody body);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/lcsw/pay/100/refund")
        Call<LCPay> refundorder(@Body RequestBody body);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/lcsw/pay/100/close")
        Call<LCPay> closeorder(@Body RequestBody body);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/lcsw/pay/100/cancel")
        Call<LCPay> cancelorder(@Body RequestBody body);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/lcsw/pay/100/query")
        Observable<LCPay> query(@Body RequestBody body);
    }

    /**
     * Leaves out pairs with an empty key or value. For example, addParam(map, "out_trade_no", "")
     * adds nothing. A null value throws NullPointerException from value.equals.
     */
    private static void addParam(LinkedHashMap<String, String> keyMap, String key, String value) {
        if (!value.equals("") && !key.equals("")) {
            keyMap.put(key, value);
        }
    }

    /**
     * The map must keep insertion order because map_Sign signs entries in that order. Overwriting
     * a key, as request_precreate does with pay_type, keeps that key's original position.
     */
    private static LinkedHashMap<String, String> create_map(String service_id ) {
        LinkedHashMap<String, String> keyMap = new LinkedHashMap<>();
        keyMap.put("pay_ver", "100");
        keyMap.put("pay_type","000");
        keyMap.put("service_id",service_id);
        keyMap.put("merchant_no",mAccountId);
        keyMap.put("terminal_id",mAppId);
        return keyMap;
    }

    /**
     * Reads two hex characters per byte, high nibble first: "1F" gives 31 and "A0" gives 160,
     * which is stored as the byte -96. An odd-length string throws StringIndexOutOfBoundsException
     * on the last charAt(i+1).
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Joins non-empty entries as key=value& in map order, with no sorting, then appends
     * access_token=<key>. For example, {pay_ver=100, pay_type=000} is signed as
     * "pay_ver=100&pay_type=000&access_token=KEY". It stores the MD5 of that string under key_sign
     * in the caller's map and returns the whole map as JSON. A null value throws on equals.
     */
    public static String map_Sign(LinkedHashMap<String, String> keyMap) {

        String params = "";
        for (Map.Entry<String, String> stringStringEntry : keyMap.entrySet()) {

            if (!stringStringEntry.getValue().equals("")) {
                StringBuilder sb = new StringBuilder();
                sb.append(stringStringEntry.getKey());
                sb.append("=");
                sb.append(stringStringEntry.getValue());
                sb.append("&");
                params = params + sb.toString();
            }

        }

        // The token only enters the hashed string and is never put in the map, so it is not sent
        // in the body.
        params+="access_token="+mAppKey;

        try {
            params = PayUtil.MD5(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // key_sign is added after hashing, so it is not part of its own input. Signing the same
        // map a second time would include the old key_sign.
        keyMap.put("key_sign", params);

        return new Gson().toJson(keyMap);

    }



    /**
     * Service 040. The trace is "C" plus the current second, so two cancels in the same second
     * share a trace. The two clock reads can fall on either side of a second boundary, so trace
     * and terminal_time may differ by one second.
     */
    public static RequestBody request_cancel(String sOutTradeNo, String token) {

        LinkedHashMap<String, String> keyMap = create_map("040");

        SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMddHHmmss");
        addParam(keyMap,"terminal_trace", "C"+date_format.format(System.currentTimeMillis()));
        keyMap.put("terminal_time", date_format.format(System.currentTimeMillis()));
        addParam(keyMap,"out_trade_no", sOutTradeNo);

        String bodyData = map_Sign(keyMap);

        MediaType JSON = MediaType.parse("application/json");

        return RequestBody.create(JSON,bodyData);

    }




    /**
     * Service 041. It is built the same way as request_cancel, including the "C" prefix on the
     * trace.
     */
    public static RequestBody request_close(String sOutTradeNo, String extparam) {

        LinkedHashMap<String, String> keyMap = create_map("041");
        SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMddHHmmss");
        addParam(keyMap,"terminal_trace", "C"+date_format.format(System.currentTimeMillis()));
        keyMap.put("terminal_time", date_format.format(System.currentTimeMillis()));
        addParam(keyMap,"out_trade_no", sOutTradeNo);

        String bodyData = map_Sign(keyMap);

        MediaType JSON = MediaType.parse("application/json");

        return RequestBody.create(JSON,bodyData);

    }

    /**
     * Service 010. The caller's json argument becomes terminal_trace. total_fee is turned into
     * whole hundredths by rounding: 12.34f*100f is about 1234.0, which rounds to 1234, and
     * 0.1f*100f is about 10.0000001, which rounds to 10.
     */
    public static RequestBody request_codepay(String auth_no,String json,float total_fee,String extparam){

        LinkedHashMap<String, String> keyMap = create_map("010");

        addParam(keyMap,"terminal_trace", json);
        SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMddHHmmss");
        keyMap.put("terminal_time", date_format.format(System.currentTimeMillis()));
        addParam(keyMap,"auth_no",auth_no);
        addParam(keyMap,"total_fee",""+Math.round(total_fee*100f));
        String bodyData = map_Sign(keyMap);

        MediaType JSON = MediaType.parse("application/json");

        return RequestBody.create(JSON,bodyData);

    }

    /**
     * Service 000, with no terminal_time. pay_type replaces the "000" from create_map: "WeiXinPay"
     * gives "010" and any other value gives "020". A null pay_way throws on equals.
     */
    public static RequestBody request_precreate(String pay_way, String json, float total_fee, String extparam){
        LinkedHashMap<String, String> keyMap = create_map("000");

        addParam(keyMap,"total_fee",""+Math.round(total_fee*100f));

        addParam(keyMap,"terminal_trace", json);
        if(pay_way.equals("WeiXinPay")){
            addParam(keyMap, "pay_type", "010");
        }else{
            addParam(keyMap,"pay_type","020");
        }
        String bodyData = map_Sign(keyMap);

        MediaType JSON = MediaType.parse("application/json");

        return RequestBody.create(JSON,bodyData);


    }

    /**
     * Service 020. The trace prefix is "Q", and terminal_time is taken from a separate clock read.
     */
    public static RequestBody request_query(String sOutTradeNo){
        LinkedHashMap<String, String> keyMap = create_map("020");
        SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMddHHmmss");
        addParam(keyMap,"terminal_trace", "Q"+date_format.format(System.currentTimeMillis()));
        keyMap.put("terminal_time", date_format.format(System.currentTimeMillis()));
        addParam(keyMap,"out_trade_no", sOutTradeNo);
        String bodyData = map_Sign(keyMap);

        MediaType JSON = MediaType.parse("application/json");

        return RequestBody.create(JSON,bodyData);

    }
    /**
     * Service 030. The second argument is sent unchanged as refund_fee, so the caller must already
     * supply it in the gateway's amount format.
     */
    public static RequestBody request_refund(String sOutTradeNp, String sTradeNo){
        LinkedHashMap<String, String> keyMap = create_map("030");

        SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMddHHmmss");
        addParam(keyMap,"terminal_trace", "R"+date_format.format(System.currentTimeMillis()));
        keyMap.put("terminal_time", date_format.format(System.currentTimeMillis()));
        addParam(keyMap,"refund_fee", sTradeNo);
        addParam(keyMap,"out_trade_no", sOutTradeNp);
        String bodyData = map_Sign(keyMap);

        MediaType JSON = MediaType.parse("application/json");

        return RequestBody.create(JSON,bodyData);

    }


    /**
     * Builds the Retrofit interface only on the first call and reuses it afterwards, but refreshes
     * the credentials on every call. Connect timeout is 10 s and read timeout is 60 s. Replies are
     * converted into LCPay through Gson.
     */
    public static PayInterface getClient() {
        mAccountId = AppConfig.lcStoreId;
        mAppId = AppConfig.lcAppId;
        mAppKey = AppConfig.lcAppKey;
        if (payInterface == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        // Pass-through interceptor: forwards the request unchanged
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Response response = chain.proceed(request);
                            return response;
                        }
                    })
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            payInterface = retrofit.create(PayInterface.class);
        }
        return payInterface;
    }


}
