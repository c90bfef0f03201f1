/*
 * Runs one payment or helper job on its own thread, chosen by kind, with p and p1 as the job's two
 * arguments whose types depend on kind. The server jobs call the ServerClient singleton, store the
 * results or the error text on the given activity, and post an empty message to its handler, in
 * most cases 0 or 2 for success and 1 for a server error. The second constructor builds a generic
 * job that runs a DialogListener's onExecute and then signals a ProgressHandler. WAIT_RESPONSE
 * instead polls a LoadingDialog's flags until the dialog is cancelled.
 */
package app.handler;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.SaoMiaoPay;
import com.dalnolor.dishes.DaoruActivity;
import com.dalnolor.dishes.JieSuanActivity;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.order.DialogListener;
import app.order.LoadingDialog;
import app.order.ProgressHandler;
import app.order.TextCallback;
import server.ServerClient;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public final class PayTask extends Thread {
    public final int kind;
    public final Object p1;
    public final Object p;

    /**
     * p is the target the job reports to, and p1 is the extra argument: a query string, a
     * DeskInfo, a TextCallback or a device-id string, depending on kind.
     */
    public PayTask(Object p, int kind, Object p1) {
        super();
        this.kind = kind;
        this.p = p;
        this.p1 = p1;
    }

    /**
     * The arguments are swapped on purpose: the ProgressHandler goes into p and the DialogListener
     * into p1, which matches the casts in the default case. DIALOG has no case of its own, so
     * run() takes the default branch.
     */
    public PayTask(DialogListener p, ProgressHandler p1) {
        super();
        this.kind = DIALOG;
        this.p = p1;
        this.p1 = p;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Reached for DIALOG and for any unmatched kind; message 0 is posted only after
            // onExecute returns, so an exception from it means no message is posted.
            default:
                ((DialogListener) p1).onExecute();
                ((ProgressHandler) p).sendEmptyMessage(0);
                break;
            case DAORU_CONNECT:
                DaoruActivity p0 = (DaoruActivity) p;
                try {
                    // p1 is the query text; on success the items are stored before message 0 is
                    // posted.
                    p0.items = ServerClient.getInstance().queryYud((String) p1);
                    p0.handler.sendEmptyMessage(0);
                } catch (ServerMsgException e1) {
                    p0.message = e1.getMessage();
                    p0.handler.sendEmptyMessage(1);
                    e1.printStackTrace();
                }
                break;
            case REGISTER_DEVICE:
                DeviceRegistrar registrar = (DeviceRegistrar) p;
                try {
                    // Any exception from registration, not only a server error, is turned into
                    // message 2.
                    DeviceRegistrar.register(registrar, (String) p1);
                } catch (Exception e) {
                    registrar.handler.sendEmptyMessage(2);
                }
                break;
            case JIESUAN_REQUEST_PAY:
                final JieSuanActivity p2 = (JieSuanActivity) p;
                super.run();
                try {
                    // 当前单位
                    float cash = DataStore.getInstance().getCoCut().getCash();
                    float totalPrice = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo()
                            .getPayScPrice() - cash;
                    p2.saoMiaoPay = new SaoMiaoPay();
                    ServerClient client = ServerClient.getInstance();
                    DeskDetailInfo deskDetailInfo = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
                    NumberFormat format = new DecimalFormat("####.####", DecimalFormatSymbols.getInstance(Locale.US));
                    p2.saoMiaoPay = client.requestPrepay(
                            deskDetailInfo,
                            Float.parseFloat(format.format(totalPrice)),
                            Float.parseFloat(new DecimalFormat("####.####", DecimalFormatSymbols.getInstance(Locale.US))
                                    .format(totalPrice)),
                            (String) p1);
                    // The progress dialog is dismissed on both outcomes before the handler is
                    // signalled.
                    p2.progressDialog.dismiss();
                    p2.handler.sendEmptyMessage(0);
                } catch (ServerMsgException e1) {
                    p2.progressDialog.dismiss();
                    p2.message = e1.getMessage();
                    p2.handler.sendEmptyMessage(1);
                    e1.printStackTrace();
                }
                break;
            case JIESUAN_CHECKOUT:
                final JieSuanActivity p3 = (JieSuanActivity) p;
                super.run();
                try {
                    // Same split as BackgroundTask's HYYE_RECHARGE: a member recharge is sent only
                    // when memberCardBackend is 0 and otherwise message 9 is posted, while other
                    // bills use payBillSimple. p1 must be the DeskInfo being settled, and no
                    // timers are cancelled here.
                    if (p3.isHykRecharge) {
                        if (AppConfig.memberCardBackend == 0) {
                            String[] result = ServerClient.getInstance().recharge(p3.hykCardId, p3.hykCardUid, p3.hykCompId,
                                    ((DeskInfo) p1).getDeskDetailInfo(),
                                    ((DeskInfo) p1).getDeskDetailInfo().getPayScPrice(),
                                    p3.payTypeName, "MSCPAY", ((JieSuanActivity) p).traceNo);
                            p3.resultCode = result[0];
                            p3.resultMessage = result[1];
                            p3.handler.sendEmptyMessage(2);
                        } else {
                            p3.handler.sendEmptyMessage(9);
                        }
                    } else {
                        String[] result = ServerClient.getInstance().payBillSimple(
                                ((DeskInfo) p1).getDeskDetailInfo(),
                                ((DeskInfo) p1).getDeskDetailInfo().getPayScPrice(),
                                DataStore.getInstance().getCoCut().getCash(),
                                p3.payTypeName, "MSCPAY", ((JieSuanActivity) p).traceNo, "");
                        p3.resultCode = result[0];
                        p3.resultMessage = result[1];
                        p3.handler.sendEmptyMessage(2);
                    }
                } catch (ServerMsgException e1) {
                    p3.message = e1.getMessage();
                    p3.handler.sendEmptyMessage(1);
                    e1.printStackTrace();
                }
                break;
            case WAIT_RESPONSE:
                LoadingDialog obj = (LoadingDialog) p;

                // Loops until canceled is set; each time cancelable is found true, it is reset and
                // the callback's text is fetched once.
                while (!obj.canceled) {
                    Thread.yield();
                    if (obj.cancelable) {
                        obj.cancelable = false;

                        obj.emptyText = ((TextCallback) p1).getValue();

                        // Text that contains the closing tag after position 0 posts message 0;
                        // otherwise the message is -1 when the dialog was opened from an activity
                        // and 2 when it was not.
                        if (obj.emptyText.indexOf("</fbsmart>") > 0)
                            obj.handler.sendEmptyMessage(0);
                        else {
                            if (obj.fromActivity)
                                obj.handler.sendEmptyMessage(-1);
                            else
                                obj.handler.sendEmptyMessage(2);
                        }
                        // Skips the 50 ms sleep, so the next flag check runs right after a handled
                        // response.
                        continue;
                    }
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
        }
    }

    public static final int REGISTER_DEVICE = 0;
    public static final int DAORU_CONNECT = 1;
    public static final int JIESUAN_REQUEST_PAY = 2;
    public static final int JIESUAN_CHECKOUT = 3;
    // 轮询应答文本，直到对话框取消
    public static final int WAIT_RESPONSE = 4;

    /**
     * Private, so only the two-argument constructor produces this kind.
     */
    private static final int DIALOG = 5;
}
