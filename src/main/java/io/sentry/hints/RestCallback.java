/*
 * Logs the outcome of a Retrofit refund call to AppConfig.logMessage, stamped with
 * CardPaymentManager's current time: the reply body as JSON on success, or the failure message.
 */
package io.sentry.hints;

import com.google.gson.Gson;

import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Case 28 logs the refund of an unfinished pay order that CardPaymentManager started.
 */
public final class RestCallback implements Callback {

    /**
     * kind is not stored, so every instance behaves the same.
     */
    public RestCallback(int kind) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // A reply with a non-2xx status logs nothing.
        if (response.isSuccessful()) {
            AppConfig.logMessage += CardPaymentManager.getCurrentTime() + "退单成功：" + new Gson().toJson(response.body()) + "\n";
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        AppConfig.logMessage += CardPaymentManager.getCurrentTime() + "退单失败:" + t.getMessage() + "\n";
    }
}
