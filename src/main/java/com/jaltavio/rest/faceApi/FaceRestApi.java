/*
 * Builds unsigned parameter maps for a face recognition service and a cached Retrofit client for
 * it. map_login asks for a token, and on success the interceptor moves it from data to token in
 * FaceData. The other builders read c_token when called, so the token must be stored there before
 * registering, searching or deleting faces. Maps are sent as query parameters under the lowercase
 * key action, and images go separately as base64 in facePost's image field.
 */
package com.jaltavio.rest.faceApi;

import app.dishes.StringFormatter;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class FaceRestApi {
    /**
     * Read only on the first getClient call; after that the built service is cached.
     */
    public static String baseUrl = "http://face.service.example/";
    public static String c_token = "";

    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Same conversion as DoggiRestApi.bytesToHex: two uppercase hex digits per byte.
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
     * remarks is added only when remark is non-empty; remark must not be null, since equals is
     * called on it.
     */
    public static Map<String, String> map_RegisterFace(byte [] bytes, String memno, String name, String remark) {
        Map<String, String> queryMap = StringFormatter.hashMapOf("action", "RegisterFace");
        queryMap.put("token", c_token);
            queryMap.put("name", name );
            queryMap.put("memno", memno);
        if(!remark.equals("")) queryMap.put("remarks", remark);

        return queryMap;
    }

    public static Map<String, String> map_SearchFace(byte [] bytes) {
        Map<String, String> queryMap = StringFormatter.hashMapOf("action", "SearchFace");
        queryMap.put("token", c_token);

        return queryMap;
    }

    public static Map<String, String> map_DeleteFace(String memno) {
        Map<String, String> queryMap = StringFormatter.hashMapOf("action", "DeleteFace");
        queryMap.put("token", c_token);
        queryMap.put("memno", memno);

        new Gson().toJson(queryMap);
        return queryMap;
    }

    /**
     * Needs no token; FaceDataInterceptor fills the reply's token field when rel is 0.
     */
    public static Map<String, String> map_login(String username, String password) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("action", "Login");
        queryMap.put("user", username);
        queryMap.put("password", password);
        new Gson().toJson(queryMap);

        return queryMap;
    }

    private static FaceApiInterface apiInterface;
    /**
     * Unlike DoggiRestApi, no http prefix is added and no RxJava adapter is registered, so every
     * method returns a Call.
     */
    public static FaceApiInterface getClient() {
        if (null == apiInterface) {

            OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new FaceDataInterceptor())
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();

            apiInterface = retrofit.create(FaceApiInterface.class);
        }
        return apiInterface;
    }

    public interface FaceApiInterface {

        /**
         * A successful RegisterFace reply has its data moved into msg by the interceptor.
         */
        @FormUrlEncoded
        @POST("/API/FaceApiHandler.ashx")
        Call<FaceData> facePost(@QueryMap Map<String, String> params, @Field("image") String base64);

        /**
         * Same endpoint as facePost, but without an image field.
         */
        @Headers("Content-Type: application/json;charset=UTF-8")
        @POST("/API/FaceApiHandler.ashx")
        Call<FaceData> faceHandle(@QueryMap Map<String, String> params);

        /**
         * Its URL contains no action name the interceptor knows, so a failed reply only loses its
         * data.
         */
        @Headers("User-Agent: Retrofit")
        @GET("/Api/cash_code_pay")
        Call<FaceData> codepay(@QueryMap Map<String, String> params);

    }

}
