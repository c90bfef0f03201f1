package io.sentry.hints;

import com.google.gson.Gson;
import com.jaltavio.rest.iboxpay.IBoxPay;
import com.jaltavio.rest.lcpay.LCPay;

import app.checkout.AppConfig;
import app.ui.OrderPayment;

import io.reactivex.functions.Predicate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Case 8 logs the refund of an unfinished GUOPAN pay order. Cases 9 (LCPay) and 10 (iBoxPay) keep
 * the latest poll result of a scanned-code payment and end the polling once it is final, as
 * PayResultSubscriber judges it.
 */
public final class i_2 implements Callback, Predicate {
    public final int kind;

    public i_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            AppConfig.logMessage += OrderPayment.currentTime() + "退单成功：" + new Gson().toJson(response.body()) + "\n";
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        AppConfig.logMessage += OrderPayment.currentTime() + "退单失败:" + t.getMessage() + "\n";
    }

    @Override
    public final boolean test(Object obj) {
        switch (kind) {
            case 9: {
                // Return code "01" with result "03" is still waiting for the customer.
                LCPay pay = (LCPay) obj;
                OrderPayment.lcPay = pay;
                return !("01".equals(pay.getReturn_code()) && "03".equals(pay.getResult_code()));
            }
            default: {
                // Status "2" is paid; a result other than "1" or status "7" has failed.
                IBoxPay pay = (IBoxPay) obj;
                OrderPayment.iBoxPay = pay;
                return "2".equals(pay.getTradeStatus()) || !"1".equals(pay.getResultCode()) || "7".equals(pay.getTradeStatus());
            }
        }
    }
}
