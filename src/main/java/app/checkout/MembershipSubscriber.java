/*
 * Receives the result of a membership request as an RxJava observer and dismisses the progress
 * dialog on a value, an error or completion. A value with status 1 fills the static card info on
 * CardPaymentManager from three sources: the response, the membership cached in DataStore and the
 * configured branch. It then fills a bill template read through the owner's context and passes the
 * text to onSuccess2. Any other status, and any error, goes to onFailure2 with a message.
 */
package app.checkout;

import android.app.ProgressDialog;

import app.order.ResultCallback;
import app.datastore.DataStore;
import app.dialog.DialogUtil;
import app.format.PriceFormatter;
import com.jaltavio.emenulib.vo.Membership;

public final class MembershipSubscriber implements io.reactivex.Observer {
    /**
     * Copied into the card info as the debit amount when the response succeeds.
     */
    public final float debitMoney;
    public final ResultCallback callback;
    public final ProgressDialog progressDialog;
    public final CardPaymentManager owner;

    public MembershipSubscriber(CardPaymentManager cardPaymentManager, ProgressDialog progressDialog, float debitMoney, ResultCallback callbackWrapper) {
        owner = cardPaymentManager;
        this.progressDialog = progressDialog;
        this.debitMoney = debitMoney;
        callback = callbackWrapper;
    }

    @Override
    public final void onComplete() {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The error's message is forwarded as-is and may be null.
     */
    @Override
    public final void onError(Throwable error) {
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ResultCallback callbackWrapper = this.callback;
        if (callbackWrapper != null) {
            callbackWrapper.onFailure2(error.getMessage());
        }
    }

    @Override
    public final void onNext(Object value) {
        // Values must be Membership instances; any other type throws ClassCastException here.
        Membership membership = (Membership) value;
        new com.google.gson.Gson().toJson(membership);
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Only status 1 counts as success. For any other status the response's info text becomes
        // the failure message, and the method returns with or without a callback.
        if (membership.getStatus() != 1) {
            ResultCallback callbackWrapper = this.callback;
            if (callbackWrapper != null) {
                callbackWrapper.onFailure2(membership.getInfo());
                return;
            }
            return;
        }
        // Supplies only the customer name, so DataStore must already hold a membership or the call
        // on it below throws.
        Membership cachedMembership = DataStore.getInstance().membership;
        // cardInfo is static and shared, so each successful response overwrites the fields left by
        // the previous one.
        CardPaymentManager.cardInfo.setCardid(membership.getMbno());
        CardPaymentManager.cardInfo.setCardMoney(PriceFormatter.toFloat(membership.getBalance()));
        CardPaymentManager.cardInfo.setDebitMoney(this.debitMoney);
        CardPaymentManager.cardInfo.setCustomerName(cachedMembership.getName());
        CardPaymentManager.cardInfo.setPosid(AppConfig.branchName);
        CardPaymentManager.cardInfo.setAid(membership.getId());
        CardPaymentManager.cardInfo.setTrade_no(membership.getPayId());
        // The template comes from the file named by chuzFileName, read with the owner's context,
        // and is filled from the card info set above.
        String textBillString = CardPaymentManager.cardInfo.getTextBillString(DialogUtil.readFile(this.owner.context, CardPaymentManager.chuzFileName));
        ResultCallback callbackWrapper2 = this.callback;
        if (callbackWrapper2 != null) {
            callbackWrapper2.onSuccess2(textBillString);
        }
    }

    /**
     * The disposable is not kept, so this observer has no way to cancel the request.
     */
    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }
}
