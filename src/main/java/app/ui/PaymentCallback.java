/*
 * Plays two roles. As an RxJava Function3 it combines three upstream values into the amount to pay
 * for a desk. As a Retrofit Callback it records how a request turned out. apply caps the third
 * value at the desk detail's payFor, adds a payment line to AppConfig.logMessage, clears
 * unconfirmed dishes and returns the capped amount. onResponse and onFailure add their lines to
 * the same log, so everything here shares that one static string.
 */
package app.ui;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;
import com.google.gson.Gson;

import app.checkout.AppConfig;
import app.dishes.StringFormatter;
import app.format.PriceFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every mode caps the payment and clears unconfirmed dishes in the same way. Mode 2 also records
 * one extra entry through the log.
 */
public final class PaymentCallback implements io.reactivex.functions.Function3,Callback
{
    public final int mode;
    public final DeskInfo desk;

    public PaymentCallback(DeskInfo desk, int mode)
    {
        this.mode = mode;
        this.desk = desk;
    }

    /**
     * The first argument is ignored; det must be a DeskDetailInfo and val a Float, or the casts
     * throw.
     */
    @Override
    public Float apply(Object foo, Object det, Object val)
    {//set Item3 <min{Item3, Item2.getPayFor()}>
        switch (mode)
        {
            case 0:
                Float payment3r = (Float)val;
                DeskDetailInfo detailInfo3r = (DeskDetailInfo)det;
                // Example: val 120.0 with payFor 100.0 returns 100.0, while val 80.0 comes back
                // unchanged. The comparison unboxes val, so a null val would throw
                // NullPointerException.
                if (payment3r > detailInfo3r.getPayFor()) payment3r = detailInfo3r.getPayFor();
                // AppConfig.logMessage serves as an appended text log. Each payment adds the
                // time, the desk name and payFor, ending in CRLF, and the log only grows.
                AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.currentTime() +
                        ",[" + desk.getName() + "]"  + " 付款:" +
                        detailInfo3r.getPayForString() + "\r\n";
                // The log line has already read payForString before the unconfirmed dishes are
                // cleared, and every branch passes false.
                detailInfo3r.clearUnconfirmedDishs(false);
                return payment3r;
            case 1:
                Float payment3 = (Float)val;
                DeskDetailInfo detailInfo3 = (DeskDetailInfo)det;
                if (payment3 > detailInfo3.getPayFor()) payment3 = detailInfo3.getPayFor();
                AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.currentTime() +
                        ",[" + desk.getName() + "]"  + " 付款:" +
                        detailInfo3.getPayForString() + "\r\n";
                detailInfo3.clearUnconfirmedDishs(false);
                return payment3;
            case 2:
                Float payment8 = (Float)val;
                DeskDetailInfo detailInfo8 = (DeskDetailInfo)det;
                if (payment8 > detailInfo8.getPayFor()) payment8 = detailInfo8.getPayFor();
                android.util.Log.w("CheckoutByIBoxQrCode", "ZIP apply 金额: " + payment8);
                AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.currentTime() +
                        ",[" + desk.getName() + "]"  + " 付款:" + detailInfo8
                        .getPayForString() + "\r\n";
                detailInfo8.clearUnconfirmedDishs(false);//clear all
                return payment8;
            default:
                Float payment5 = (Float)val;
                DeskDetailInfo detailInfo5 = (DeskDetailInfo)det;
                if (payment5 > detailInfo5.getPayFor()) payment5 = detailInfo5.getPayFor();
                AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.currentTime() +
                        ",[" + desk.getName() + "]"  + " 付款:" +
                        detailInfo5.getPayForString() + "\r\n";
                detailInfo5.clearUnconfirmedDishs(false);
                return payment5;
        }
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        if (response.isSuccessful())
        {
            // Only successful HTTP responses are logged, with the desk name and the body's info
            // text; a non-2xx response adds nothing.
            PayData obj = (PayData) response.body();
            Gson gson = new Gson();
            gson.toJson(obj);
            AppConfig.logMessage = AppConfig.logMessage + PriceFormatter.currentTime() +
                    ", 台号" + desk.getName() + "，撤销桌码: " +
                    obj.getInfo() +
                    "\r\n";
        }
    }

    @Override
    public void onFailure(Call call, Throwable t)
    {
        // A failed call adds the throwable to the log through StringFormatter.appendLog, without
        // the desk name.
        AppConfig.logMessage = StringFormatter.appendLog(new StringBuilder(), AppConfig.logMessage,
                "，撤销-", t, "\r\n");
    }
}
