/*
 * Builds signed JSON request bodies for the pay service's unitedtrade API and hands out one shared
 * Retrofit interface to send them. getClient copies merchant, store, app id and secret from
 * AppConfig into static fields and builds the HTTP client on its first call. Each request_* method
 * starts from create_map, adds its own fields and passes the map to map_Sign, which serialises it
 * and stores the signature and timestamp in static fields. The interceptor reads those fields when
 * a request is sent, so getClient must run before any body is built and each body must be sent
 * before the next one is signed.
 */
package com.jaltavio.rest.iboxpay;

import app.dishes.StringFormatter;

import android.util.Base64;

import com.google.gson.Gson;

import app.checkout.AppConfig;

import android.util.Log;

import io.reactivex.Observable;

import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Random;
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

public class IboxRestClient {

    private static String baseUrl = "https://openapi.iboxpay.com/";
    public static String mAccountId = "";
    public static String mAppId = "";
    public static String mAppSecret = "";
    public static String mStoreNo = "";
    public static String mchtNo = "";
    private static PayInterface payInterface = null;
    /**
     * Shared between map_Sign, which writes them, and the interceptor, which copies them into
     * headers; they hold only the latest signature.
     */
    private static String signStr = "";  //签名后
    private static String signTime = "";
    private static String signType = "MD5";

    public IboxRestClient() {
    }

    private static void addParam(HashMap<String, String> hashMap, String s, String s1) {
        if (!(s1.equals("")) && !(s.equals("")))
            hashMap.put(s, s1);
        return;
    }

    /**
     * Base fields for every request; the values are those copied by the most recent getClient
     * call.
     */
    private static HashMap<String, String> create_map() {
        HashMap localHashMap = new HashMap();
        localHashMap.put("mchtNo", mchtNo);
        localHashMap.put("storeNo", mStoreNo);
        return localHashMap;
    }

