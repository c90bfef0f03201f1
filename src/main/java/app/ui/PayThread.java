/*
 * Runs one payment step on its own thread, chosen by kind, and reports back through handler
 * messages. Kind 0 pays or recharges with a payment code, kind 1 pays from a member card, and kind
 * 2 from the second constructor falls to the default branch, which makes an AuthUID call. Results
 * go into the caller's resultCode, resultMessage or message fields before the message is sent, so
 * the handler can read them.
 */
package app.ui;

import bst.func;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.JieSuanActivity;

import java.text.DecimalFormat;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import server.ServerClient;

public final class PayThread extends Thread {
    /**
     * 0 and 1 come from the first constructor; the second always sets 2, which run handles in its
     * default branch.
     */
    public final int kind;

    public final Object context;
    /**
     * A DeskInfo for kinds 0 and 1 but a String for kind 2, so run casts it per branch; context is
     * likewise a JieSuanActivity or a SetClickListener.
     */
    public final Object desk;
    public final String payCode;

    public PayThread(JieSuanActivity activity, DeskInfo deskInfo, String str, int kind) {
        this.kind = kind;
        this.context = activity;
        this.desk = deskInfo;
        this.payCode = str;
    }

    public PayThread(SetClickListener setClickListener, String str, String str2) {
        this.kind = 2;
        this.context = setClickListener;
        this.payCode = str;
        this.desk = str2;
    }

    @Override
    public void run() {
        switch (kind){
            case 0:
                JieSuanActivity activity = (JieSuanActivity) context;
                String[] strArr;
                DeskInfo deskInfo = (DeskInfo) this.desk;
                super.run();
                try {
                    boolean z = activity.isHykRecharge;
                    if (z) {
                        // Recharge is only done when memberCardBackend is 0. Otherwise message 9 is sent
                        // and nothing is charged.
                        boolean z2 = AppConfig.memberCardBackend == 0;
                        if (z2) {
                            strArr = ServerClient.getInstance()
                                    .recharge(activity.hykCardId, activity.hykCardUid, activity.hykCompId,
                                            deskInfo.getDeskDetailInfo(),
                                            deskInfo.getDeskDetailInfo().getPayScPrice(),
                                            "UnionCard", payCode, "");
                            // The reply array holds the result code at index 0 and the message at
                            // index 1; message 2 tells the activity a result is ready.
                            activity.resultCode = strArr[0];
                            activity.resultMessage = strArr[1];
                            activity.handler.sendEmptyMessage(2);
                            return;
                        } else {
                            activity.handler.sendEmptyMessage(9);
                            return;
                        }
                    }

                    String[] strArr2 = ServerClient.getInstance().payBillSimple(deskInfo.getDeskDetailInfo(),
                            deskInfo.getDeskDetailInfo().getPayScPrice(), DataStore.getInstance().getCoCut().getCash(),
                            "UnionCard", payCode, "", "");
                    activity.resultCode = strArr2[0];
                    activity.resultMessage = strArr2[1];
                    activity.handler.sendEmptyMessage(2);
                } catch (ServerMsgException e) {
                    activity.message = e.getMessage();
                    activity.handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
                break;
            case 1:
                DeskInfo deskInfo_ = (DeskInfo) desk;
                JieSuanActivity context = (JieSuanActivity) this.context;
                super.run();

                try {
                    try {
                        ServerClient.getInstance()
                            .cardPay(context.cardId, context.cardUid, context.compId, deskInfo_.getDeskDetailInfo(),
                                    payCode, context.cardBalance);
                        // f is the part left for the card: the member price minus the cash amount,
                        // computed only when a current card exists; with no current card f stays 0
                        // and the flow goes straight to payBill.
                        float f = 0f;
                        if (DataStore.getInstance().currentCard != null) {
                            float f2 = DataStore.getInstance().currentCard.getCardMoney();
                            f = deskInfo_.getDeskDetailInfo().getHykPayScPrice() - DataStore.getInstance().getCoCut().getCash();
                            // E.g. price 80 and cash 20 give f = 60; with card money 50 the check
                            // fails, message 3 is sent and nothing is billed.
                            if (f > f2) {
                                context.handler.sendEmptyMessage(3);
                                return;
                            }
                        }
                        // A positive remainder with a positive cardBalance hands off to
                        // startCardDebit and ends this run without payBill; with cardBalance 0 or
                        // less the flow continues to payBill.
                        if (f > 0.0F) {
                            if (context.cardBalance > 0.0F) {
                                JieSuanActivity.startCardDebit(context, context.cardId, f);
                                return;
                            }
                        }
                        // When isHykRecharge is true no bill is sent and the activity gets an
                        // empty code and message.
                        String[] strArr3 = {"", ""};
                        if (!context.isHykRecharge) {
                            strArr3 = ServerClient.getInstance()
                                    .payBill(deskInfo_.getDeskDetailInfo(), deskInfo_.getDeskDetailInfo().getHykPayScPrice(),
                                            DataStore.getInstance().getCoCut().getCash(), "ActCard", context.cardId,
                                            context.cardUid, "", context.selectedPayType, 0.0F);
                        }
                        context.resultCode = strArr3[0];
                        context.resultMessage = strArr3[1];
                        // The price is formatted with at most two decimals, so 12.50 shows as 12.5
                        // and 12.00 as 12.
                        context.payMode = "会员卡            " + new DecimalFormat("#.##").format(deskInfo_.getDeskDetailInfo().getHykPayScPrice()) + "\n卡号[" + context.cardId + "]";
                        deskInfo_.getDeskDetailInfo().setPayDetail(context.payMode);
                        context.handler.sendEmptyMessage(2);
                        // This second cardPay, with an empty code and zero amount, runs after
                        // message 2 is sent; success sends message 4, while a ServerMsgException
                        // only stores its text and sends nothing.
                        try {
                            ServerClient.getInstance()
                                    .cardPay(context.cardId, context.cardUid, context.compId, deskInfo_.getDeskDetailInfo(),
                                            "", 0.0F);
                            context.handler.sendEmptyMessage(4);
                        } catch (ServerMsgException e) {
                            context.message = e.getMessage();
                            e.printStackTrace();
                        }
                    } catch (ServerMsgException e) {
                        context.message = e.getMessage();
                        context.handler.sendEmptyMessage(1);
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    context.message = e.getMessage();
                    context.handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
                break;
            default:
                SetClickListener setClickListener = (SetClickListener) this.context;
                try {
                    // The device serial is trimmed and prefixed with pos; payCode and the String
                    // held in desk complete the request.
                    byte[] ret = func.AuthUID("pos" + func.SerialfromJNI(setClickListener.activity).trim(), payCode, (String)desk, "phone");
                    String retStr = "";

                    try {
                        retStr = new String(ret, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The reply is read as comma-separated fields; success needs field 1 non-empty
                    // and field 2 free of Overflow. If decoding failed, retStr stays empty, split
                    // gives one field and indexing field 1 throws, which the outer catch turns
                    // into message 1, as it does for any reply with fewer than three fields.
                    String[] RetList = retStr.split(",");

                    if (!RetList[1].equals("") && !RetList[2].contains("Overflow")) {
                        setClickListener.activity.primaryListener.sendEmptyMessage(0);
                    } else {
                        setClickListener.activity.primaryListener.sendEmptyMessage(1);
                    }
                    RetList.toString();
                } catch (Exception e2) {
                    setClickListener.activity.primaryListener.sendEmptyMessage(1);
                }
                break;
        }
    }
}
