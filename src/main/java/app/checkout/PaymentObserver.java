/*
 * Observes a Membership reply from a member card payment, closes the progress dialog on every
 * signal, and reports to a ResultCallback. Status 1 counts as success. The reply's amounts are
 * then written into the static CardPaymentManager.cardInfo, which is updated in place rather than
 * replaced. A receipt is rendered from the shared template, and the filled info is passed to
 * onSuccess2. Any other status sends the reply's info text to onFailure2, and an error sends the
 * throwable's message.
 */
package app.checkout;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.google.gson.Gson;

import app.datastore.DataStore;
import app.format.PriceFormatter;
import app.order.ResultCallback;
import app.dialog.DialogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class PaymentObserver implements Observer {
    public final ResultCallback callback;
    public final ProgressDialog dialog;
    public final CardPaymentManager parent;

    /**
     * Constructs a PaymentObserver with the specified parameters.
     * 
     * @param manager The CardPaymentManager instance.
     * @param dialog The ProgressDialog to be managed during the payment process.
     * @param callback The ResultCallback to notify of success or failure.
     */
    public PaymentObserver(CardPaymentManager manager, ProgressDialog dialog, ResultCallback callback) {
        this.parent = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        ResultCallback callback = this.callback;
        if (callback != null) {
            String message = throwable.getMessage();
            callback.onFailure2(message);
        }
    }

    @Override
    public final void onNext(Object object) {
        Membership membership = (Membership) object;
        Gson gson = new Gson();
        gson.toJson(membership);
        
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        
        int status = membership.getStatus();
        ResultCallback callback = this.callback;
        if (status == 1) {
            // The shared static object keeps values from earlier use, such as bonus, which the
            // steps below adjust rather than reset.
            CustomCardInfo cardInfo = CardPaymentManager.cardInfo;
            CardPaymentManager parent = this.parent;
            cardInfo.setCardid(parent.memberId);
            
            float balance = PriceFormatter.toFloat(membership.getBalance());
            // A balance of 0 or less keeps whatever cardMoney was already there.
            if (balance > 0.0f) {
                cardInfo.setCardMoney(PriceFormatter.toFloat(membership.getBalance()));
            }
            
            cardInfo.setDebitMoney(membership.getPayAmt());
            if (membership.getPayAmt() != 0.0f) {
                float amt = membership.getPayAmt();
                // The debit is subtracted from the balance just set; a balance of "100" with
                // payAmt 30 gives 70.
                cardInfo.setCardMoney(cardInfo.getCardMoney() - amt);
            }
            
            cardInfo.setDebitPoint(membership.getPayPt());
            if (membership.getPayPt() != 0) {
                // Points work the same way: bonus 500 with payPt 50 becomes 450.
                cardInfo.setBonus(cardInfo.getBonus() - membership.getPayPt());
            }
            
            cardInfo.setMsg(membership.getInfo());
            cardInfo.setAid(membership.getPayId());
            
            // Part of the amount was signed to an account
            if (membership.getPayAr() > 0.0f) {
                // Get Data Store instance and membership data
                DataStore store = DataStore.getInstance();
                Membership storedMembership = store.membership;
                
                // The account name comes from the membership held in DataStore, not from this
                // reply.
                String arName = storedMembership.getMb_right().getArName();
                float payAr = membership.getPayAr();
                
                String memo = "签单单位：" + arName + "\n签单金额：" + payAr + "\n";
                cardInfo.setMemo(memo);
            } else {
                // Cleared explicitly so that a memo from an earlier payment on the shared object
                // is not printed again.
                cardInfo.setMemo("");
            }
            
            String templateContent = DialogUtil.readFile(parent.context, CardPaymentManager.hykFileName);
            String printString = cardInfo.getTextBillString(templateContent);
            cardInfo.setPrintstr(printString);
            
            if (callback != null) {
                callback.onSuccess2(cardInfo);
            }
        } else {
            if (callback != null) {
                String info = membership.getInfo();
                callback.onFailure2(info);
            }
        }
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel the subscription.
     */
    @Override
    public final void onSubscribe(Disposable disposable) {
    }
}
