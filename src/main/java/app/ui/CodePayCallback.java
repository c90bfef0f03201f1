/*
 * Receives the outcome of a code-payment request made for a CheckoutHandler and writes it into
 * that handler's JieSuanActivity. On success, the TechTransPay response becomes a CodePay stored
 * in codePayInfo together with the scanned authCode. A toast, an optional receipt print and a wait
 * dialog then follow, each driven by fields read back from that CodePay. On failure, the error
 * text goes into the activity's message field and message 1 is posted to its handler, which shows
 * it there.
 */
package app.ui;

import android.widget.Toast;

import com.jaltavio.emenulib.vo.CodePay;
import com.jaltavio.rest.techtrans.TechTransPay;
import com.dalnolor.dishes.JieSuanActivity;

import app.order.ResultCallback;

public final class CodePayCallback implements ResultCallback {
    public final String authCode;
    public final CheckoutHandler owner;

    public CodePayCallback(CheckoutHandler checkoutHandler, String str) {
        this.owner = checkoutHandler;
        this.authCode = str;
    }

    @Override // app.order.ResultCallback
    public final void onSuccess2(Object obj) {
        TechTransPay techTransPay = (TechTransPay) obj;
        // Only the pay type code "ALI_20" maps to the "AliPay" label. Every other code, including
        // an unknown one, is labelled "WeiXin".
        String str = techTransPay.getHeader().getPayTypeCode().equals("ALI_20") ? "AliPay" : "WeiXin";
        CheckoutHandler checkoutHandler = this.owner;
        // The out ID and trade number come from the response result. Status "1" and an empty last
        // argument are fixed here, and the print and status checks below read their values back
        // from this object.
        checkoutHandler.activity.codePayInfo = new CodePay("1", str, techTransPay.getResult().getOutID(), techTransPay.getResult().getTradeNO(), "支付成功", "");
        checkoutHandler.activity.codePayInfo.setAuth_code(this.authCode);
        JieSuanActivity jieSuanActivity = checkoutHandler.activity;
        CodePay codePay = jieSuanActivity.codePayInfo;
        if (codePay != null) {
            Toast.makeText(jieSuanActivity, codePay.getMsg(), Toast.LENGTH_SHORT).show();
        }
        if (!checkoutHandler.activity.codePayInfo.getPrint().equals("")) {
            JieSuanActivity jieSuanActivity2 = checkoutHandler.activity;
            jieSuanActivity2.printReceipt(jieSuanActivity2.codePayInfo.getPrint());
        }
        // The wait dialog is opened only for status "1", through a static helper that takes the
        // activity.
        if (checkoutHandler.activity.codePayInfo.getStatus().equals("1")) {
            JieSuanActivity.showWaitDialog(checkoutHandler.activity);
        }
    }

    @Override // app.order.ResultCallback
    public final void onFailure2(Object obj) {
        JieSuanActivity jieSuanActivity = this.owner.activity;
        // The failure value is cast to String, so any other type raises ClassCastException before
        // the handler is notified.
        jieSuanActivity.message = (String) obj;
        jieSuanActivity.handler.sendEmptyMessage(1);
    }
}
