/*
 * Turns the card server's top-up reply into either receipt text or an error message for the
 * caller's ResultCallback. The manager only supplies the Context for loading the receipt template.
 * Each path dismisses the progress dialog before reporting, so the callback runs with the dialog
 * already closed and may open new screens.
 */
package app.checkout;

import android.app.ProgressDialog;

import app.dialog.DialogUtil;
import app.order.ResultCallback;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.faceApi.DoggiRestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply of a DOGGICARD top-up paid by code (CommandQrAdd): rel 0 gives the top-up receipt to the
 * callback, anything else the card server's message; the wait dialog closes either way.
 */
public final class CardApiCallback implements Callback<DoggiCardData> {
    public final CardPaymentManager manager;
    public final DoggiRestApi.DoggiInterface client;
    public final ResultCallback callback;
    public final ProgressDialog dialog;

    public CardApiCallback(CardPaymentManager manager, DoggiRestApi.DoggiInterface client, ResultCallback callback, ProgressDialog dialog) {
        this.manager = manager;
        this.client = client;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(Call<DoggiCardData> call, Response<DoggiCardData> response) {
        // Dismissed first so the wait dialog closes on every outcome, including an empty body or a
        // refused top-up.
        dialog.dismiss();
        DoggiCardData data = response.body();
        // Retrofit leaves the body null for non-2xx replies, so the status code is reported
        // instead, e.g. "HTTP 500".
        if (data == null) {
            callback.onFailure2("HTTP " + response.code());
            return;
        }
        if (data.getRel() == 0) {
            // Card number, balance, change amount, name, device, request and order numbers are
            // copied into a card record, which renders the template named by chuzFileName into the
            // receipt text.
            CustomCardInfo card = new CustomCardInfo();
            card.setCardid(data.getCard_no());
            card.setCardMoney(data.getBalance());
            card.setDebitMoney(data.getChange_balance());
            card.setCustomerName(data.getName());
            card.setPosid(data.getDevice_no());
            card.setAid(data.getReq_no());
            card.setTrade_no(data.getOrder_no());
            callback.onSuccess2(card.getTextBillString(DialogUtil.readFile(manager.context, CardPaymentManager.chuzFileName)));
        } else {
            callback.onFailure2(data.getMsg());
        }
    }

    @Override
    public final void onFailure(Call<DoggiCardData> call, Throwable t) {
        // Reached on network errors or an unreadable reply; the throwable's message goes to the
        // callback unchanged.
        dialog.dismiss();
        callback.onFailure2(t.getMessage());
    }
}
