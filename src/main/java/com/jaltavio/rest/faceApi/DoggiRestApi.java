/*
 * Builds signed parameter maps for a card wallet service and exposes a lazily built Retrofit
 * client for it. Each map_ builder fills an Action name plus its fields, reads the shared static
 * c_device (and c_cardtype for new cards) at call time, and then hands the map to map_Sign.
 * map_Sign stamps a timestamp and an MD5 sign computed over the other entries. getClient copies
 * the device id and card type from AppConfig on every call, so builders called before the first
 * getClient send the defaults. The finished map goes out as query parameters through
 * DoggiInterface, and every response passes through FaceDataInterceptor.
 */
package com.jaltavio.rest.faceApi;

import app.dishes.StringFormatter;

import android.text.TextUtils;

import app.checkout.AppConfig;

import com.jaltavio.rest.xrtpay.PayUtil;
import com.google.gson.Gson;

import android.util.Log;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 卡钱包接口封装
 */
public class DoggiRestApi {
    public static String baseUrl = "";
    public static String c_token = "";
    /**
     * These defaults are used only until getClient overwrites c_device and c_cardtype from
     * AppConfig.
     */
    public static String c_device = "020";
    public static String c_cardtype = "10";
    /**
     * When empty, map_CommandAdd leaves sale_man out of the request.
     */
    public static String c_sale_man = "";
    private static String TAG = "CardWallet";

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Turns each byte into two uppercase hex digits, high nibble first: byte -1 is masked to 255
     * and becomes FF, so {0x0A, -1} gives 0AFF; an empty array gives an empty string.
     */
    public static String  bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Card type comes from c_cardtype; empty name, mobile or card_sn values stay in the map but
     * are left out of the signature by map_Sign.
     */
    public static Map<String, String> map_CommandNew(String cardno, String name, String mobile, String cardsn) {
        Map<String, String> maps = StringFormatter.hashMapOf("Action", "CommandNewCard");
        maps.put("device_no", c_device);
        maps.put("card_no", cardno);
        maps.put("card_type", c_cardtype);
        maps.put("name", name);
        maps.put("mobile", mobile);
        maps.put("card_sn", cardsn);
        new Gson().toJson(maps);
        return map_Sign(maps);
    }

    /**
     * The money value is passed through exactly as given, with no formatting.
     */
    public static Map<String, String> map_CommandAdd(String cardno, String amount) {
        Map<String, String> maps = StringFormatter.hashMapOf("Action", "CommandAdd");
        maps.put("device_no", c_device);
        maps.put("card_no", cardno);
        maps.put("money", amount);
        if(!c_sale_man.equals("")) maps.put("sale_man", c_sale_man);
        new Gson().toJson(maps);
        return map_Sign(maps);
    }

    public static Map<String, String> map_CommandSale(String cardno, String amount) {
        Map<String, String> params = new HashMap<>();

        params.put("device_no", c_device);
        params.put("card_no", cardno);
        // Only the literal strings fix and 0 pick the code sale: amount 0 becomes CommandCodeSale
        // with money 0.00, while 0.00 or 12.5 take the free-amount branch and are sent unchanged.
        if(amount.equals("fix") || amount.equals("0")){
            params.put("Action", "CommandCodeSale");
            params.put("money", "0.00");
        }
        else {
            params.put("Action", "CommandFreeSale");
            params.put("money", amount);
        }
        new Gson().toJson(params);
        return map_Sign(params);
    }

    /**
     * Carries only device and card; the server tells this apart from CommandDinTake by Action
     * alone.
     */
    public static Map<String, String> map_TimeSale(String cardno) {
        Map<String, String> params = new HashMap<>();

        params.put("device_no", c_device);
        params.put("card_no", cardno);

        params.put("Action", "CommandTimeSale");
        new Gson().toJson(params);
        return map_Sign(params);
    }

    public static Map<String, String> map_DinTake(String cardno) {
        Map<String, String> params = new HashMap<>();

        params.put("device_no", c_device);
        params.put("card_no", cardno);

        params.put("Action", "CommandDinTake");
        new Gson().toJson(params);
        return map_Sign(params);
    }

    public static Map<String, String> map_CommandExitCard(String cardno) {
        Map<String, String> params = StringFormatter.hashMapOf("Action", "CommandExitCard");

        params.put("device_no", c_device);
        params.put("card_no", cardno);

        new Gson().toJson(params);

        return map_Sign(params);
    }

    public static Map<String, String> map_CommandQueryCard(String cardno) {
        Map<String, String> queryMap = StringFormatter.hashMapOf("Action", "CommandQueryCard");
        queryMap.put("device_no", c_device);
        queryMap.put("card_no", cardno);
        new Gson().toJson(queryMap);
        return map_Sign(queryMap);
    }

