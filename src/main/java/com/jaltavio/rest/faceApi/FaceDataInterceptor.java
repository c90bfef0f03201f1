/*
 * Rewrites each service response before Gson parses it, choosing a rule by which action name
 * appears in the request URL and reshaping fields to fit the response classes. Successful login
 * and face-registration replies move their data string into token or msg, and list replies turn a
 * JSON string into a real array under a new key. A body that is not JSON is replaced by a made-up
 * error reply and saved to a file. Every URL and raw body is appended to AppConfig.logMessage.
 */
package com.jaltavio.rest.faceApi;

import app.format.PriceFormatter;

import app.checkout.AppConfig;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import http.BaseInterceptor;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceDataInterceptor extends BaseInterceptor {

    @Override
    public Response intercept(Response chain, String url, String body) throws JSONException {
        JSONObject resp = null;
        try {
            resp = new JSONObject(body);
            resp.toString();
            // Checks run in order and only the first match applies; SaleManLogin also contains
            // Login, so it takes this branch. A missing rel counts as -1, meaning failure.
            if (url.contains("Login")) {
                if (resp.optInt("rel", -1) == 0) {
                    resp.put("token", resp.optString("data"));
                    // org.json removes a key when given null, so data disappears rather than
                    // holding null.
                    resp.put("data", null);
                }
            } else if (url.contains("RegisterFace")) {
                if (resp.optInt("rel", -1) == 0) {
                    resp.put("msg", resp.optString("data"));
                    resp.put("data", null);
                }
            } else if (url.contains("DeviceSaleList")) {
                if (resp.optInt("rel", -1) == 0) {
                    resp.put("orderlist", new JSONArray(resp.optString("data")));
                    resp.put("data", null);
                }
            } else if (url.contains("DeviceSummery")) {
                if (resp.optInt("rel", -1) == 0) {
                    resp.put("ordersum", new JSONArray(resp.optString("data")));
                    resp.put("data", null);
                }
            } else if (url.contains("GetCardInoutList")) {
                // This endpoint signals success with IsSuccess and carries its list in ResultData
                // instead of rel and data.
                if (resp.optBoolean("IsSuccess", false)) {
                    resp.put("trans", new JSONArray(resp.optString("ResultData")));
                    resp.put("ResultData", null);
                }
            } else if (url.contains("GetChargeAccountBySaleMan")) {
                if (resp.optInt("rel", -1) == 0) {
                    // msg arrives as a JSON array string; the normal value of its first element
                    // replaces it, and an empty array leaves msg as it was.
                    JSONArray sales = new JSONArray(resp.optString("msg"));
                    if(sales.length() > 0) {
                        JSONObject total = sales.getJSONObject(0);
                        resp.put("msg", total.get("normal"));
                    }
                }
            } else {
                // Any other action that did not succeed loses its data, so callers see only rel
                // and msg.
                if(resp.optInt("rel", -1) != 0) resp.put("data", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("FaceDataInterceptor", body);
        }
        MediaType contentType = chain.body().contentType();
        // resp is null only when the body itself was not JSON; a failure inside a branch keeps the
        // partly edited object.
        if(resp == null) {
            resp = new JSONObject("{\n" +
                    "\"rel\":1,\n" +
                    "\"msg\":\"服务发生错误！\n" + url + "\"}");
            try {
                // Each failure overwrites the single error.htm in the data directory with the raw
                // body.
                File f = new File(AppConfig.dataDir + "/error.htm");
                FileOutputStream out = new FileOutputStream(f);
                FileOutputStream oswf = out;
                oswf.write(body.getBytes("UTF-8"));
                oswf.close();
            } catch (IOException e) {
                Log.e("client", e.toString());
            }
        }
        // The log keeps the raw body, not the rewritten one.
        AppConfig.logMessage += PriceFormatter.now() + "，URL: " + url + "\r\n";
        AppConfig.logMessage += PriceFormatter.now() + "，RET: " + body + "\r\n\r\n";

        // Keeps the original content type so the converter reads the new body the same way.
        ResponseBody responseBody = ResponseBody.create(contentType, resp.toString());
        return chain.newBuilder().body(responseBody).build();
    }

}