    /**
     * Refreshes the credential fields on every call but builds the client only once, so later
     * AppConfig changes reach signatures and bodies while timeouts and interceptor stay fixed.
     */
    public static PayInterface getClient() {
        mchtNo = AppConfig.merchantNo;
        mAppId = AppConfig.pendingOrderNo;
        mAppSecret = AppConfig.paySecretKey;
        mStoreNo = AppConfig.localShopId;

        if (payInterface == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();
                            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String s2 = simpledateformat.format(Long.valueOf(System.currentTimeMillis()));

                            // Request customization: add request headers
                            Request request = original.newBuilder()
                                    .header("X-Up-AppId", mAppId)
                                    .header("X-Timestamp", signTime)  //接口调用时间，格式：yyyy-MM-dd HH:mm:ss
                                    .header("X-Sign-Type", signType)
                                    .header("X-Sign", signStr)
                                    .method(original.method(), original.body())
                                    .build();

                            return chain.proceed(request);
                        }
                    })
                    .build();

         Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            payInterface = retrofit.create(PayInterface.class);
        }

        return payInterface;
    }

    /**
     * Turns each pair of hex digits into one byte: "0aff" gives 0x0a, then (15<<4)+15 = 255, cast
     * to -1. An odd length throws StringIndexOutOfBoundsException on the last charAt, and a
     * non-hex character makes Character.digit return -1.
     */
    public static byte[] hexStringToByteArray(String s2) {
        int len = s2.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s2.charAt(i), 16) << 4)
                    + Character.digit(s2.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Returns the exact JSON string that was signed, so the caller must send it unchanged; HashMap
     * key order can vary, but signing the serialised text makes that harmless.
     */
    public static String map_Sign(HashMap<String, String> hashMap) {
        Gson gson = new Gson();
        String JSON = gson.toJson(hashMap);

        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s2 = simpledateformat.format(Long.valueOf(System.currentTimeMillis()));

        // 待签名字符串=时间戳+应用密钥+请求正文
        String sourceStr = StringFormatter.prefix(s2).append(mAppSecret).append(JSON).toString();

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] messageDigestMD5 = messageDigest.digest(sourceStr.getBytes("UTF-8"));
            // The 16-byte MD5 digest becomes 24 Base64 characters; NO_WRAP keeps a line break out
            // of the header value.
            signStr = Base64.encodeToString(messageDigestMD5, Base64.NO_WRAP);
            // signTime is set to the same timestamp string that went into the digest, so
            // X-Timestamp matches what was signed; if hashing throws, both fields keep their
            // previous values.
            signTime = s2;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.w("Sign", "JSON:" + JSON);

        return JSON;
    }

    public static RequestBody request_codepay(String code, String s, float amount) {
        HashMap<String, String> hashMap = create_map();
        hashMap.put("barCode", code);
        hashMap.put("outOrderNo", s);
        // Yuan to fen: 12.34f * 100 is about 1233.9999 and rounds to 1234; Math.round on a float
        // returns int, so the value is a plain integer string.
        s = ""+Math.round(amount * 100);
        hashMap.put("transAmount", s);

        Random rand = new Random();
        // nextDouble is in [0, 1), so n runs from 0 + 1000 to 8999 + 1000, a four-digit code from
        // 1000 to 9999.
        int n = (int)(rand.nextDouble() * 9000) + 1000;

        hashMap.put("confirmCode",  n + "");
        return RequestBody.create(MediaType.parse("application/json"), map_Sign(hashMap));
    }

    public static RequestBody request_precreate(String code, String pc, float amount, String desc) {
        HashMap<String, String> hashMap = create_map();
        hashMap.put("outOrderNo", pc);
        String s = ""+Math.round(amount*100);
        hashMap.put("transAmount", s);

        Random rand = new Random();
        int n = (int)(rand.nextDouble() * 9000) + 1000;

        hashMap.put("confirmCode",  n + "");
        hashMap.put("qrValidTime",  "120");
        return RequestBody.create(MediaType.parse("application/json"), map_Sign(hashMap));
    }

    public static RequestBody request_query(String s, String s1) {
        HashMap<String, String> hashMap = create_map();
        // Only non-null, non-empty ids are added; with both empty, only mchtNo and storeNo are
        // sent.
        if (s != null && !s.equals(""))
            hashMap.put("orderNo", s);
        if (s1 != null && !s1.equals(""))
            hashMap.put("outOrderNo", s1);
        return RequestBody.create(MediaType.parse("application/json"), map_Sign(hashMap));
    }

    public static RequestBody request_refund(String s, String s1) {
        HashMap<String, String> hashMap = create_map();
        // The refund number is the order number with an R in front, e.g. "A17" gives "RA17", so
        // one order maps to one refund number; refundAmount is sent as given, with no yuan-to-fen
        // conversion.
        hashMap.put("outRefundNo", "R"+s);
        hashMap.put("outOrderNo", s);
        hashMap.put("refundAmount", s1);
        return RequestBody.create(MediaType.parse("application/json"), map_Sign(hashMap));
    }

    /**
     * query, codepay and aggre_order return RxJava Observables; refundorder returns a plain Call
     * the caller must execute or enqueue. codepay sets only User-Agent, so its Content-Type comes
     * from the body's application/json media type.
     */
    public interface PayInterface {
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("/api/hzg/v2/unitedtrade/query_status")
        Observable<IBoxPay> query(@Body RequestBody requestBody);

        @Headers({"User-Agent: Retrofit"})
        @POST("/api/hzg/v2/unitedtrade/micro_pay")
        Observable<IBoxPay> codepay(@Body RequestBody requestBody);

        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("/api/hzg/v2/unitedtrade/aggre_order")
        Observable<IBoxPay> aggre_order(@Body RequestBody requestBody);

        @POST("/api/hzg/v2/unitedtrade/refund")
        @Headers({"Content-Type: application/json;charset=UTF-8"})
        Call<IBoxPay> refundorder(@Body RequestBody requestBody);
    }
}
