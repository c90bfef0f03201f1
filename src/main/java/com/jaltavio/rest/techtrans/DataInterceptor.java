/*
 * Rewrites JSON reply bodies before they are parsed. A gettoken reply has its Result string moved
 * to result_value. A RegisterFace reply with rel 0 has data moved to msg. Any other reply gets an
 * empty result_value. The text then goes back into a copy of the response.
 */
package com.jaltavio.rest.techtrans;

import android.util.Log;

import http.BaseInterceptor;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DataInterceptor extends BaseInterceptor {

    @Override
    public Response intercept(Response response, String url, String json) throws JSONException {
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            object.toString();
            if(url.contains("gettoken")){
                object.put("result_value",object.optString("Result"));
                // Putting null removes the key, so Result no longer holds a string where
                // TechTransPay expects an object.
                object.put("Result",null);
            }else if(url.contains("RegisterFace")){
                // A missing or non-numeric rel reads as -1 and leaves the body as it is;
                // {"rel":0,"data":"ok"} becomes {"rel":0,"msg":"ok"}.
                if(object.optInt("rel",-1)==0){
                    object.put("msg",object.optString("data"));
                    object.put("data",null);
                }
            }else{
                object.put("result_value","");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("DataInterceptor",json);
        }
        // a body that is not JSON is passed on unchanged
        String content = object != null ? object.toString() : json;
        // The new body keeps the original content type; every other part of the response is copied
        // unchanged.
        ResponseBody responseBody = ResponseBody.create(response.body().contentType(),content);
        return response.newBuilder().body(responseBody).build();
    }
}
