/*
 * Receives payment results for a CheckoutHandler's JieSuanActivity and turns them into a settled
 * payment. Mode 0 takes a CustomCardInfo, labels the payment as a scan payment and calls
 * payViaChannel with the details already held in codePayInfo. The other mode stores the incoming
 * CodePay and prints its receipt text. When its status is "1", it settles the payment the same way
 * under an Alipay or WeChat label. Failures go to a prompt in mode 0 and to the activity's handler
 * otherwise.
 */
package app.ui;

import android.widget.Toast;

import app.datastore.DataStore;
import app.order.ResultCallback;
import com.jaltavio.emenulib.vo.CodePay;
import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.dalnolor.dishes.JieSuanActivity;
import app.dialog.DialogUtil;

public final class PaymentCallback2 implements ResultCallback {
    public final CheckoutHandler parent;
    public final int mode;

    public PaymentCallback2(CheckoutHandler parent, int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void onSuccess2(Object param1) {
        CheckoutHandler target = this.parent;
        switch (this.mode) {
            case 0: {
                CustomCardInfo cardInfo = (CustomCardInfo) param1;
                target.activity.resultCode = cardInfo.getMsg();
                target.activity.resultCode.equals("");
                // The label is fixed text followed by the float price, so 25.0f ends the label
                // with "25.0".
                target.activity.payMode = "扫码支付          " + target.activity.deskInfo.getDeskDetailInfo().getPayScPrice();
                target.activity.deskInfo.getDeskDetailInfo().setPayDetail(target.activity.payMode);
                JieSuanActivity activity = target.activity;
                activity.payViaChannel(activity.codePayInfo.getPaymode(), target.activity.codePayInfo.getBuyer(), target.activity.codePayInfo.getOid(),
                        target.activity.deskInfo.getDeskDetailInfo().getPayScPrice(), DataStore.getInstance().getCoCut().getCash());
                return;
            }
            default: {
                JieSuanActivity activity = target.activity;
                CodePay codePay = (CodePay) param1;
                activity.codePayInfo = codePay;
                if (codePay != null) {
                    Toast.makeText(activity, codePay.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // The receipt is printed whatever the status, as long as the print text is not
                // empty.
                if (!target.activity.codePayInfo.getPrint().equals("")) {
                    JieSuanActivity activity2 = target.activity;
                    activity2.printReceipt(activity2.codePayInfo.getPrint());
                }
                boolean status = target.activity.codePayInfo.getStatus().equals("1");
                if (status) {
                    // Alipay is the default label, and a paymode of "wx" replaces it, so "wx" with
                    // 25.0 gives the WeChat label followed by 25.0.
                    target.activity.payMode = "支付宝            " + target.activity.deskInfo.getDeskDetailInfo().getPayScPrice();
                    boolean isWx = target.activity.codePayInfo.getPaymode().equals("wx");
                    if (isWx) {
                        target.activity.payMode = "微信              " + target.activity.deskInfo.getDeskDetailInfo().getPayScPrice();
                    }
                    target.activity.deskInfo.getDeskDetailInfo().setPayDetail(target.activity.payMode);
                    JieSuanActivity activity3 = target.activity;
                    activity3.payViaChannel(activity3.codePayInfo.getPaymode(), target.activity.codePayInfo.getBuyer(), target.activity.codePayInfo.getOid(),
                            target.activity.deskInfo.getDeskDetailInfo().getPayScPrice(), DataStore.getInstance().getCoCut().getCash());
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure2(Object o_param) {
        switch (this.mode) {
            case 0: {
                String message = (String) o_param;
                DialogUtil.showPrompt(this.parent.activity, message, false);
                return;
            }
            default:
                // The message is stored first, so it is already in activity.message when message 1
                // is sent.
                this.parent.activity.message = (String) o_param;
                this.parent.activity.handler.sendEmptyMessage(1);
        }
    }
}
