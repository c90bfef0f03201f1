/*
 * Tests each Plutus query reply. A decoded reply updates payData's state and passes when its
 * status is null or anything but "0". An undecodable reply, or one with status "0", fails. Once
 * the dialog is timed out, every status-"0" reply also enqueues its own cancel request, handled by
 * PlutusCancelCallback.
 */
package app.payment;

import app.checkout.AppConfig;
import app.format.PriceFormatter;
import io.reactivex.functions.Predicate;

import com.jaltavio.rest.plutuspay.PlutusPay;
import com.jaltavio.rest.plutuspay.PlutusPayRestClient;
import com.google.gson.Gson;

import okhttp3.RequestBody;

public final class PlutusPayPredicate implements Predicate {

    public final PlutusQrDialog poller;

    public PlutusPayPredicate(PlutusQrDialog qr) {
        poller = qr;
    }

    @Override
    public final boolean test(Object pay) {
        boolean success = false;
        PlutusPay rst = (PlutusPay) pay;
        if (rst.decode()) {
            // The state is recorded before the status check, so payData holds the last decoded
            // status even for replies that fail the test.
            poller.payData.setState(rst.getPaycontent().getStatus());
            PlutusQrDialog qr = poller;
            int tag = PlutusQrDialog.tag;
            new Gson().toJson(rst.getPaycontent());
            AppConfig.logMessage += " =>" + rst.getPaycontent().getStatus();
            if (rst.getPaycontent().getStatus() == null || !rst.getPaycontent().getStatus().equals("0")) {
                success = true;
            } else {
                // Status "0" keeps polling; once the countdown has run out the order is cancelled
                if (qr.timedOut) {
                    rst.getPaycontent().getOutTradeId();
                    AppConfig.logMessage += PriceFormatter.timestamp() + "，撤销-" + rst.getPaycontent().getOutTradeId() + "\r\n";
                    RequestBody cancelBody = PlutusPayRestClient.request_query(this.poller.payData.getPayid());
                    this.poller.client.cancelorder(cancelBody).enqueue(new PlutusCancelCallback(this));
                }
                return false;
            }
        } else {
            int tag = PlutusQrDialog.tag;
            rst.getMsg();
            // An undecodable reply only appends its msg to the log and falls through to return
            // false.
            AppConfig.logMessage += " err:" + rst.getMsg();
        }
        return success;
    }
}
