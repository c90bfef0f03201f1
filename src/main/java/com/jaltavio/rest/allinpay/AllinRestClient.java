/*
 * Builds signed parameter maps for a payment gateway's order operations and supplies one shared
 * Retrofit proxy to send them. Each request_ method starts from create_map, adds its own non-empty
 * fields through addParam, then passes the map to map_Sign, which hashes the sorted pairs, drops
 * the key and adds sign. The credentials live in static fields that only getClient reloads from
 * AppConfig. getClient must therefore run before any request_ method, or the maps are signed with
 * the placeholder values.
 */
package com.jaltavio.rest.allinpay;

import com.jaltavio.rest.xrtpay.PayUtil;
import com.google.gson.Gson;

import app.checkout.AppConfig;

import io.reactivex.Observable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class AllinRestClient {
    /**
     * Interface paths begin with "/", so Retrofit resolves them from the host root and ignores
     * this path part; that is why each path repeats /apiweb/.
     */
    private static String baseUrl = "https://vsp.allinpay.com/apiweb/";
    private static String body_data;
    /**
     * Shared static credentials read by create_map; getClient overwrites all three on every call,
     * even after the client exists.
     */
    public static String mAccountId = "YOUR_ACCOUNT_ID";
    public static String mAppId = "YOUR_APP_ID";
    public static String mMD5Key = "YOUR_MD5_KEY";
    private static PayInterface payInterface;
    private static String signType = "MD5";

    /**
     * Drops the pair when either key or value is empty, so a blank argument leaves the field out
     * of both request and signature; a null value throws NullPointerException from equals.
     */
    private static void addParam(HashMap<String, String> map, String key, String value) {
        if (!value.equals("")) {
            if (!key.equals("")) {
                map.put(key, value);
            }

        }
    }

    /**
     * randomstr is the current epoch milliseconds as text, so maps built in the same millisecond
     * share it; the key is added only so map_Sign can hash it and then remove it.
     */
    private static HashMap<String, String> create_map() {
        HashMap map = new HashMap();
        map.put("cusid", mAccountId);
        map.put("appid", mAppId);
        map.put("version", "11");
        map.put("signtype", signType);
        StringBuilder randomBuilder = new StringBuilder();
        randomBuilder.append(System.currentTimeMillis());
        randomBuilder.append("");
        map.put("randomstr", randomBuilder.toString());
        map.put("key", mMD5Key);
        return map;
    }

    /**
     * Builds the OkHttp and Retrofit stack only on the first call and returns that same proxy
     * afterwards.
     */
    public static PayInterface getClient() {
        mAccountId = AppConfig.merchantNo;
        mAppId = AppConfig.pendingOrderNo;
        mMD5Key = AppConfig.paySecretKey;
        if (payInterface == null) {
            OkHttpClient client = (new OkHttpClient.Builder()).connectTimeout(10L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS).addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    return chain.proceed(chain.request());
                }
            }).build();
            // Retrofit tries converters in order, so Gson, listed first, parses response bodies
            // into AllinPay; the RxJava2 adapter allows Observable return types.
            Retrofit retrofit = (new Retrofit.Builder()).baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create()).addConverterFactory(ScalarsConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
            payInterface = retrofit.create(PayInterface.class);
        }

        return payInterface;
    }

    /**
     * Turns each pair of hex digits into one byte, with the first digit shifted left four bits:
     * "1A" gives 16 + 10 = 26; an odd length throws StringIndexOutOfBoundsException.
     */
    public static byte[] hexStringToByteArray(String hex) {
        int length = hex.length();
        byte[] bytes = new byte[length / 2];

        for(int i = 0; i < length; i += 2) {
            int index = i / 2;
            int high = Character.digit(hex.charAt(i), 16);
            bytes[index] = (byte)(Character.digit(hex.charAt(i + 1), 16) + (high << 4));
        }

        return bytes;
    }

    // Signs the parameters: non-empty "key=value" pairs sorted case-insensitively, joined with '&', then MD5
    public static HashMap<String, String> map_Sign(HashMap<String, String> map) {
        // Pairs keep a trailing "&" and are sorted as whole strings, so {cusid=1, appid=2, key=k}
        // becomes "appid=2&cusid=1&key=k" before hashing.
        ArrayList pairs = new ArrayList();
        Iterator iterator = map.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if (!((String)entry.getValue()).equals("")) {
                StringBuilder pairBuilder = new StringBuilder();
                pairBuilder.append((String)entry.getKey());
                pairBuilder.append("=");
                pairBuilder.append((String)entry.getValue());
                pairBuilder.append("&");
                pairs.add(pairBuilder.toString());
            }
        }

        int size = pairs.size();
        String[] sorted = (String[])pairs.toArray(new String[size]);
        Arrays.sort(sorted, String.CASE_INSENSITIVE_ORDER);
        StringBuilder builder = new StringBuilder();

        for(int i = 0; i < size; ++i) {
            builder.append(sorted[i]);
        }

        // Trims the final "&"; create_map always supplies version, so the builder is never empty
        // here.
        builder.delete(builder.length() - 1, builder.length());
        String sign = builder.toString();

        // If hashing throws, the stack trace is printed and sign keeps the joined, unhashed
        // string.
        try {
            sign = PayUtil.MD5(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Mutates and returns the same map the caller passed.
        map.remove("key");
        map.put("sign", sign);
        (new Gson()).toJson(map);
        return map;
    }

    public static Map<String, String> request_cancel(String oldTrxId, String trxAmount) {
        HashMap map = create_map();
        // reqsn is local time to the second, so two cancels within one second share it.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        addParam(map, "reqsn", format.format(System.currentTimeMillis()));
        addParam(map, "oldtrxid", oldTrxId);
        addParam(map, "trxamt", trxAmount);
        return map_Sign(map);
    }

    public static Map<String, String> request_close(String oldTrxId, String trxAmount) {
        HashMap map = create_map();
        addParam(map, "oldtrxid", oldTrxId);
        return map_Sign(map);
    }

    public static Map<String, String> request_precreate(String payMode, String reqSn, float amount, String body) {
        HashMap map = create_map();
        StringBuilder amountBuilder = new StringBuilder();
        amountBuilder.append("");
        // Converts the amount to integer hundredths with rounding: 12.5f gives 1250.
        amountBuilder.append(Math.round(amount * 100.0F));
        addParam(map, "trxamt", amountBuilder.toString());
        addParam(map, "reqsn", reqSn);
        // Only the exact string "WeiXinPay" maps to W01; any other mode maps to A01, and a null
        // mode throws.
        addParam(map, "paytype", payMode.equals("WeiXinPay") ? "W01" : "A01");
        addParam(map, "body", body);
        return map_Sign(map);
    }

    public static Map<String, String> request_query(String trxId) {
        HashMap map = create_map();
        addParam(map, "trxid", trxId);
        return map_Sign(map);
    }

    /**
     * Only callpreCreate and preCreate send the map as a form body; the other methods put it in
     * the URL query string, whatever Content-Type they declare.
     */
    public interface PayInterface {
        @FormUrlEncoded
        @POST("/apiweb/unitorder/pay")
        Call<AllinPay> callpreCreate(@FieldMap Map<String, String> params);

        @Headers({"Content-Type: application/x-www-form-urlencoded;charset=UTF-8"})
        @POST("/apiweb/unitorder/cancel")
        Call<AllinPay> cancelorder(@QueryMap Map<String, String> params);

        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("/apiweb/unitorder/close")
        Call<AllinPay> closeorder(@QueryMap Map<String, String> params);

        @Headers({"User-Agent: Retrofit"})
        @POST("/Api/cash_code_pay")
        Observable<AllinPay> codepay(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @Headers({"Content-Type: application/x-www-form-urlencoded;charset=UTF-8"})
        @POST("/apiweb/unitorder/pay")
        Observable<AllinPay> preCreate(@FieldMap Map<String, String> params);

        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("/apiweb/unitorder/query")
        Observable<AllinPay> query(@QueryMap Map<String, String> params);

        @Headers({"Content-Type: application/json;charset=UTF-8"})
        @POST("/apiweb/unitorder/refund")
        Call<AllinPay> refundorder(@QueryMap Map<String, String> params);
    }
}