    /**
     * Mutates and returns the same map. The timestamp is whole seconds and is added before
     * signing, so it is covered by the sign, while sign itself is added afterwards and is not.
     * Example: device_no=020, card_no=123, timestamp=100 gives the pieces device_no020, card_no123
     * and timestamp100, which sort and join as card_no123device_no020timestamp100, and the
     * lowercase MD5 of that becomes sign.
     */
    public static Map<String, String> map_Sign(Map<String, String> queryMap) {
        String signStr, queryStr;
        String[] s;

        queryMap.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));

        // Sign over key+value pairs, skipping Action and empty values, sorted case-insensitively
        List<String> paramsList = new ArrayList<>();
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            // equals is called on every value, so callers must put only non-null strings into the
            // map.
            if(entry.getKey().equals("Action") || entry.getValue().equals("")) continue;
            queryStr = entry.getKey() + entry.getValue();
            paramsList.add(queryStr);
        }
        s = paramsList.toArray(new String[paramsList.size()]);
        // Case-insensitive order places mixed-case keys such as LoginId and Password by letter
        // among the lowercase ones instead of ahead of them.
        Arrays.sort(s, String.CASE_INSENSITIVE_ORDER);

        StringBuilder sb = new StringBuilder();
        for (String aS : s)
            sb.append(aS);
        queryStr = sb.toString();
        signStr = queryStr;
        // If hashing throws, the stack trace is printed and the unhashed concatenation is sent as
        // sign.
        try {
            signStr = PayUtil.MD5(queryStr).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        queryMap.put("sign", signStr);

        new Gson().toJson(queryMap);
        return queryMap;
    }

    /**
     * Asks for one day: startdate and enddate both get postdate. The JSON text goes into param,
     * and digestcode is the lowercase MD5 of merchant number, pending order number, pay secret key
     * and that same JSON text joined together; map_Sign then signs param and digestcode along with
     * the rest.
     */
    public static Map<String, String> map_DeviceSummery(String postdate) {
        JSONObject sno = new JSONObject();
        try {
            sno.put("device_id", c_device);
            sno.put("startdate", postdate);
            sno.put("enddate", postdate);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sno.toString();
        Map<String, String> params = new HashMap<>();
        params.put("Action", "DeviceSummery");
        params.put("merchid", AppConfig.merchantNo);
        params.put("param", sno.toString());
        try {
            final String sign_data = AppConfig.merchantNo + AppConfig.pendingOrderNo + AppConfig.paySecretKey;
            final String digestcode = PayUtil.MD5(sign_data + sno.toString()).toLowerCase();
            params.put("digestcode", digestcode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new Gson().toJson(params);
        return map_Sign(params);
    }


    /**
     * Same request shape as map_DeviceSummery but with Action DeviceSaleList; the interceptor
     * turns its data string into an orderlist array.
     */
    public static Map<String, String> map_DeviceOrderList(String postdate) {
        JSONObject sno = new JSONObject();
        try {
            sno.put("device_id", c_device);
            sno.put("startdate", postdate);
            sno.put("enddate", postdate);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sno.toString();
        Map<String, String> params = new HashMap<>();
        params.put("Action", "DeviceSaleList");
        params.put("merchid", AppConfig.merchantNo);
        params.put("param", sno.toString());
        try {
            final String sign_data = AppConfig.merchantNo + AppConfig.pendingOrderNo + AppConfig.paySecretKey;
            final String digestcode = PayUtil.MD5(sign_data + sno.toString()).toLowerCase();
            params.put("digestcode", digestcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Gson().toJson(params);

        return map_Sign(params);
    }


    /**
     * The scanned authorization code travels in other_msg.
     */
    public static Map<String, String> map_CommandQrAdd(String cardno, String amount, String authcode) {
        Map<String, String> maps = StringFormatter.hashMapOf("Action", "CommandQrAdd");
        maps.put("device_no", c_device);
        maps.put("card_no", cardno);
        maps.put("money", amount);
        maps.put("other_msg", authcode);
        new Gson().toJson(maps);

        return map_Sign(maps);
    }

    /**
     * card_no is omitted when empty, so this sale can be sent without a card.
     */
    public static Map<String, String> map_CommandOnlineSale(String cardno, String amount, String authcode) {
        Map<String, String> maps = new HashMap<>();
        maps.put("device_no", c_device);
        if(!cardno.equals("")) maps.put("card_no", cardno);
        maps.put("Action", "CommandOnlineSale");
        maps.put("money", amount);
        maps.put("other_msg", authcode);
        new Gson().toJson(maps);
        return map_Sign(maps);
    }

    /**
     * Polls the outcome of an earlier QR payment by its request number; map_CheckQrAddResult does
     * the same for QR top-ups.
     */
    public static Map<String, String> map_CheckQrPayResult(String req_no) {
        Map<String, String> maps = StringFormatter.hashMapOf("Action", "CheckQrPayResult");
        maps.put("device_no", c_device);
        maps.put("req_no", req_no);
        new Gson().toJson(maps);

        return map_Sign(maps);
    }

    public static Map<String, String> map_CheckQrAddResult(String req_no) {
        Map<String, String> maps = StringFormatter.hashMapOf("Action", "CheckQrAddResult");
        maps.put("device_no", c_device);
        maps.put("req_no", req_no);
        new Gson().toJson(maps);

        return map_Sign(maps);
    }

    public static Map<String, String> map_CommandOrderRefund(String order_no) {
        Map<String, String> maps = StringFormatter.hashMapOf("Action", "CommandOrderRefund");
        maps.put("device_no", c_device);
        maps.put("order_no", order_no);
        new Gson().toJson(maps);

        return map_Sign(maps);
    }

    public static Map<String, String> map_CommandQrQuery(String qrcode) {
        Map<String, String> maps = StringFormatter.hashMapOf("Action", "CommandQrQuery");
        maps.put("device_no", c_device);
        maps.put("qrCode", qrcode);
        new Gson().toJson(maps);
        return map_Sign(maps);
    }

    /**
     * Sends merchId from AppConfig instead of device_no and always asks for type 0 over the given
     * date range.
     */
    public static Map<String, String> map_GetCardInoutList(String card_no, String start_date, String end_date) {
        Map<String, String> maps = StringFormatter.hashMapOf("Action", "GetCardInoutList");
        maps.put("merchId", AppConfig.merchantNo);

        // 10-digit card numbers are sent without leading zeros
        if(card_no.length() == 10) {
            long card_id = 0L;
            if(!TextUtils.isEmpty(card_no))
                try {
                    // For example 0001234567 parses to 1234567 and is sent that way; a
                    // 10-character value that is not a number leaves card_id at 0, so card_no
                    // becomes 0.
                    card_id = Long.parseLong(card_no);
                } catch (Exception e) {
                    Log.e("toInteger", e.toString());
                }
            maps.put("card_no", card_id + "");
        }
        else maps.put("card_no", card_no);
        maps.put("type", "0");
        maps.put("start_date", start_date);
        maps.put("end_date", end_date);
        new Gson().toJson(maps);
        return map_Sign(maps);
    }

    /**
     * On success the interceptor moves data into token, because the URL of this action contains
     * Login.
     */
    public static Map<String, String> map_SaleMainLogin(String LoginId, String Password) {
        Map<String, String> maps = StringFormatter.hashMapOf("Action", "SaleManLogin");
        maps.put("device_no", c_device);
        maps.put("Password", Password);
        maps.put("LoginId", LoginId);
        new Gson().toJson(maps);
        return map_Sign(maps);
    }

    /**
     * The device number comes in as a parameter here rather than from c_device, and all keys are
     * capitalized.
     */
    public static Map<String, String> map_querySaleMan(String start, String end,
                                                String device_no, String SaleManId, String sale_flag) {
        Map<String, String> maps = new HashMap<>();
        maps.put("Action", "GetChargeAccountBySaleMan");
        maps.put("DeviceNo", device_no);
        maps.put("SaleManId", SaleManId);
        maps.put("Start", start);
        maps.put("End", end);
        maps.put("SaleFlag", sale_flag);
        new Gson().toJson(maps);
        return map_Sign(maps);
    }



    private static DoggiInterface apiInterface;
    /**
     * Refreshes c_device and c_cardtype on every call, but builds the HTTP/1.1-only OkHttp client
     * (10 s connect, 60 s read) and the Retrofit service only once, then reuses them.
     */
    public static DoggiInterface getClient() {
        c_device = AppConfig.deviceId;
        c_cardtype = AppConfig.cardType;
        if (null == apiInterface) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .protocols(Util.immutableList(Protocol.HTTP_1_1))
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new FaceDataInterceptor())
                    .build();
            if(!baseUrl.startsWith("http"))
                baseUrl = "http://" + baseUrl;
            // Gson is registered first, so DoggiCardData bodies are parsed as JSON; the RxJava2
            // adapter is what lets ObCardApi return an Observable.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            apiInterface = retrofit.create(DoggiInterface.class);
        }
        return apiInterface;
    }

    /**
     * Paths begin with a slash, so Retrofit resolves them from the host root and ignores any path
     * in baseUrl. Parameters go in the query string, which is how FaceDataInterceptor can find the
     * action name in the URL.
     */
    public interface DoggiInterface {

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/API/CardApi.ashx")
        Call<DoggiCardData> CardApi(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("/API/FaceApiHandler.ashx")
        Call<DoggiCardData> facePost(@QueryMap Map<String, String> params, @Field("image") String base64);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/API/CardApi.ashx")
        Observable<DoggiCardData> ObCardApi(@QueryMap Map<String, String> params);

        @POST("/API/WechatLiteApp.ashx")
        Call<DoggiCardData> WechatApp(@QueryMap Map<String, String> params);

        @Headers("Content-Type: application/json;charset=UTF-8")
        @GET("/API/WechatLiteApp.ashx")
        Call<DoggiCardData> WechatLite(@QueryMap Map<String, String> params);
    }


}
