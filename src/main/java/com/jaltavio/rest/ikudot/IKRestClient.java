/*
 * Builds signed JSON requests for a payment API and serves one shared Retrofit interface to post
 * them. Business parameters are first serialised to a JSON string; create_map wraps that string as
 * content together with merchant id, nonce, timestamp and sign type; and map_Sign adds the
 * signature and produces the final body. getClient copies merchant id, secret and shop id from
 * AppConfig, so it must run before any body is built, while the HTTP client itself is created only
 * once.
 */
package com.jaltavio.rest.ikudot;

import app.dishes.StringFormatter;

import com.jaltavio.rest.guopan.DataInterceptorDc78;
import com.jaltavio.rest.xrtpay.PayUtil;
import com.google.gson.Gson;

import app.checkout.AppConfig;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class IKRestClient {

    private static ApiInterface apiInterface = null;
    private static String baseUrl = "https://pay.kudianvip.com/";
    private static String m_mch_id = "";
    private static String m_secret_key = "";
    private static String m_shop_id = "";

    public IKRestClient() {
    }

    private static void addParam(HashMap<String, String> hashMap, String s, String s1) {
        if (!(s1.equals("")) && !(s.equals("")))
            hashMap.put(s, s1);
        return;
    }

    /**
     * content is stored as a JSON string, so it is sent as escaped text inside the outer object
     * and signed in that form. nonce_str and timestamp come from two separate clock reads and can
     * differ by a millisecond.
     */
    private static HashMap<String, String> create_map(String content) {
        HashMap localHashMap = new HashMap();
        localHashMap.put("mch_id", m_mch_id);
        localHashMap.put("nonce_str", String.valueOf(System.currentTimeMillis()));
        localHashMap.put("sign_type", "MD5");
        localHashMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        localHashMap.put("content", content);

        return localHashMap;
    }

    /**
     * Refreshes credentials on every call; the client is built only on the first.
     */
    public static ApiInterface getClient() {
        m_mch_id = AppConfig.merchantNo;
        m_secret_key = AppConfig.paySecretKey;
        m_shop_id = AppConfig.localShopId;

        if (apiInterface == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new DataInterceptorDc78())
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }

    /**
     * Builds "key=value&" for each non-empty value, sorts the pieces case-insensitively as whole
     * strings, appends secret_key and takes the uppercase MD5. Example:
     * content=...&mch_id=M&nonce_str=N&sign_type=MD5&timestamp=T&secret_key=K. Empty values are
     * left out of the signature but still sent, and a null value throws.
     */
    public static String map_Sign(HashMap<String, String> paramMap) {

        // generate sign
        final List<String> paramsData = new ArrayList<>();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            if (!(entry.getValue()).equals("")) {
                paramsData.add(entry.getKey() + "=" + entry.getValue()+"&");
            }
        }

        int size = paramsData.size();
        String[] arrayToSort = paramsData.toArray(new String[size]);
        Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);  // sort
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(arrayToSort[i]);
        }
        // The secret goes only into the signed string, never into the map that is sent.
        sb.append("secret_key=" + m_secret_key);
        String sign = sb.toString();

        try {
            sign = PayUtil.MD5(sign).toUpperCase();
         } catch (Exception e) {
            e.printStackTrace();
        }

        // Adds sign to the caller's map, so the map passed in is changed; sign is left out of its
        // own signature because it is added after the string is built.
        paramMap.put("sign", sign); // create request content

        Gson gson = new Gson();
        String resp = gson.toJson(paramMap);

        return resp;
    }

    public static RequestBody prePayJson(String payment, String s_wxopenid, float amount, String subject) {
        String s1 = ""+System.currentTimeMillis();

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("payment", "WXPAY");
        hashMap.put("shop_id", m_shop_id);
        hashMap.put("trade_type", "SKIPH5");

        // s_wxopenid carries the order number here and is then reused for the fee string.
        hashMap.put("out_trade_no", s_wxopenid);  //订单号
        // Yuan to fen, rounded to the nearest fen.
        s_wxopenid = ""+Math.round(amount*100); // 元转成分
        // For 9.99f the float product is about 998.99998, which Math.round turns into 999.
        hashMap.put("fee", s_wxopenid);  //交易金额 单位：分
        hashMap.put("body", subject);
        hashMap.put("client_ip", "127.0.0.1"); //终端ip
        hashMap.put("notify_url", "http://127.0.0.1/");
        // Times use yyyyMMddHHmmss in the device's default time zone; time_expire comes from a
        // second clock read plus 120000 ms, so the order window is two minutes.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss");
        String s2 = simpledateformat.format(Long.valueOf(System.currentTimeMillis()));
        hashMap.put("time_start", s2);  //订单开始时间
        s2 = simpledateformat.format(Long.valueOf(System.currentTimeMillis() + 2 * 60 * 1000));
        hashMap.put("time_expire", s2);   //订单结束时间

        Gson gson = new Gson();
        String content = gson.toJson(hashMap);

        // The business map is serialised into content, then replaced by the signed envelope;
        // map_Sign's return value is the body that is sent.
        hashMap = create_map(content);
        content = gson.toJson(hashMap);
        content = map_Sign(hashMap);
        return RequestBody.create(MediaType.parse("application/json"), content);
    }

    public static RequestBody queryJson(String s) {
        // A query carries only out_trade_no in content, wrapped and signed the same way as in
        // prePayJson.
        HashMap<String, String> hashMap = StringFormatter.mapOf("out_trade_no", s);
        Gson gson = new Gson();
        String content = gson.toJson(hashMap);

        hashMap = create_map(content);
        content = gson.toJson(hashMap);
        content = map_Sign(hashMap);

        return RequestBody.create(MediaType.parse("application/json"), content);
    }

    /**
     * queryorder and unifiedpay return RxJava Observables; close returns a plain Call the caller
     * must execute or enqueue.
     */
    public interface ApiInterface {

        @POST("/openapi/pay/query")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Observable<IKPay> queryorder(@Body RequestBody requestBody);

        @POST("/openapi/pay/unifiedpay")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Observable<IKPay> unifiedpay(@Body RequestBody requestBody);

        @POST("/openapi/pay/close")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<IKPay> close(@Body RequestBody requestBody);
    }
}
