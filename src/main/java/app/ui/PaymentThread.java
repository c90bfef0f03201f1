/*
 * Runs one settlement request for JieSuanActivity on its own thread, choosing among four branches
 * by mode. In modes 0, 1 and above 2, isHykRecharge picks between a member-card recharge and a
 * simple bill payment, both priced from the desk detail's getPayScPrice. The first two strings of
 * the returned array become resultCode and resultMessage before the handler is notified. The modes
 * differ mainly in the pay-channel arguments: mode 0 derives a channel name from payCode, while
 * the others pass payCode itself followed by a fixed tag. Results reach the UI only through fields
 * on the activity.
 */
package app.ui;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.JieSuanActivity;
import server.ServerClient;

/**
 * Runs a bill payment or card recharge off the UI thread and reports through jiesuan.handler. It
 * sends what 2 after a server reply, 1 with jiesuan.message on ServerMsgException, and 9 when the
 * card flow runs with AppConfig.memberCardBackend other than 0.
 */
public final class PaymentThread extends Thread {
    public final JieSuanActivity activity;
    public final String remark;
    /**
     * In mode 0 it is searched for channel keywords; in every other mode it is forwarded to the
     * server unchanged.
     */
    public final String payCode;
    public final DeskInfo desk;
    /**
     * The four-argument constructor fixes this at 0; only the five-argument one sets another
     * value, and anything above 2 takes the default branch.
     */
    public final int mode;

    public PaymentThread(JieSuanActivity activity, String payCode, DeskInfo desk, String remark) {
        super();
        mode = 0;
        this.activity = activity;
        this.payCode = payCode;
        this.desk = desk;
        this.remark = remark;
    }

    public PaymentThread(JieSuanActivity jiesuanActivity, DeskInfo deskInfo, String payCode, String remark, int mode) {
        super();
        this.mode = mode;
        activity = jiesuanActivity;
        desk = deskInfo;
        this.payCode = payCode;
        this.remark = remark;
    }

