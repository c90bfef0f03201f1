/*
 * Turns an amount into a QR-code pay request, as an RxJava mapping step. Each call gives the
 * shared PayData a new pay id from the current local time, logs the id and the amount, builds the
 * request body with the desk name, and returns what payInterface.preCreate returns for it.
 */
package app.ui;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.jlpay.JLPayRestClient;

import java.text.SimpleDateFormat;

import okhttp3.RequestBody;

import app.checkout.AppConfig;
import io.reactivex.functions.Function;

public final class QrPayFunction implements Function {
    public final DeskInfo deskInfo;
    public final JLPayRestClient.PayInterface payInterface;
    public final PayData payData;

    @Override
    public Object apply(Object obj) {
        // The input must be a Float, and any other type throws ClassCastException.
        Float f = (Float) obj;
        // The id has 14 digits running from year to second, so two calls in the same second
        // produce equal ids.
        this.payData.setPayid(new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(System.currentTimeMillis())));
        this.payData.getPayid();
        // AppConfig.logMessage is used as a running log text here. It grows on every call.
        AppConfig.logMessage += " 支付:" + this.payData.getPayid() + " 金额：" + f;
        RequestBody request_qrcodepay = JLPayRestClient.request_qrcodepay(this.payData.getPayid(), f, this.deskInfo.getName());
        return this.payInterface.preCreate(request_qrcodepay);
    }

    public QrPayFunction(PayData payData2, DeskInfo deskInfo2, JLPayRestClient.PayInterface payInterface2) {
        this.payData = payData2;
        this.deskInfo = deskInfo2;
        this.payInterface = payInterface2;
    }
}
