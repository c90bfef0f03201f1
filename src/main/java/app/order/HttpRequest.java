package app.order;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;

import app.handler.DispatchHandler;

import com.jaltavio.rest.guopan.RestClientDc78;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the member-card web API (the "mb_" and "co_" commands). A request is sent as a signed
 * GET on its own thread; the reply goes to a DispatchHandler, which parses it and hands it to
 * deliver, and from there to callback.
 */
public final class HttpRequest {
    public final Activity activity;
    public ResultCallback callback;
    public String method = "get";
    public ArrayList<KeyValuePair> params = new ArrayList<>();
    public String requestData;
    public String loadingText = "Loading...";
    public Dialog progressDialog;
    public String appId = "";
    public String key = "";
    public final DispatchHandler handler;
    public Thread worker;

    public HttpRequest(Activity activity) {
        this.activity = activity;
        this.handler = new DispatchHandler(13, this);
    }

    /** Shop id (msid) and API key that sign the requests. */
    public final void setAccount(String appId, String key) {
        this.appId = appId;
        this.key = key;
    }

    /** Starts a new parameter list with the fields every signed request carries. */
    public final void beginParams() {
        params = new ArrayList<>();
        addParam("msid", appId);
        addParam("signtype", "sha1");
        addParam("nonce", String.valueOf(System.currentTimeMillis()));
        addParam("timestamp", new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()));
        if (RestClientDc78.c_token_id != null && !RestClientDc78.c_token_id.equals("")) {
            addParam("token_id", RestClientDc78.c_token_id);
        }
    }

    public final void addParam(String name, String value) {
        params.add(new KeyValuePair(name, value));
    }

    /** Extra member details, sent as one JSON text. */
    public final void setExtInfo(String json) {
        addParam("extinfo", json);
    }

    /** The msg_sign of the parameters added so far. */
    public final String sign() {
        HashMap<String, String> map = new HashMap<>();
        for (KeyValuePair pair : params) {
            map.put(pair.key, pair.value);
        }
        return RestClientDc78.getSign(map, key);
    }

    /** Adds the common fields and the signature to the parameters given, then sends. */
    public final void request(String cmd) {
        ArrayList<KeyValuePair> given = params;
        beginParams();
        params.addAll(given);
        addParam("msg_sign", sign());
        send(cmd);
    }

    /** Member query by card number or external card id. */
    public final void queryMember(String code, String uid) {
        setParams(RestClientDc78.map_Mb_check(code, uid));
        send("mb_check");
    }

    /** Asks the server to send the member a verification code for this amount. */
    public final void requestMemberPay(String amount, String mbno, String action) {
        setParams(RestClientDc78.map_Mb_vericode(amount, mbno, action));
        send("mb_vericode");
    }

    /** A member-card transaction; code is the verification code or password, if any. */
    public final void memberPay(String action, String mbno, String amount, String code) {
        setParams(RestClientDc78.map_Mb_trans(action, mbno, amount, "", "", code, "", "", "", ""));
        send("mb_trans");
    }

    private void setParams(Map<String, String> map) {
        params = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
    }

    /** Sends the parameters as they stand. */
    public final void send(String cmd) {
        RestClientDc78.getClient();
        HttpUrl.Builder url = HttpUrl.get(RestClientDc78.baseUrl + cmd).newBuilder();
        for (KeyValuePair pair : params) {
            url.addQueryParameter(pair.key, pair.value);
        }
        final HttpUrl httpUrl = url.build();
        requestData = httpUrl.query();
        activity.setProgressBarIndeterminateVisibility(true);
        if (loadingText != null) {
            progressDialog = ProgressDialog.show(activity, null, loadingText);
        }
        worker = new Thread() {
            @Override
            public void run() {
                Bundle data = new Bundle();
                try {
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                    Response response = client.newCall(new Request.Builder().url(httpUrl).get().build()).execute();
                    if (response.isSuccessful()) {
                        data.putString("data", response.body().string());
                    } else {
                        data.putString("statusCodeError", "HTTP " + response.code() + " " + response.message());
                        data.putInt("statusCodeErrorNumber", response.code());
                    }
                    response.close();
                } catch (Exception e) {
                    data.putString("error", String.valueOf(e.getMessage()));
                }
                Message message = handler.obtainMessage();
                message.setData(data);
                handler.sendMessage(message);
            }
        };
        worker.start();
    }

    /** Hands the parsed reply to the callback. */
    public final void deliver(Object result) {
        if (callback != null) {
            callback.onSuccess2(result);
        }
    }
}
