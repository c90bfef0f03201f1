/*
 * Runs one checkout server call for a JieSuanActivity off the UI thread and reports the outcome
 * through the activity's handler. Mode 0 redeems the coupon in activity.coInfo with coCut. Any
 * other mode either recharges a member card or pays the desk bill, as activity.isHykRecharge
 * chooses. Results and error text are written into activity fields before the matching message is
 * sent. Message 1 reports a failure with activity.message, 6 a redeemed coupon, 2 a payment or
 * recharge result, and 9 a recharge the configured backend refuses.
 */
package app.ui;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.Co;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.JieSuanActivity;

import java.util.Iterator;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import server.ServerClient;

public final class CheckoutThread extends Thread {
    public final JieSuanActivity activity;

    /**
     * Mode 0 selects the coupon path in run; every other value selects the payment path.
     */
    public CheckoutThread(JieSuanActivity activity, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    public final int mode;

    @Override
    public final void run() {
        JieSuanActivity activity = this.activity;
        switch (mode) {
            case 0 -> {
                DeskInfo desk = DataStore.getInstance().getCurrentDesk();
                super.run();

                try {
                    // A zero cash value sends the coupon down the dish-matching branch: it must
                    // name a dish on the current desk, and the cut is charged at that dish's
                    // price.
                    if (activity.coInfo.getCash() == 0.0F) {
                        int orderedCount = 0;
                        int redeemedCount = 0;
                        DeskDishInfo dish = null;

                        // Counts are summed over every row whose dish name equals the coupon name,
                        // and dish ends as the last such row. Example: rows ordered 2 and 1, with
                        // 1 and 2 redeemed, give 3 redeemed against 3 ordered, which is rejected.
                        // mCount is truncated to int, so 1.5 counts as 1.
                        for (Iterator iterator = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos().iterator(); iterator.hasNext(); ) {
                            DeskDishInfo item = (DeskDishInfo) iterator.next();
                            if (item.getmDishInfoName().equals(activity.coInfo.getName())) {
                                orderedCount += (int) item.getmCount();
                                redeemedCount += item.getHexiaoPxqCount();
                                dish = item;
                            }
                        }

                        // Taken only when a row matches and no unredeemed count remains.
                        if (dish != null && redeemedCount >= orderedCount) {
                            activity.message = "核销失败!核销菜品数量大于已点菜品数量";
                            activity.handler.sendEmptyMessage(1);
                        } else if (dish != null) {
                            // The copy is built before the server call but is stored in DataStore
                            // only when the cut succeeds.
                            Co co = new Co(activity.coInfo.getName(), activity.coInfo.getNo(), activity.coInfo.getVdate(), activity.coInfo.getCash(), activity.coInfo.getTime(), activity.coInfo.getStore(), activity.coInfo.getType());
                            activity.cutInfo = ServerClient.getInstance().coCut(desk.getDeskDetailInfo(), activity.coInfo.getNo(), dish.getmPrice());
                            if (activity.cutInfo.getStatus().equals("1")) {
                                DataStore.getInstance().addCo(co);
                                // Only the last matching row's redeemed count goes up, so the next
                                // attempt on the same name sees one more redeemed.
                                dish.setHexiaoPxqCount(dish.getHexiaoPxqCount() + 1);
                                activity.handler.sendEmptyMessage(6);
                            } else {
                                activity.message = "核销失败";
                                activity.handler.sendEmptyMessage(1);
                            }
                        } else {
                            activity.message = "核销失败,未找到该品项券菜品";
                            activity.handler.sendEmptyMessage(1);
                        }
                    } else {
                        // Any nonzero cash coupon is cut at price 0 with no dish check, and on
                        // success coInfo itself, not a copy, is stored.
                        activity.cutInfo = ServerClient.getInstance().coCut(desk.getDeskDetailInfo(), activity.coInfo.getNo(), 0.0F);
                        if (activity.cutInfo.getStatus().equals("1")) {
                            DataStore.getInstance().addCo(activity.coInfo);
                            activity.handler.sendEmptyMessage(6);
                        } else {
                            activity.message = "核销失败";
                            activity.handler.sendEmptyMessage(1);
                        }
                    }
                } catch (ServerMsgException e) {
                    activity.message = e.getMessage();
                    activity.handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }

            default -> {
                super.run();

                try {
                    DeskInfo desk = DataStore.getInstance().getCurrentDesk();
                    if (activity.isHykRecharge) {
                        String rtnStr[];
                        // Recharge runs only when AppConfig.memberCardBackend is 0. Otherwise message 9
                        // is sent and the thread ends before rtnStr is read.
                        if (AppConfig.memberCardBackend == 0) {
                            // The recharge amount is the desk's payable price; the returned array
                            // holds the result code at 0 and its message at 1.
                            rtnStr = ServerClient.getInstance().recharge(activity.hykCardId,
                                    activity.hykCardUid, activity.hykCompId, desk
                                            .getDeskDetailInfo(), desk.getDeskDetailInfo()
                                            .getPayScPrice(),
                                    activity.codePayInfo.getPaymode(), activity.codePayInfo.getBuyer(),
                                    activity.codePayInfo.getOid());
                        }else{
                            activity.handler.sendEmptyMessage(9);
                            return;
                        }
                        activity.resultCode = rtnStr[0];
                        activity.resultMessage = rtnStr[1];
                        activity.handler.sendEmptyMessage(2);
                    } else {
                        // Pays the desk's payable price, passing the cash of the coupon cut held
                        // in DataStore and the scanned auth code; the result array is read the
                        // same way as recharge's.
                        String ressult[] = ServerClient.getInstance().payBill(desk.getDeskDetailInfo(),
                                desk.getDeskDetailInfo().getPayScPrice(), DataStore.getInstance().getCoCut().getCash(),
                                activity.codePayInfo.getPaymode(),
                                activity.codePayInfo.getBuyer(),
                                activity.codePayInfo.getOid(),
                                "",
                                activity.codePayInfo.getAuth_code(), 0.0F);
                        activity.resultCode = ressult[0];
                        activity.resultMessage = ressult[1];
                        // The label defaults to this first form and is replaced only when the
                        // paymode is exactly "wx". It is saved as the desk's pay detail before
                        // message 2 is sent.
                        activity.payMode = "支付宝            " + desk.getDeskDetailInfo().getPayScPrice();
                        if (activity.codePayInfo.getPaymode().equals("wx")) {
                            activity.payMode = "微信              " + desk.getDeskDetailInfo().getPayScPrice();
                        }

                        desk.getDeskDetailInfo().setPayDetail(activity.payMode);
                        activity.handler.sendEmptyMessage(2);
                    }
                } catch (ServerMsgException e) {
                    activity.message = e.getMessage();
                    activity.handler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        }
    }
}
