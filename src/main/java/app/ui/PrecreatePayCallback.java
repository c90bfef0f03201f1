/*
 * An Rx Function that turns a payable amount into a precreate payment request. It stamps the
 * shared PayData with a time-based pay id and the amount in cents, then appends both to
 * AppConfig.logMessage. It returns the payInterface.preCreate call built from the auth code, pay
 * id, amount and desk name. PayData is changed in place, so each apply overwrites the pay id and
 * amount from the one before.
 */
package app.ui;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.allinpay.AllinRestClient;
import com.jaltavio.rest.guopan.PayData;
import com.google.gson.Gson;

import app.checkout.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Map;

public final class PrecreatePayCallback implements io.reactivex.functions.Function {
    public final String authCode;
    public final AllinRestClient.PayInterface payInterface;
    public final DeskInfo deskInfo;
    public final PayData payData;

    public PrecreatePayCallback(PayData payData, String str, DeskInfo deskInfo, AllinRestClient.PayInterface payInterface) {
        this.payData = payData;
        this.deskInfo = deskInfo;
        this.authCode = str;
        this.payInterface = payInterface;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        float f = ((Float) obj).floatValue();
        // The pay id is local time to the second, so two calls within the same second get the same
        // id.
        String payid = new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(System.currentTimeMillis()));
        PayData payData = this.payData;
        payData.setPayid(payid);
        // The amount is converted to whole cents with rounding, so 12.5f becomes "1250".
        payData.setPay_amount(String.valueOf(Math.round(f * 100.0f)));
        payData.getPayid();
        // AppConfig.logMessage is used as a running log.
        AppConfig.logMessage = AppConfig.logMessage + " \u652f\u4ed8:" + payData.getPayid() + " \u91d1\u989d\uff1a" + f;
        String authCode = this.authCode;
        // The float amount is passed here, not the cents string stored on PayData.
        Map<String, String> requestPrecreate = AllinRestClient.request_precreate(authCode, payData.getPayid(), f, this.deskInfo.getName());
        // Whatever preCreate returns becomes the value this function emits downstream.
        return this.payInterface.preCreate(requestPrecreate);
    }
}
