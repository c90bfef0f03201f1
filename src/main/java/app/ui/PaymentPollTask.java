/*
 * Does one of two background jobs for a SaoMiaoPayDialog, chosen by the task id, and hands results
 * back by posting empty messages to the dialog's handler. Task 0 sends a recharge request for the
 * pay info's amount and channel, then stores the returned remark and bill footer on the dialog.
 * Any other id checks the payment on the chosen QR channel and stores the CheckReturn.
 */
package app.ui;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.CheckReturn;

import app.datastore.DataStore;
import app.format.PriceFormatter;
import server.ServerClient;

import java.util.TimerTask;

/**
 * Background jobs of {@link SaoMiaoPayDialog}: requests the pay code, or checks the payment, and
 * reports back through the dialog's handler.
 */
public final class PaymentPollTask extends TimerTask {
    public final int action;
    public final SaoMiaoPayDialog owner;

    public PaymentPollTask(SaoMiaoPayDialog owner, int taskId) {
        this.action = taskId;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (action) {
            default:
                SaoMiaoPayDialog dialog = this.owner;
                int channel = dialog.payChannel;
                String payChannel = "";
                // Channel 0 maps to ALIQR and 1 to WXQR; any other channel sends an empty channel
                // name.
                if (channel == 0) {
                    payChannel = "ALIQR";
                } else if (channel == 1) {
                    payChannel = "WXQR";
                }

                // A fresh CheckReturn is stored first, so if checkPay throws, the handler reads an
                // empty result instead of the previous one. Message 0 is sent either way.
                dialog.checkReturn = new CheckReturn();

                try {
                    dialog.checkReturn = ServerClient.getInstance().checkPay(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo(),
                            dialog.payInfo, payChannel);
                } catch (ServerMsgException e) {
                    e.printStackTrace();
                }

                dialog.handler.sendEmptyMessage(0);
                return;
            case 0:
                try {

                    String[] result = ServerClient.getInstance().recharge(owner.payInfo.getAliGoodId(), "", "",
                            DataStore.getInstance().getCurrentDesk().getDeskDetailInfo(),
                            PriceFormatter.toFloat(owner.payInfo.getPayamt()), owner.payChannel + "", "", "");

                    owner.remark = result[0];
                    owner.billFooter = result[1];
                    // Message 2 is sent only when the footer in the second result slot is
                    // non-empty. A ServerMsgException leaves remark and footer unchanged and sends
                    // nothing.
                    if (!owner.billFooter.equals("")) {
                        owner.handler.sendEmptyMessage(2);
                    }

                } catch (ServerMsgException e) {
                    e.printStackTrace();
                }
        }
    }
}
