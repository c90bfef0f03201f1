package com.jaltavio.rest.jlpay;

import com.jaltavio.rest.xrtpay.PayUtil;
import com.google.gson.Gson;

import app.checkout.AppConfig;

import io.reactivex.Observable;

import java.util.Map;
import java.util.TreeMap;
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

/**
 * Builds signed JSON bodies for the JL pay gateway and holds one shared Retrofit interface. The
 * gateway's host and paths are not known: baseUrl is a placeholder and each path is named after
 * its method. Call getClient before any request_* builder, so the merchant and key are current.
 */
public class JLPayRestClient {
    private static String baseUrl = "https://jlpay.example/";
    private static PayInterface payInterface;
    private static String mMchId = "";
    private static String mKey = "";

    public interface PayInterface {

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("preCreate")
        Observable<JLPay> preCreate(@Body RequestBody body);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("query")
        Observable<JLPay> query(@Body RequestBody body);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("cancelorder")
        Call<JLPay> cancelorder(@Body RequestBody body);
    }

    private static TreeMap<String, String> create_map(String out_trade_no) {
        TreeMap<String, String> keyMap = new TreeMap<>();
        keyMap.put("mch_id", mMchId);
        keyMap.put("out_trade_no", out_trade_no);
        keyMap.put("nonce_str", String.valueOf(System.currentTimeMillis()));
        return keyMap;
    }

    /**
     * Signs "key=value&" of each non-empty entry in key order, followed by "key=" and the merchant
     * key, with upper-case MD5, and returns the map with sign as a JSON body.
     */
    private static RequestBody map_Sign(TreeMap<String, String> keyMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : keyMap.entrySet()) {
            if (!entry.getValue().equals("")) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        sb.append("key=").append(mKey);
        try {
            keyMap.put("sign", PayUtil.MD5(sb.toString()).toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(keyMap));
    }

    /**
     * The amount is sent in cents: 12.34f becomes "1234".
     */
    public static RequestBody request_qrcodepay(String orderNo, Float amount, String deskName) {
        TreeMap<String, String> keyMap = create_map(orderNo);
        keyMap.put("total_fee", "" + Math.round(amount * 100f));
        keyMap.put("body", deskName);
        return map_Sign(keyMap);
    }

    public static RequestBody request_chnquery(String orderNo) {
        return map_Sign(create_map(orderNo));
    }

    public static RequestBody request_cancel(String outTradeNo, String transactionId) {
        TreeMap<String, String> keyMap = create_map(outTradeNo);
        keyMap.put("transaction_id", transactionId == null ? "" : transactionId);
        return map_Sign(keyMap);
    }

    /**
     * The merchant number (AppConfig.merchantNo) and key (AppConfig.paySecretKey) are re-read
     * on every call; the Retrofit instance is built once.
     */
    public static PayInterface getClient() {
        mMchId = AppConfig.merchantNo;
        mKey = AppConfig.paySecretKey;
        if (payInterface == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            payInterface = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(PayInterface.class);
        }
        return payInterface;
    }
}