    @Override
    public void run() {
        JieSuanActivity jiesuan;
        switch (mode) {
            case 0: {
                jiesuan = activity;
                super.run();
                try {
                    // Map the pay code to the channel name the server expects
                    String channel = "";
                    // weixin is tested first, so a code containing both keywords maps to WeiXin; a
                    // code containing neither leaves the channel empty.
                    if (payCode.contains("weixin")) {
                        channel = "WeiXin";
                    } else if (payCode.contains("alipay")) {
                        channel = "AliPay";
                    }

                    boolean cardEnabled = jiesuan.isHykRecharge;
                    DeskInfo deskInfo = desk;
                    // With isHykRecharge set, only memberCardBackend 0 recharges. Any other back-end sends
                    // what 9 and makes no server call.
                    if (cardEnabled) {
                        if (AppConfig.memberCardBackend == 0) {
                            // Only result[0] and result[1] are read; a shorter array would throw
                            // ArrayIndexOutOfBoundsException, which the ServerMsgException catch
                            // does not cover.
                            String[] result = ServerClient.getInstance().recharge(jiesuan.hykCardId, jiesuan.hykCardUid, jiesuan.hykCompId, deskInfo.getDeskDetailInfo(), deskInfo.getDeskDetailInfo().getPayScPrice(), channel, remark, "");
                            // Both result fields are written before sendEmptyMessage, so the
                            // handler for what 2 reads this call's values.
                            jiesuan.resultCode = result[0];
                            jiesuan.resultMessage = result[1];
                            jiesuan.handler.sendEmptyMessage(2);
                            return;
                        }

                        jiesuan.handler.sendEmptyMessage(9);
                        return;
                    } else {
                        // The cash amount is read from DataStore's getCoCut when the thread runs,
                        // not from the activity, so it reflects whatever the shared store holds at
                        // that moment.
                        String[] result = ServerClient.getInstance()
                                .payBillSimple(deskInfo.getDeskDetailInfo(), deskInfo.getDeskDetailInfo().getPayScPrice(), DataStore.getInstance()
                                        .getCoCut()
                                        .getCash(), channel, remark, "", "");
                        jiesuan.resultCode = result[0];
                        jiesuan.resultMessage = result[1];
                        jiesuan.handler.sendEmptyMessage(2);
                        return;
                    }
                } catch (ServerMsgException e) {
                    // On a server error resultCode and resultMessage keep their previous values;
                    // only message is updated for what 1.
                    jiesuan.message = e.getMessage();
                    jiesuan.handler.sendEmptyMessage(1);
                    e.printStackTrace();
                    return;
                }
            }
            case 1: {
                jiesuan = activity;
                super.run();

                try {
                    boolean cardEnabled = jiesuan.isHykRecharge;
                    // desk was captured at construction, so a later change of DataStore's current
                    // desk does not change which desk this thread settles.
                    DeskInfo deskInfo = desk;
                    if (cardEnabled) {
                        if (AppConfig.memberCardBackend == 0) {
                            String code = payCode;
                            // Here payCode takes the channel position, a fixed tag follows it and
                            // remark moves to the last argument, unlike mode 0's order of channel,
                            // remark, empty string.
                            String[] result = ServerClient.getInstance().recharge(jiesuan.hykCardId, jiesuan.hykCardUid, jiesuan.hykCompId, deskInfo.getDeskDetailInfo(), deskInfo.getDeskDetailInfo().getPayScPrice(), code, "ldys", remark);
                            jiesuan.resultCode = result[0];
                            jiesuan.resultMessage = result[1];
                            jiesuan.handler.sendEmptyMessage(2);
                            return;
                        }

                        jiesuan.handler.sendEmptyMessage(9);
                        return;
                    } else {
                        String code = payCode;
                        // Same argument pattern for the bill: pay code, fixed tag, remark, then an
                        // empty string.
                        String[] result = ServerClient.getInstance()
                                .payBillSimple(deskInfo.getDeskDetailInfo(), deskInfo.getDeskDetailInfo().getPayScPrice(), DataStore.getInstance()
                                        .getCoCut()
                                        .getCash(), code, "ldys", remark, "");
                        jiesuan.resultCode = result[0];
                        jiesuan.resultMessage = result[1];
                        jiesuan.handler.sendEmptyMessage(2);
                        return;
                    }
                } catch (ServerMsgException e) {
                    jiesuan.message = e.getMessage();
                    jiesuan.handler.sendEmptyMessage(1);
                    e.printStackTrace();
                    return;
                }
            }
            // Mode 2 ignores cardEnabled and memberCardBackend and always pays the bill.
            case 2: {
                DeskInfo deskInfo = desk;
                jiesuan = activity;
                super.run();

                try {
                    String payCode = this.payCode;
                    String remark = this.remark;
                    String[] result = ServerClient.getInstance()
                            .payBillSimple(deskInfo.getDeskDetailInfo(), deskInfo.getDeskDetailInfo()
                                    .getPayScPrice(), DataStore.getInstance()
                                    .getCoCut()
                                    .getCash(), payCode, "lakala", remark, "");
                    jiesuan.resultCode = result[0];
                    jiesuan.resultMessage = result[1];
                    jiesuan.handler.sendEmptyMessage(2);
                } catch (ServerMsgException e) {
                    jiesuan.message = e.getMessage();
                    jiesuan.handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }

                return;
            }
            // Mirrors mode 1 with a different fixed tag, and also handles every mode value above
            // 2.
            default : {
                jiesuan = activity;
                super.run();

                try {
                    boolean cardEnabled = jiesuan.isHykRecharge;
                    String code = payCode;
                    DeskInfo deskInfo = desk;
                    if (cardEnabled) {
                        if (AppConfig.memberCardBackend == 0) {
                            String[] result = ServerClient.getInstance()
                                    .recharge(jiesuan.hykCardId, jiesuan.hykCardUid, jiesuan.hykCompId, deskInfo.getDeskDetailInfo(), deskInfo.getDeskDetailInfo()
                                                    .getPayScPrice(), code, "lakala", remark);
                            jiesuan.resultCode = result[0];
                            jiesuan.resultMessage = result[1];
                            jiesuan.handler.sendEmptyMessage(2);
                            return;
                        }

                        jiesuan.handler.sendEmptyMessage(9);
                        return;
                    } else {
                        String[] result = ServerClient.getInstance()
                                .payBillSimple(deskInfo.getDeskDetailInfo(), deskInfo.getDeskDetailInfo().getPayScPrice(), DataStore.getInstance()
                                        .getCoCut()
                                        .getCash(), code, "lakala", remark, "");
                        jiesuan.resultCode = result[0];
                        jiesuan.resultMessage = result[1];
                        jiesuan.handler.sendEmptyMessage(2);
                        return;
                    }
                } catch (ServerMsgException e) {
                    jiesuan.message = e.getMessage();
                    jiesuan.handler.sendEmptyMessage(1);
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
