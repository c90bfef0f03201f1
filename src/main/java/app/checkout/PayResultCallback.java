/*
 * Wraps a ResultCallback so that a successful PayData reply reaches it as a CustomCardInfo with a
 * ready-to-print receipt; failures are passed on unchanged. Card number and amount come from the
 * constructor. The name label, the id and the printed text are derived from the reply and a
 * template.
 */
package app.checkout;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.rest.guopan.PayData;

import app.order.ResultCallback;
import app.dialog.DialogUtil;

public final class PayResultCallback implements ResultCallback {
    public final ResultCallback callback;
    public final CardPaymentManager parent;
    public final String cardNo;
    public final float amount;

    /**
     * Constructs a PayResultCallback with the specified parameters.
     * 
     * @param manager The CardPaymentManager instance.
     * @param cardNo The card number involved in the transaction.
     * @param amount The transaction amount.
     * @param callback The original ResultCallback to notify of success or failure.
     */
    public PayResultCallback(CardPaymentManager manager, String cardNo, float amount, ResultCallback callback) {
        this.parent = manager;
        this.cardNo = cardNo;
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    public final void onSuccess2(Object result) {
        PayData payData = (PayData) result;
        CustomCardInfo cardInfo = new CustomCardInfo();
        
        cardInfo.setCardid(this.cardNo);
        // Balance is always 0 for these payments; the constructor amount is the debit.
        cardInfo.setCardMoney(0.0f);
        cardInfo.setDebitMoney(this.amount);
        
        String payType = payData.getType();
        // A null type gets one fixed label, "wx" a second, and any other non-null value the third.
        if (payType == null) {
            cardInfo.setCustomerName("未知");
        } else if (payData.getType().equals("wx")) {
            cardInfo.setCustomerName("微信");
        } else {
            cardInfo.setCustomerName("支付宝");
        }
        
        cardInfo.setPosid(AppConfig.branchName);
        
        String id = payData.getId();
        // id is preferred; a null or empty id falls back to payid.
        if (id != null && !id.equals("")) {
            cardInfo.setAid(payData.getId());
        } else {
            cardInfo.setAid(payData.getPayid());
        }
        
        // The receipt text is rendered from the template file named by
        // CardPaymentManager.hykFileName, read with the manager's context.
        String templateContent = DialogUtil.readFile(this.parent.context, CardPaymentManager.hykFileName);
        String printString = cardInfo.getTextBillString(templateContent);
        cardInfo.setPrintstr(printString);
        
        ResultCallback callback = this.callback;
        if (callback != null) {
            callback.onSuccess2(cardInfo);
        }
    }

    @Override
    public final void onFailure2(Object errorMsg) {
        ResultCallback callback = this.callback;
        if (callback != null) {
            callback.onFailure2(errorMsg);
        }
    }
}
