/*
 * Observes Plutus pay replies and ends the polling once a result settles. It keeps the
 * subscription on the dialog and ignores status "0". Status "1" is reported as a success and any
 * other outcome as a failure with a message. When the stream completes or errors, it cancels the
 * dialog and runs PlutusQrDialog.queryAndClose.
 */
package app.payment;

import app.checkout.AppConfig;
import app.dishes.StringFormatter;
import app.format.PriceFormatter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.jaltavio.rest.plutuspay.PlutusPay;
import com.google.gson.Gson;

public final class PlutusPayObserver implements Observer {

    public final PlutusQrDialog poller;

    public PlutusPayObserver(PlutusQrDialog qr) {
        poller = qr;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        int tag = PlutusQrDialog.tag;
        // Stored on the dialog so onNext can dispose it once a result settles.
        poller.subscription = disposable;
    }

    @Override
    public final void onNext(Object pay) {
        PlutusPay rst = (PlutusPay) pay;
        int tag = PlutusQrDialog.tag;
        new Gson().toJson(rst.getPaycontent());
        String errmsg = "";
        if (rst.decode()) {
            // Status "0" is ignored, so the next tick queries again.
            if ("0".equals(rst.getPaycontent().getStatus())) {
                return;
            }
            // Disposing before the dialog is cancelled stops further replies from arriving.
            // Success is then reported with the decoded content.
            if ("1".equals(rst.getPaycontent().getStatus())) {
                if (poller.subscription != null) {
                    poller.subscription.dispose();
                }
                poller.cancel();
                AppConfig.logMessage = AppConfig.logMessage + " OK\r\n";
                PlutusPay.Content content = rst.getPaycontent();
                poller.callback.onPaySuccess(content);
                return;
            }
            if ("2".equals(rst.getPaycontent().getStatus())) {
                errmsg = rst.getPaycontent().getError();
            }
        } else {
            // An undecodable reply uses its top-level msg. A decoded status outside "0", "1" and
            // "2" fails with an empty message.
            errmsg = rst.getMsg();
        }
        // The failure path disposes and cancels in the same order as success, then passes errmsg
        // to handleResult.
        if (poller.subscription != null) {
            poller.subscription.dispose();
        }
        poller.cancel();
        AppConfig.logMessage += PriceFormatter.timestamp() + "， 失败 - " + errmsg + "\r\n";
        poller.callback.handleResult(errmsg);
    }

    @Override
    public final void onError(Throwable e) {
        // Errors are logged, then the polling ends as on completion.
        int tag = PlutusQrDialog.tag;
        e.getMessage();
        AppConfig.logMessage = StringFormatter.concatError(new StringBuilder(), AppConfig.logMessage,
                "-----ERR:", e, "\r\n");
        onComplete();
    }

    @Override
    public final void onComplete() {
        int tag = PlutusQrDialog.tag;
        AppConfig.logMessage += PriceFormatter.timestamp() + "，轮训结束！\r\n";
        poller.cancel();
        PlutusQrDialog.queryAndClose(poller);
    }

}
