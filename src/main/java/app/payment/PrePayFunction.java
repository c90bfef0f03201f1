/*
 * Rx function that turns an amount into a unifiedpay request. It gives the shared PayData a fresh
 * payid, appends that id and the amount to the log, and returns the API call built from the id and
 * the desk name.
 */
package app.payment;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.ikudot.IKRestClient;

import app.checkout.AppConfig;

import java.text.Format;
import java.text.SimpleDateFormat;

import okhttp3.RequestBody;

public final class PrePayFunction implements io.reactivex.functions.Function {
    public final PayData payData;
    public final DeskInfo deskInfo;
    public final IKRestClient.ApiInterface api;

    public PrePayFunction(PayData payData, DeskInfo deskInfo, IKRestClient.ApiInterface retrofit) {
        this.payData = payData;
        this.deskInfo = deskInfo;
        this.api = retrofit;
    }

    @Override
    public final Object apply(Object obj) {
        Float amount = (Float) obj;
        // A new formatter is built on every call. The pattern yields 17 digits down to the
        // millisecond, so a branch named "B1" gets a payid of "B1" followed by 17 digits. Two
        // calls within the same millisecond for the same branch get the same id.
        Format format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        PayData payData = this.payData;
        payData.setPayid(AppConfig.branchName + format.format(System.currentTimeMillis()));
        payData.getPayid();
        AppConfig.logMessage += " 支付:" + payData.getPayid() + " 金额：" + amount;
        String tradeNo = payData.getPayid();
        String deskName = this.deskInfo.getName();
        RequestBody body = IKRestClient.prePayJson("", tradeNo, amount, deskName);
        return api.unifiedpay(body);
    }
}
