package com.jaltavio.rest.plutuspay;

import com.jaltavio.rest.xrtpay.PayUtil;
import com.google.gson.Gson;

import app.checkout.AppConfig;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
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

/**
 * Builds signed JSON bodies for the Plutus pay gateway and holds one shared Retrofit interface.
 * The gateway's host and paths are not known: baseUrl is a placeholder and each path is named
 * after its method. Call getClient before a request_* builder, so the SN and key are current.
 */
public class PlutusPayRestClient {
    private static String baseUrl = "https://plutuspay.example/";
    private static GitApiInterface apiInterface;
    private static String mSn = "";
    private static String mKey = "";

    public interface GitApiInterface {

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("preCreate")
        Observable<PlutusPay> preCreate(@Body RequestBody body);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("query")
        Observable<PlutusPay> query(@Body RequestBody body);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("cancelorder")
        Call<PlutusPay> cancelorder(@Body RequestBody body);
    }

    /**
     * Wraps the business parameters, as a JSON string under content, with the SN and a timestamp,
     * and signs the sorted "key=value&" pieces followed by "key=" and the key with upper-case MD5.
     */
    private static RequestBody envelope(HashMap<String, String> params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sn", mSn);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("content", new Gson().toJson(params));
        List<String> pieces = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            pieces.add(entry.getKey() + "=" + entry.getValue() + "&");
        }
        Collections.sort(pieces);
        StringBuilder sb = new StringBuilder();
        for (String piece : pieces) {
            sb.append(piece);
        }
        sb.append("key=").append(mKey);
        try {
            map.put("sign", PayUtil.MD5(sb.toString()).toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(map));
    }

    /**
     * The amount is sent in cents: 12.34f becomes "1234".
     */
    public static RequestBody request_precreate(String orderNo, Float amount, String deskName) {
        HashMap<String, String> params = new HashMap<>();
        params.put("outTradeId", orderNo);
        params.put("tradeAmount", "" + Math.round(amount * 100f));
        params.put("subject", deskName);
        return envelope(params);
    }

    /**
     * Also the body of cancelorder.
     */
    public static RequestBody request_query(String orderNo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("outTradeId", orderNo);
        return envelope(params);
    }

    /**
     * The SN (AppConfig.merchantNo) and key (AppConfig.paySecretKey) are re-read on every call;
     * the Retrofit instance is built once.
     */
    public static GitApiInterface getClient() {
        mSn = AppConfig.merchantNo;
        mKey = AppConfig.paySecretKey;
        if (apiInterface == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
            apiInterface = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(GitApiInterface.class);
        }
        return apiInterface;
    }
}
