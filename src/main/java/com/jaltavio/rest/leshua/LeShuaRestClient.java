/*
 * Builds signed form parameter maps for a payment gateway and exposes a lazily built Retrofit
 * interface whose replies are parsed from XML into LeshuaPay. getClient loads the merchant id and
 * signing key from AppConfig into static fields, so it must run before closeOrder, tradeQuery or
 * map_prepay, or those fields are still "". Each of those methods starts from create_map, adds a
 * service name and its arguments, then calls map_Sign. map_Sign adds a case-insensitively sorted,
 * uppercase MD5 sign entry to the same map, which is then posted through gateway or obGateway.
 */
package com.jaltavio.rest.leshua;

import android.text.TextUtils;

import com.jaltavio.rest.xrtpay.PayUtil;
import com.google.gson.Gson;

import app.checkout.AppConfig;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LeShuaRestClient {
    private static String mMerchantId = "";
    private static String mAppKey ="";
    /**
     * The endpoint path starts with "/", so it is resolved from this host's root.
     */
    private static String baseUrl = "https://t-paygate.lepass.cn/";
    private static LSInterface lsInterface;
    /**
     * Uppercase digits, so bytesToHex always produces capital A to F.
     */
    final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();



    /**
     * Each byte becomes two hex characters, high nibble first: {0x0A, 0xFF} gives "0AFF". The &
     * 0xFF turns a negative byte such as -1 into 255 so that >>> 4 picks the right digit.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * Both methods post the same form to the same path and differ only in returning a Call or an
     * Observable.
     */
    public interface LSInterface {
        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
        @POST("/cgi-bin/lepos_pay_gateway.cgi")
        Call<LeshuaPay> gateway(@FieldMap Map<String, String> mapargs);

        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
        @POST("/cgi-bin/lepos_pay_gateway.cgi")
        Observable<LeshuaPay> obGateway(@FieldMap Map<String, String> mapargs);
    }


    private static void addParam(HashMap<String, String> keyMap, String key, String value) {
        if (!value.equals("") && !key.equals("")) {
            keyMap.put(key, value);
        }
    }

    /**
     * nonce_str is the current time in milliseconds, so maps built within the same millisecond
     * share a nonce. Using a HashMap is fine here because map_Sign sorts before signing.
     */
    private static HashMap<String, String> create_map() {
        HashMap<String, String> keyMap = new HashMap<>();
        keyMap.put("merchant_id", mMerchantId);
        keyMap.put("nonce_str", String.valueOf(System.currentTimeMillis()));
        return keyMap;
    }


    /**
     * Signs a close_order request for the gateway order id. The returned map is the one to pass to
     * gateway or obGateway.
     */
    public static Map<String, String> closeOrder(String order_id) {
        HashMap<String, String> keyMap = create_map();
        keyMap.put("service", "close_order");
        keyMap.put("leshua_order_id",order_id);
        String json = new Gson().toJson(keyMap);
        return map_Sign(keyMap, mAppKey);
    }


    /**
     * Collects "key=value&" for each non-empty value and sorts those strings case-insensitively.
     * It concatenates them, drops the final "&", appends "&key=<key>" when a key is set, then
     * takes the uppercase MD5. For example, {merchant_id=M, service=s, nonce_str=1} is signed as
     * "merchant_id=M&nonce_str=1&service=s&key=K". Empty values are left out of the signature but
     * stay in the map and are still posted. A null value is not empty here, so it is signed as the
     * text "null".
     */
    public static HashMap<String, String> map_Sign(HashMap<String, String> keyMap, String key) {

        HashMap<String, String> keyValueTable = keyMap;
        String str;
        ArrayList<String> paramNames = new ArrayList<>();

        //遍历hashmap
        for (Map.Entry<String, String> entry : keyValueTable.entrySet()) {

            if (!"".equals(entry.getValue())) {
                str = entry.getKey() + "=" + entry.getValue() + "&";
                paramNames.add(str);
            }
        }

        int size = paramNames.size();
        String[] array = paramNames.toArray(new String[size]);
        Arrays.sort(array, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            sb.append(array[i]);
        }

        // Maps from create_map always have a non-empty nonce_str, so there is a trailing "&" to
        // remove. A map with no non-empty values would make this delete throw.
        sb.delete(sb.length() - 1, sb.length());
        String SignParams = sb.toString();
        if (!TextUtils.isEmpty(key)) {
            //此处为商户秘钥
            SignParams = SignParams + "&" + "key=" + key;
        }
        try {
            SignParams = PayUtil.MD5(SignParams).toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // sign is added after hashing and into the caller's own map, so the returned map and the
        // argument are the same object.
        keyValueTable.put("sign", SignParams);

        String json = new Gson().toJson(keyValueTable);

        return keyValueTable;

    }


    /**
     * Same shape as closeOrder, but with service query_status.
     */
    public static Map<String, String> tradeQuery(String order_id) {
        HashMap<String, String> keyMap = create_map();
        keyMap.put("service", "query_status");
        keyMap.put("leshua_order_id", order_id);
        String json = new Gson().toJson(keyMap);
        return map_Sign(keyMap, mAppKey);
    }

    /**
     * Asks for a get_tdcode for a third-party order id. amount goes out in whole hundredths: 9.99f
     * becomes 999. pay_way is stored without checks, and a null would be signed as "null".
     */
    public static Map<String, String> map_prepay(String outtradeno, float total_fee,
                                             String pay_way) {

        HashMap<String, String> keyMap = create_map();
        keyMap.put("pay_way",pay_way);
        keyMap.put("service","get_tdcode");
        keyMap.put("third_order_id", outtradeno);
        keyMap.put("amount", "" + Math.round(total_fee*100f));
        String json = new Gson().toJson(keyMap);
        return map_Sign(keyMap, mAppKey);
    }


    /**
     * Builds the interface only on the first call but reloads the merchant id and key on every
     * call. The XML converter is non-strict, so reply elements with no matching field are ignored.
     */
    public static LSInterface getClient() {
        mMerchantId = AppConfig.merchantNo;
        mAppKey = AppConfig.pendingOrderNo;
        if (lsInterface == null) {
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
                    .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(new Persister(new AnnotationStrategy())))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            lsInterface = retrofit.create(LSInterface.class );
        }
        return lsInterface;
    }


}
