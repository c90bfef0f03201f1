/*
 * Serves two roles depending on which interface method is called. As an Rx ObservableOnSubscribe,
 * it opens a number-entry dialog at the bottom of the screen, prefilled with the amount. As a
 * TextCallback, it sends its text through an FbsmartClient and parses the XML reply into a coupon
 * deduction. getValue and setValue cast context to FbsmartClient while subscribe casts it to
 * Context, so the object passed in must suit the methods that will be used. setValue stores the
 * resulting CoCut per desk in DataStore, merging it with any existing deduction, and reports to
 * the client's callback.
 */
package app.ui;

import android.content.Context;
import android.view.Window;

import com.jaltavio.emenulib.vo.CoCut;
import com.bstupos.dishes.R;

import java.io.ByteArrayInputStream;
import java.text.DecimalFormat;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import app.checkout.NumberEnterDialog;
import app.dishes.StringFormatter;
import app.datastore.DataStore;
import app.order.FbsmartClient;
import app.order.ResultCallback;
import app.order.TextCallback;

public final class CouponDialogCallback implements io.reactivex.ObservableOnSubscribe, TextCallback {
    public final int mode;
    public final float amount;
    public final String text;
    public final Object context;

    public CouponDialogCallback(Object obj, String str, float f, int i) {
        this.mode = i;
        this.context = obj;
        this.text = str;
        this.amount = f;
    }

    @Override // app.order.TextCallback
    public String getValue() {
        // The request text is the one given at construction, and the reply is returned unchanged
        // to the caller.
        return FbsmartClient.sendAndWait((FbsmartClient) this.context, this.text);
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public void subscribe(io.reactivex.ObservableEmitter deskEmitter) {
        // Both branches build the same NumberEnterDialog at gravity 80 (Gravity.BOTTOM) and pass
        // the emitter to its cancel and result listeners. They differ in the listener mode, in
        // whether StringFormatter or the code here shows the window, and in which R class supplies
        // the style.
        switch (this.mode) {
            case 0:
                CancelErrorListener cancelErrorListener = new CancelErrorListener(deskEmitter, 0);
                // The amount is shown with at most two decimals and no trailing zeros. For
                // example, 12.5f becomes "12.5" and 3.0f becomes "3".
                String format = new DecimalFormat("#.##").format(this.amount);
                Object obj = this.context;
                StringFormatter.showBottomDialog(new NumberEnterDialog((Context) obj, cancelErrorListener, this.text, format, new StringResultCallback(deskEmitter, 0)), 80, R.style.mystyle);
                return;
            default:
                CancelErrorListener cancelErrorListener2 = new CancelErrorListener(deskEmitter, 1);
                String format2 = new DecimalFormat("#.##").format(this.amount);
                Object obj2 = this.context;
                NumberEnterDialog numberEnterDialog = new NumberEnterDialog((Context) obj2, cancelErrorListener2, this.text, format2, new StringResultCallback(deskEmitter, 1));
                Window window = numberEnterDialog.getWindow();
                window.setGravity(80);
                window.setWindowAnimations(com.jaltavio.emenulib.R.style.mystyle);
                numberEnterDialog.show();
                return;
        }
    }

    @Override // app.order.TextCallback
    public void setValue(String content) {
        FbsmartClient fbsmartClient = (FbsmartClient) this.context;
        DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
        try {
            // Refuse DOCTYPE declarations so the response cannot pull in external entities
            newInstance.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }
        try {
            Element documentElement = newInstance.newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(content.getBytes("UTF-8")))).getDocumentElement();
            // The CoCut is built from the info, status and cash attributes of the coupon element.
            // A cash value that is not numeric makes parseFloat throw, which ends in the failure
            // callback below.
            CoCut coCut = new CoCut(FbsmartClient.getChildAttr(fbsmartClient, documentElement, "coupon", "info"), FbsmartClient.getChildAttr(fbsmartClient, documentElement, "coupon", "status"), Float.parseFloat(FbsmartClient.getChildAttr(fbsmartClient, documentElement, "coupon", "cash")));
            float f = this.amount;
            // A non-zero amount from construction replaces the cash the server returned. An amount
            // of zero keeps the server's value.
            if (f != 0.0f) {
                coCut.setCash(f);
            }
            // When the stored deduction has a non-empty status and positive cash, the new cash is
            // added to it. For example, a stored 5.0 plus a new 3.0 gives 8.0. In both branches
            // the new CoCut replaces the entry keyed by the current desk's name.
            if (!DataStore.getInstance().getCoCut().getStatus().equals("") && DataStore.getInstance().getCoCut().getCash() > 0.0f) {
                CoCut coCut2 = DataStore.getInstance().getCoCut();
                coCut.setCash(coCut.getCash() + coCut2.getCash());
                DataStore.getInstance().cutsByDesk.put(DataStore.getInstance().getCurrentDesk().getName(), coCut);
            } else {
                DataStore.getInstance().cutsByDesk.put(DataStore.getInstance().getCurrentDesk().getName(), coCut);
            }
            ResultCallback resultCallback = fbsmartClient.callback;
            if (resultCallback != null) {
                resultCallback.onSuccess2(coCut);
            }
        } catch (Exception unused) {
            ResultCallback resultCallback2 = fbsmartClient.callback;
            if (resultCallback2 != null) {
                resultCallback2.onFailure2("");
            }
        }
    }
}
