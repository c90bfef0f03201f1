/*
 * Maps a payment amount to an ibox precreate request. It gives payData a trade id built from the
 * current time to the second and sets the amount in cents. It then logs both and returns what
 * payInterface.aggre_order gives for the request body.
 */
package app.ui;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.iboxpay.IboxRestClient;

import java.text.SimpleDateFormat;

import app.checkout.AppConfig;
import okhttp3.RequestBody;

/**
 * 支付请求映射：按时间生成流水号，构造 precreate 请求体并调用 aggre_order。
 */
public final class PayRequestMapper implements io.reactivex.functions.Function {
    public final PayData payData;
    public final DeskInfo deskInfo;
    public final IboxRestClient.PayInterface payInterface;

    public PayRequestMapper(PayData payData, DeskInfo deskInfo, IboxRestClient.PayInterface payInterface) {
        this.payData = payData;
        this.deskInfo = deskInfo;
        this.payInterface = payInterface;
    }


    @Override
    public Object apply(Object pay) {
        // The input must be a Float, or the cast fails.
        float amount = (float) pay;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Two calls within the same second get the same id.
        String payId = dateFormat.format(System.currentTimeMillis());
        payData.setPayid(payId);
        // Rounded to whole cents: in float arithmetic 9.99 times 100 is just under 999, and
        // rounding gives 999.
        payData.setPay_amount("" + Math.round(amount * 100.0f));
        android.util.Log.w("rxDeskDetail", "tradeID:" + payData.getPayid() + "  pay = " + amount);
        AppConfig.logMessage = AppConfig.logMessage + " 支付:" + payData.getPayid() + " 金额：" + amount;
        RequestBody requestBody = IboxRestClient.request_precreate("", payData.getPayid(), amount, deskInfo.getName());
        return payInterface.aggre_order(requestBody);
    }
}
