/*
 * Routes Android Handler messages to one of several screen- or request-specific behaviours, chosen
 * by the kind fixed at construction, with target as the object that behaviour reads and changes.
 * Inside a kind, message.what picks the step: each step reads fields the target filled in before
 * the message was sent, then dismisses progress dialogs, updates views, shows alerts or toasts,
 * prints receipts or starts follow-up requests whose callbacks are built around this handler.
 * Kinds 11 and 12 go to private helpers for payment-dialog results and loading-dialog states. The
 * default kind finishes an HttpRequest by parsing its response body and resetting its per-request
 * fields. runOnMainThread lets callers run code on this handler's looper thread, either directly
 * or by posting.
 */
package app.handler;

import app.dishes.StringFormatter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import android.view.View;

import app.checkout.AppConfig;
import app.checkout.NumberEnterDialog;
import app.dispatch.CallbackDispatcher;
import app.order.DialogCancelListener;
import app.order.DialogClickListener;
import app.order.HttpRequest;
import app.order.LoadingDialog;
import app.order.TextCallback;
import app.ui.CheckoutDialogClick;
import app.ui.DialogDismissListener;
import app.ui.HuiyuanClickListener;
import app.ui.HuiyuanPaymentCallback;
import app.ui.MemberActionCallback;
import app.ui.MemberPayCallback;
import app.ui.DeskAdapter;
import app.ui.PayResultCallback;
import app.ui.SaoMiaoPayDialog;
import app.datastore.DataStore;
import app.dialog.DialogUtil;
import server.ServerClient;

import bst.func;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.CodePay;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.Membership;
import com.jaltavio.emenulib.vo.YiChuCai;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.CustormerInformationActivit;
import com.dalnolor.dishes.DaoruActivity;
import com.dalnolor.dishes.HuiyuankaikaActivity;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.LunXunActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Handler whose behaviour is chosen by kind. target must be of the type that kind casts it to,
 * or handleMessage fails with ClassCastException. Kind 0 expects DeviceRegistrar, 3
 * CustormerInformationActivit, 4 DaoruActivity, 5 HuiyuankaikaActivity,
 * 6 HuiyuanzhongxinActivity, 7 JieSuanActivity, 8 LunXunActivity, 11 SaoMiaoPayDialog and 12
 * LoadingDialog. Any kind not listed in the switch expects an HttpRequest.
 */
public final class DispatchHandler extends Handler {
    /**
     * Picks the branch of handleMessage and, through the cast made there, fixes the runtime type
     * target must have; it never changes after construction.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and works on; branches read state the owner stored on it
     * before sending the message, and some write results back into it.
     */
    public final Object target;

    /**
     * Handles kind 11, the results of a payment dialog: what 0 is a status-check result, what 1 a
     * timeout and what 2 a print request, and any other value does nothing. For what 1 and 2, both
     * timers are stopped and the dialog is cancelled before the timeout notice or the bill print.
     */
    private final void handlePayResult(Message message) {
        int what = message.what;
        // Kind 11 requires a SaoMiaoPayDialog target; any other type throws ClassCastException
        // here.
        SaoMiaoPayDialog state = (SaoMiaoPayDialog) this.target;
        if (what != 0) {
            if (what != 1) {
                if (what == 2) {
                    // Cancelling refreshTimer and countDownTimer before the dialog is cancelled
                    // stops further scheduled ticks from acting on a dialog that is already
                    // closed; either timer may be null and is then skipped.
                    Timer timer = state.refreshTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    CountDownTimer countDownTimer = state.countDownTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    state.cancel();
                    state.printBill();
                }
            } else {
                Timer timer2 = state.refreshTimer;
                if (timer2 != null) {
                    timer2.cancel();
                }
                CountDownTimer countDownTimer2 = state.countDownTimer;
                if (countDownTimer2 != null) {
                    countDownTimer2.cancel();
                }
                state.cancel();
                state.showTimeout();
            }
        } else {
            // The desk is read up front but is used only by the checkout call inside the try.
            DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
            // Only status "1" counts as paid; for any other status this message changes nothing,
            // and the dialog and its timers keep running.
            if (state.checkReturn.getStatus().equals("1")) {
                try {
                    // The checkout call is made only when the dialog was opened from the checkout
                    // screen. remark and billFooter are then taken from the first two
                    // elements of the returned array.
                    if (state.context instanceof JieSuanActivity) {
                        // payBillSimple gets the desk detail, its payScPrice, the cash amount from
                        // the stored coCut, and the pay mode, buyer and oid from checkReturn plus
                        // rbt from payInfo; if the dialog did not come from the checkout screen,
                        // remark and billFooter keep whatever they held before.
                        String[] result = ServerClient.getInstance().payBillSimple(deskInfo.getDeskDetailInfo(), deskInfo.getDeskDetailInfo().getPayScPrice(), DataStore.getInstance().getCoCut().getCash(), state.checkReturn.getPayMode(), state.checkReturn.getBuyer(), state.checkReturn.getOid(), state.payInfo.getRbt());
                        state.remark = result[0];
                        state.billFooter = result[1];
                    }
                } catch (ServerMsgException e) {
                    // On a server error the stack trace is logged, both timers are stopped, the
                    // dialog is cancelled and the server message is shown, and the return skips
                    // the remark alert and printBill.
                    e.printStackTrace();
                    if (state.refreshTimer != null) {
                        state.refreshTimer.cancel();
                    }
                    if (state.countDownTimer != null) {
                        state.countDownTimer.cancel();
                    }
                    state.cancel();
                    Toast.makeText(state.context, e.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Success path: the same teardown as the timeout and print cases runs before any
                // follow-up alert is built.
                Timer timer3 = state.refreshTimer;
                if (timer3 != null) {
                    timer3.cancel();
                }
                CountDownTimer countDownTimer3 = state.countDownTimer;
                if (countDownTimer3 != null) {
                    countDownTimer3.cancel();
                }
                state.cancel();
                // mode picks where the remark alert goes. A nonzero mode expects the dialog's
                // target to be a kind-7 DispatchHandler whose target is the checkout activity;
                // this matches how kind 7, what 0 builds the dialog with this handler. Mode 0
                // expects a PayResultCallback whose owner is a HuiyuanPaymentCallback, and the
                // alert is built on that owner's activity.
                int mode = state.mode;
                if (mode != 0) {
                    if (!state.remark.equals("")) {
                        JieSuanActivity jieSuanActivity = (JieSuanActivity) ((DispatchHandler) state.target).target;
                        new AlertDialog.Builder(jieSuanActivity).setTitle("结账提示").setMessage(state.remark).setPositiveButton("确定", new MultiActionClickListener(15, state)).show().setCanceledOnTouchOutside(false);
                    }
                    // For a nonzero mode the desk payment cache is cleared whether or not a remark
                    // was shown.
                    JieSuanActivity.clearDeskPaymentCache((JieSuanActivity) ((DispatchHandler) state.target).target);
                } else if (!state.remark.equals("")) {
                    new AlertDialog.Builder(((HuiyuanPaymentCallback) ((PayResultCallback) state.target).owner).activity).setTitle("提示").setMessage(state.remark).setPositiveButton("确定", new DialogButtonListener(9)).show().setCanceledOnTouchOutside(false);
                }
                // printBill runs after a successful status check for either mode, after the remark
                // alert has been queued.
                state.printBill();
            }
        }
    }

    /**
     * Handles kind 12, the life of a LoadingDialog. what 1 opens the progress dialog, what 0
     * closes it and passes emptyText to the callback, what -1 closes it and passes an empty string
     * while showing emptyText as a toast, and what 2 shows the outcome. Each UI step is skipped
     * when context is null.
     */
    private final void handleDialogMessage(Message message) {
        int what = message.what;
        // Kind 12 requires a LoadingDialog target.
        LoadingDialog loadingDialog = (LoadingDialog) this.target;
        if (what != -1) {
            if (what != 0) {
                if (what != 1) {
                    // Outcome display needs a context. Text containing neither 成功 nor 完成 is
                    // treated as a failure: the progress dialog is closed and, if the text is not
                    // empty, an alert offers retry (listener code 2) and cancel (code 1, also used
                    // on back-cancel). Text containing either word gets a single OK button (code
                    // 0).
                    if (what == 2 && loadingDialog.context != null) {
                        if (!loadingDialog.emptyText.contains("成功") && !loadingDialog.emptyText.contains("完成")) {
                            loadingDialog.dialog.dismiss();
                            if (!loadingDialog.emptyText.equals("")) {
                                new AlertDialog.Builder(loadingDialog.context).setCancelable(true).setTitle("提示").setMessage(loadingDialog.emptyText).setPositiveButton(com.jaltavio.emenulib.R.string.retry_button_label, new DialogClickListener(this, 2)).setNegativeButton("取消", new DialogClickListener(this, 1)).setOnCancelListener(new DialogCancelListener(this, 1)).show();
                            }
                        } else {
                            new AlertDialog.Builder(loadingDialog.context).setCancelable(true).setTitle("提示").setMessage(loadingDialog.emptyText).setNegativeButton(com.jaltavio.emenulib.R.string.ok_button_label, new DialogClickListener(this, 0)).setOnCancelListener(new DialogCancelListener(this, 0)).show();
                        }
                    }
                } else if (loadingDialog.context != null) {
                    // The dialog is created here. The dismiss calls for what 0, -1 and 2 use
                    // the instance stored here.
                    loadingDialog.dialog = ProgressDialog.show(loadingDialog.context, loadingDialog.title, loadingDialog.message);
                }
            } else {
                // what 0: canceled is set before the dismiss, and the callback then receives
                // emptyText as its value.
                loadingDialog.canceled = true;
                if (loadingDialog.context != null) {
                    loadingDialog.dialog.dismiss();
                }
                TextCallback textCallback = loadingDialog.callback;
                if (textCallback != null) {
                    textCallback.setValue(loadingDialog.emptyText);
                }
            }
        } else {
            // what -1: same teardown as what 0, but the callback receives "" and emptyText appears
            // only as a long toast, so callers can tell an error from a normal finish by the empty
            // value.
            loadingDialog.canceled = true;
            if (loadingDialog.context != null) {
                loadingDialog.dialog.dismiss();
            }
            TextCallback textCallback2 = loadingDialog.callback;
            if (textCallback2 != null) {
                textCallback2.setValue("");
            }
            if (loadingDialog.context != null) {
                Toast.makeText(loadingDialog.context, loadingDialog.emptyText, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * constructed on a thread that has one; messages are then handled on that thread.
     */
    public DispatchHandler(int i, Object obj) {
        super();
        this.kind = i;
        this.target = obj;
    }

    /**
     * Compares the current thread with this handler's looper thread. On that thread the runnable
     * runs at once, before this method returns; on any other thread it is queued with post and
     * runs later, in order with other queued messages.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == getLooper().getThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Branches first on kind, which fixes the type of target, then on message.what; what values a
     * branch does not test are ignored, apart from steps that run for every what, such as the
     * unconditional progress-dialog dismissals in kinds 3 and 5.
     */
    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 0: {
                // Kind 0: what 1 compares the installed version with the latest one and may offer
                // an upgrade; what 2 only logs that the download failed.
                if (message.what == 1) {
                    DeviceRegistrar deviceRegistrar = (DeviceRegistrar) this.target;
                    String str = deviceRegistrar.currentVersion;
                    String str2 = deviceRegistrar.appVersion;
                    // Any exception escaping the comparison is swallowed and flow falls through to
                    // the upgrade prompt, the same as when a newer version is found.
                    try {
                        // If either version string is empty, nothing is shown.
                        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
                            return;
                        }
                        String[] split = str.split("\\.");
                        String[] split2 = str2.split("\\.");
                        int min = Math.min(split.length, split2.length);
                        int i = 0;
                        // The first differing part decides; unparsable parts count as 0
                        while (true) {
                            // Only the shared leading parts are compared, so a version with extra
                            // parts never triggers the prompt. For example, current 1.2.9 against
                            // latest 1.3 compares 1 with 1, then 2 with 3, and breaks to the
                            // prompt. Current 1.3.1 against latest 1.3 runs out of shared parts
                            // and returns. Current 1.x against 1.2 reads x as 0, and since 0 is
                            // less than 2 it prompts.
                            if (i >= min) {
                                return;
                            }
                            int current = 0;
                            try {
                                current = Integer.parseInt(split[i]);
                            } catch (Exception ignored) {
                            }
                            int latest = 0;
                            try {
                                latest = Integer.parseInt(split2[i]);
                            } catch (Exception ignored) {
                            }
                            if (current != latest) {
                                // A newer installed part returns without a prompt; only current
                                // below latest reaches the break.
                                if (current >= latest) {
                                    return;
                                }
                                break;
                            }
                            i++;
                        }
                    } catch (Exception unused) {
                    }
                    // Even when a newer version exists, the dialog appears only if noticeUpgrade is
                    // set.
                    if (deviceRegistrar.noticeUpgrade) {
                        CoverActivity coverActivity = deviceRegistrar.activity;
                        AlertDialog.Builder builder = new AlertDialog.Builder(coverActivity);
                        String title = "更新提示";
                        String defaultMessage = "发现新版本，需要更新吗？";
                        // The positive button hands the registrar to MultiActionClickListener with
                        // code 0, which acts on the accepted upgrade.
                        builder.setTitle(title).setPositiveButton(17039379, new MultiActionClickListener(0, deviceRegistrar));
                        // A non-empty upgradeDesc replaces the default prompt text.
                        if (TextUtils.isEmpty(deviceRegistrar.upgradeDesc)) {
                            builder.setMessage(defaultMessage);
                        } else {
                            builder.setMessage(deviceRegistrar.upgradeDesc);
                        }
                        // With forceUpgrade set, the dialog is built without a negative button, so
                        // the only button offered is the positive one.
                        if (!deviceRegistrar.forceUpgrade) {
                            builder.setNegativeButton(17039369, new DialogButtonListener(0));
                        }
                        builder.create().show();
                    }
                } else if (message.what == 2) {
                    android.util.Log.e("update", "update 下载失败");
                }
                return;
            }
            case 3: {
                // Kind 3: the progress dialog, if any, is closed for every what; only what 1 then
                // binds the age, consume-count, area and job option lists to their spinners.
                CustormerInformationActivit custormerInformationActivit = (CustormerInformationActivit) this.target;
                Dialog dialog = custormerInformationActivit.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (message.what == 1) {
                    CustormerInformationActivit.bindSpinner(custormerInformationActivit, custormerInformationActivit.ageOptions, custormerInformationActivit.ageSpinner);
                    CustormerInformationActivit.bindSpinner(custormerInformationActivit, custormerInformationActivit.consumeCountOptions, custormerInformationActivit.consumeCountSpinner);
                    CustormerInformationActivit.bindSpinner(custormerInformationActivit, custormerInformationActivit.areaOptions, custormerInformationActivit.areaSpinner);
                    CustormerInformationActivit.bindSpinner(custormerInformationActivit, custormerInformationActivit.jobOptions, custormerInformationActivit.jobSpinner);
                }
                return;
            }
            case 4: {
                // Kind 4: what 0 shows the loaded items by setting a new DeskAdapter on the list
                // and closes the progress dialog; what 1 closes it and shows the activity's
                // message.
                if (message.what == 0) {
                    DaoruActivity daoruActivity = (DaoruActivity) this.target;
                    daoruActivity.searchEt.getText().toString();
                    daoruActivity.listView.setAdapter(new DeskAdapter(daoruActivity, daoruActivity.items));
                    daoruActivity.progressDialog.dismiss();
                }
                if (message.what == 1) {
                    DaoruActivity daoruActivity = (DaoruActivity) this.target;
                    daoruActivity.progressDialog.dismiss();
                    DialogUtil.showMessage(daoruActivity, daoruActivity.message);
                }
                return;
            }
            case 5: {
                HuiyuankaikaActivity huiyuankaikaActivity = (HuiyuankaikaActivity) this.target;
                // Kind 5 dismisses the dialog before looking at what, with no null check, so the
                // dialog must already exist whenever this kind gets a message.
                huiyuankaikaActivity.dialog.dismiss();
                int what = message.what;
                if (what != 0) {
                    if (what != 1) {
                        if (what == 2) {
                            // what 2 can show two messages: cardInfoA through DialogUtil, then
                            // cardInfoB in its own alert that is not closed by outside taps and
                            // whose button passes this handler to MultiActionClickListener code 9.
                            // Each is skipped when empty.
                            if (!huiyuankaikaActivity.cardInfoA.equals("")) {
                                DialogUtil.showMessage(huiyuankaikaActivity, huiyuankaikaActivity.cardInfoA, true);
                            }
                            if (!huiyuankaikaActivity.cardInfoB.equals("")) {
                                new AlertDialog.Builder(huiyuankaikaActivity).setTitle("开卡提示").setMessage(huiyuankaikaActivity.cardInfoB).setPositiveButton("确定", new MultiActionClickListener(9, this)).show().setCanceledOnTouchOutside(false);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // what 1 reports cardInfoC; what 0 only closes the progress dialog.
                    new AlertDialog.Builder(huiyuankaikaActivity).setTitle("提示").setMessage(huiyuankaikaActivity.cardInfoC).setPositiveButton("确定", new DialogButtonListener(7)).show();
                    return;
                }
                return;
            }
            case 6: {
                // Kind 6 steps: 0 shows card or member data, 1 shows keyBuffer, 2 prints and
                // reports, 3 confirms card issue, 5 refreshes, 6 starts a card lookup, 7 and 8
                // start member payments. The progress dialog is closed first for every what.
                HuiyuanzhongxinActivity huiyuanzhongxinActivity = (HuiyuanzhongxinActivity) this.target;
                Dialog dialog2 = huiyuanzhongxinActivity.progressDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                }
                int what = message.what;
                if (what == 0) {
                    // A nonzero memberCardBackend reads the member record and a zero one reads
                    // cardInfo. Member state "-2" or "-1" shows a centered toast and resets the
                    // card, state "1" fills eight views, and any other state changes nothing.
                    if (AppConfig.memberCardBackend != 0) {
                        if (huiyuanzhongxinActivity.member.getState().equals("-2")) {
                            Toast toast = Toast.makeText(huiyuanzhongxinActivity.getApplicationContext(), "此卡已作废", Toast.LENGTH_LONG);
                            toast.setGravity(17, 0, 0);
                            toast.show();
                            HuiyuanzhongxinActivity.resetCard(huiyuanzhongxinActivity);
                            return;
                        } else if (huiyuanzhongxinActivity.member.getState().equals("-1")) {
                            Toast toast = Toast.makeText(huiyuanzhongxinActivity.getApplicationContext(), "此卡已停用", Toast.LENGTH_LONG);
                            toast.setGravity(17, 0, 0);
                            toast.show();
                            HuiyuanzhongxinActivity.resetCard(huiyuanzhongxinActivity);
                            return;
                        } else if (huiyuanzhongxinActivity.member.getState().equals("1")) {
                            huiyuanzhongxinActivity.nameView.setText(huiyuanzhongxinActivity.member.getName());
                            huiyuanzhongxinActivity.cardNoView.setText(huiyuanzhongxinActivity.member.getMbno());
                            huiyuanzhongxinActivity.typeView.setText(huiyuanzhongxinActivity.member.getPromotion());
                            huiyuanzhongxinActivity.balanceView.setText(huiyuanzhongxinActivity.member.getBalance());
                            huiyuanzhongxinActivity.pointsView.setText(huiyuanzhongxinActivity.member.getPoints());
                            huiyuanzhongxinActivity.creditView.setText(huiyuanzhongxinActivity.member.getCredit());
                            huiyuanzhongxinActivity.memoView.setText(huiyuanzhongxinActivity.member.getMemo());
                            huiyuanzhongxinActivity.addrView.setText(huiyuanzhongxinActivity.member.getAddr());
                            return;
                        } else {
                            return;
                        }
                    } else if (huiyuanzhongxinActivity.cardInfo != null) {
                        huiyuanzhongxinActivity.nameView.setText(huiyuanzhongxinActivity.cardInfo.getCustomerName());
                        huiyuanzhongxinActivity.cardNoView.setText(huiyuanzhongxinActivity.cardInfo.getCardid());
                        huiyuanzhongxinActivity.typeView.setText(huiyuanzhongxinActivity.cardInfo.getType());
                        // The balance gets a currency suffix, points are turned into text by
                        // concatenation, and this is the only path here that clears cardPending.
                        huiyuanzhongxinActivity.balanceView.setText(huiyuanzhongxinActivity.cardInfo.getCardMoney() + "元");
                        huiyuanzhongxinActivity.pointsView.setText("" + huiyuanzhongxinActivity.cardInfo.getBonus());
                        huiyuanzhongxinActivity.cardPending = false;
                        return;
                    } else {
                        return;
                    }
                } else if (what != 1) {
                    if (what != 5) {
                        if (what != 2) {
                            if (what != 3) {
                                if (what != 6) {
                                    if (what != 7) {
                                        if (what == 8) {
                                            // what 8: with keyEnabled set, a bottom-anchored entry
                                            // dialog asks for a code and MemberActionCallback 2
                                            // carries on; without it, memberPay is sent at once
                                            // with callback 3, using the stored membership's mbno.
                                            if (huiyuanzhongxinActivity.keyEnabled) {
                                                StringFormatter.showAtGravity(new NumberEnterDialog(huiyuanzhongxinActivity, "请输入验证码或密码", "", new MemberActionCallback(this, 2)), 80, R.style.mystyle);
                                                return;
                                            }
                                            HttpRequest httpRequest = new HttpRequest(huiyuanzhongxinActivity);
                                            httpRequest.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
                                            httpRequest.callback = new MemberActionCallback(this, 3);
                                            Membership membership = DataStore.getInstance().membership;
                                            // The string "fix" selects amount. Any other
                                            // payMode is parsed as a float, so it must be
                                            // numeric. For example, "12" is sent as "12.0" and
                                            // "12.5" as "12.5".
                                            if (huiyuanzhongxinActivity.payMode.equals("fix")) {
                                                httpRequest.memberPay("1", membership.getMbno(), "" + huiyuanzhongxinActivity.amount, "");
                                                return;
                                            }
                                            httpRequest.memberPay("1", membership.getMbno(), "" + Float.valueOf(huiyuanzhongxinActivity.payMode) + "", "");
                                            return;
                                        }
                                        return;
                                    } else if (huiyuanzhongxinActivity.member.getMbid().equals("")) {
                                        StringFormatter.showAtGravity(new NumberEnterDialog(huiyuanzhongxinActivity, "请输入密码", "", new MemberActionCallback(this, 0)), 80, R.style.mystyle);
                                        return;
                                    } else {
                                        HttpRequest httpRequest2 = new HttpRequest(huiyuanzhongxinActivity);
                                        httpRequest2.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
                                        httpRequest2.callback = new MemberActionCallback(this, 1);
                                        if (huiyuanzhongxinActivity.payMode.equals("fix")) {
                                            httpRequest2.requestMemberPay("" + huiyuanzhongxinActivity.amount, huiyuanzhongxinActivity.member.getMbno(), "1");
                                            return;
                                        }
                                        httpRequest2.requestMemberPay("" + Float.valueOf(huiyuanzhongxinActivity.payMode), huiyuanzhongxinActivity.member.getMbno(), "1");
                                        return;
                                    }
                                } else if (!huiyuanzhongxinActivity.cardPending || !huiyuanzhongxinActivity.cardCode.equals(huiyuanzhongxinActivity.lastCardCode)) {
                                    new BackgroundTask(5, this).start();
                                    return;
                                } else {
                                    huiyuanzhongxinActivity.lastCardCode = "";
                                    return;
                                }
                            } else {
                                // what 3 asks for confirmation before issuing a card; only the
                                // positive button acts, through HuiyuanClickListener code 1, and
                                // the negative button just closes.
                                new AlertDialog.Builder(huiyuanzhongxinActivity).setTitle("提示").setMessage("是否要发卡?").setNegativeButton("取消", null).setPositiveButton("确定", new HuiyuanClickListener(this, 1)).show();
                                return;
                            }
                        } else if (!huiyuanzhongxinActivity.withdrawTemplate.equals("")) {
                            huiyuanzhongxinActivity.printReceipt(huiyuanzhongxinActivity.withdrawTemplate);
                            if (!huiyuanzhongxinActivity.pendingCode.equals("")) {
                                new AlertDialog.Builder(huiyuanzhongxinActivity).setTitle("提示").setMessage(huiyuanzhongxinActivity.pendingCode).setPositiveButton("确定", new HuiyuanClickListener(this, 0)).show().setCanceledOnTouchOutside(false);
                                return;
                            }
                            return;
                        } else if (!huiyuanzhongxinActivity.pendingCode.equals("")) {
                            new AlertDialog.Builder(huiyuanzhongxinActivity).setTitle("提示").setMessage(huiyuanzhongxinActivity.pendingCode).setPositiveButton("确定", new HuiyuanClickListener(this, 0)).show().setCanceledOnTouchOutside(false);
                            return;
                        } else {
                            return;
                        }
                    }
                    // what 5 is the post-operation refresh. It prints the receipt if any, reloads
                    // card or member info for the current page, and shows the message only when
                    // cardPending is off.
                    Dialog dialog3 = huiyuanzhongxinActivity.progressDialog;
                    if (dialog3 != null) {
                        dialog3.dismiss();
                    }
                    if (!huiyuanzhongxinActivity.withdrawTemplate.equals("")) {
                        huiyuanzhongxinActivity.printReceipt(huiyuanzhongxinActivity.withdrawTemplate);
                    }
                    // A zero memberCardBackend refreshes through submitDebit with an empty
                    // argument; any other value refreshes through queryCard.
                    if (AppConfig.memberCardBackend == 0) {
                        huiyuanzhongxinActivity.submitDebit("");
                    } else {
                        huiyuanzhongxinActivity.queryCard();
                    }
                    if (!huiyuanzhongxinActivity.pendingCode.equals("") && !huiyuanzhongxinActivity.cardPending) {
                        new AlertDialog.Builder(huiyuanzhongxinActivity).setTitle("提示").setMessage(huiyuanzhongxinActivity.pendingCode).setPositiveButton("确定", new DialogButtonListener(11)).show().setCanceledOnTouchOutside(false);
                        return;
                    }
                    return;
                } else {
                    // what 1 shows keyBuffer as a plain alert whose button uses
                    // DialogButtonListener code 10.
                    new AlertDialog.Builder(huiyuanzhongxinActivity).setTitle("提示").setMessage(huiyuanzhongxinActivity.keyBuffer).setPositiveButton("确定", new DialogButtonListener(10)).show();
                    return;
                }
            }
            case 7: {
                int what = message.what;
                // Kind 7 steps: 0 opens the payment dialog, 1 shows message, 2 finishes checkout,
                // 3 reports low card balance, 4 shows the card holder, 5 checks a coupon, 6
                // confirms a redemption, 7 reports a code payment, 8 is a payment timeout, 9 and
                // 10 start member payments; other values do nothing.
                JieSuanActivity jieSuanActivity = (JieSuanActivity) this.target;
                if (what == 0) {
                    // This handler is passed as the dialog's target, which is what lets
                    // handlePayResult reach this activity through two casts in its nonzero mode.
                    new SaoMiaoPayDialog(this, jieSuanActivity, jieSuanActivity.saoMiaoPay, jieSuanActivity.pendingPayMode).show();
                    return;
                } else if (what == 1) {
                    Dialog dialog4 = jieSuanActivity.progressDialog;
                    if (dialog4 != null) {
                        dialog4.dismiss();
                    }
                    // what 1 is the shared error display for message; the coupon check sends what
                    // 1 after setting message.
                    new AlertDialog.Builder(jieSuanActivity).setTitle("提示").setMessage(jieSuanActivity.message).setPositiveButton("确定", new DialogButtonListener(19)).show();
                    return;
                } else if (what == 2) {
                    Dialog dialog5 = jieSuanActivity.progressDialog;
                    if (dialog5 != null) {
                        dialog5.dismiss();
                    }
                    // The amount field is refreshed from the desk's payScPrice before the bill is
                    // built and printed.
                    jieSuanActivity.payAmountText.setText("" + DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice());
                    // The template bill is built before payMode gets its three trailing newlines,
                    // which separate the bill from the next printout.
                    String textBillString = DataStore.getInstance().getCurrentDesk().getTextBillString("mod2.txt", 0, true);
                    jieSuanActivity.payMode = jieSuanActivity.payMode + "\n\n\n";
                    // printBillCopy prints payMode on its own, in addition to the combined
                    // printout below.
                    if (jieSuanActivity.printBillCopy) {
                        jieSuanActivity.printReceipt(jieSuanActivity.payMode);
                    }
                    // A template containing "VB" is printed alone. Otherwise the template and
                    // payMode are printed as one job.
                    if (textBillString.contains("VB")) {
                        jieSuanActivity.printReceipt(textBillString);
                    } else {
                        StringBuilder billBuilder = StringFormatter.newBuilder(textBillString);
                        billBuilder.append(jieSuanActivity.payMode);
                        jieSuanActivity.printReceipt(billBuilder.toString());
                    }
                    // The result alert and sound appear only when resultMessage is not empty. The
                    // player is stopped if it is playing, then reset before setDataSource, prepare
                    // and start, which follows MediaPlayer's required state order. An IOException
                    // is only logged, and the alert stays up.
                    if (!jieSuanActivity.resultMessage.equals("")) {
                        new AlertDialog.Builder(jieSuanActivity).setTitle("结账提示").setMessage(jieSuanActivity.resultMessage).setPositiveButton("确定", new CheckoutDialogClick(this, 0)).show().setCanceledOnTouchOutside(false);
                        String soundPath = AppConfig.mediaDir + "结账完成.mp3";
                        if (func.fileExists(soundPath)) {
                            try {
                                if (jieSuanActivity.mediaPlayer.isPlaying()) {
                                    jieSuanActivity.mediaPlayer.stop();
                                }
                                jieSuanActivity.mediaPlayer.reset();
                                jieSuanActivity.mediaPlayer.setDataSource(soundPath);
                                jieSuanActivity.mediaPlayer.prepare();
                                jieSuanActivity.mediaPlayer.start();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    // Whether or not a result message was shown, the member token is cancelled and
                    // the desk payment cache is cleared after printing.
                    JieSuanActivity.cancelMemberToken(jieSuanActivity, DataStore.getInstance().getCurrentDesk());
                    JieSuanActivity.clearDeskPaymentCache(jieSuanActivity);
                    return;
                } else if (what != 3) {
                    if (what != 4) {
                        if (what != 5) {
                            if (what != 10) {
                                if (what != 6) {
                                    if (what != 7) {
                                        if (what != 8) {
                                            if (what != 9) {
                                                return;
                                            }
                                            // what 9: member payment at checkout. An empty mbid
                                            // asks for a password (MemberPayCallback 0); otherwise
                                            // requestMemberPay is sent for payScPrice with flag
                                            // "0" and callback 1.
                                            Dialog dialog6 = jieSuanActivity.progressDialog;
                                            if (dialog6 != null) {
                                                dialog6.dismiss();
                                            }
                                            Membership membership2 = DataStore.getInstance().membership;
                                            if (membership2.getMbid().equals("")) {
                                                StringFormatter.showAtGravity(new NumberEnterDialog(jieSuanActivity, "请输入密码", "", new MemberPayCallback(this, 0)), 80, R.style.mystyle);
                                                return;
                                            }
                                            HttpRequest httpRequest3 = new HttpRequest(jieSuanActivity);
                                            httpRequest3.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
                                            httpRequest3.callback = new MemberPayCallback(this, 1);
                                            httpRequest3.requestMemberPay(String.valueOf(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice()), membership2.getMbno(), "0");
                                            return;
                                        }
                                        // what 8 ends a pending code payment: the progress dialog,
                                        // payQueryTimer and countDownTimer are stopped, and a
                                        // short toast reports the timeout.
                                        Dialog dialog7 = jieSuanActivity.progressDialog;
                                        if (dialog7 != null) {
                                            dialog7.dismiss();
                                        }
                                        Timer timer = jieSuanActivity.payQueryTimer;
                                        if (timer != null) {
                                            timer.cancel();
                                        }
                                        CountDownTimer countDownTimer = jieSuanActivity.countDownTimer;
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        Toast.makeText(jieSuanActivity, "付款超时,请重新操作。", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // what 7: the toast checks codePayInfo for null, but the later
                                    // reads do not, so codePayInfo must be set, and the progress
                                    // dialog must exist. A non-empty print text is printed, and
                                    // status "1" opens the wait dialog.
                                    jieSuanActivity.progressDialog.dismiss();
                                    CodePay codePay = jieSuanActivity.codePayInfo;
                                    if (codePay != null) {
                                        Toast.makeText(jieSuanActivity, codePay.getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    if (!jieSuanActivity.codePayInfo.getPrint().equals("")) {
                                        jieSuanActivity.printReceipt(jieSuanActivity.codePayInfo.getPrint());
                                    }
                                    if (jieSuanActivity.codePayInfo.getStatus().equals("1")) {
                                        JieSuanActivity.showWaitDialog(jieSuanActivity);
                                        return;
                                    }
                                    return;
                                }
                                // what 6 confirms a redemption and shows the paid amount taken
                                // from cutInfo's cash.
                                Toast.makeText(jieSuanActivity, "核销成功.", Toast.LENGTH_SHORT).show();
                                jieSuanActivity.progressDialog.dismiss();
                                jieSuanActivity.paidAmountText.setVisibility(View.VISIBLE);
                                jieSuanActivity.paidAmountText.setText("已付金额:" + String.valueOf(jieSuanActivity.cutInfo.getCash()));
                                return;
                            }
                            // what 10: member payment through memberPay with flag "0" and
                            // payScPrice. When needVerifyCode is set, a code is asked for first
                            // through MemberPayCallback 2; otherwise the reply goes to
                            // CallbackDispatcher code 15 with the stored membership.
                            Dialog dialog10 = jieSuanActivity.progressDialog;
                            if (dialog10 != null) {
                                dialog10.dismiss();
                            }
                            if (jieSuanActivity.needVerifyCode) {
                                StringFormatter.showAtGravity(new NumberEnterDialog(jieSuanActivity, "请输入验证码或密码", "", new MemberPayCallback(this, 2)), 80, R.style.mystyle);
                                return;
                            }
                            HttpRequest httpRequest5 = new HttpRequest(jieSuanActivity);
                            httpRequest5.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
                            Membership membership4 = DataStore.getInstance().membership;
                            httpRequest5.callback = new CallbackDispatcher(this, membership4, 15, false);
                            httpRequest5.memberPay("0", membership4.getMbno(), String.valueOf(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice()), "");
                            return;
                        } else {
                            jieSuanActivity.progressDialog.dismiss();
                            // A requireamt of 0 means no minimum. For example, payScPrice 80 with
                            // requireamt 100 is rejected, while payScPrice 80 with requireamt 0
                            // goes on to the confirmation.
                            if (DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice() < jieSuanActivity.coInfo.getRequireamt() && jieSuanActivity.coInfo.getRequireamt() != 0.0f) {
                                jieSuanActivity.message = "未达到指定消费金额";
                                // The rejection is routed through message 1, which shows
                                // message.
                                jieSuanActivity.handler.sendEmptyMessage(1);
                                return;
                            }
                            // The coupon's name, number, validity, amount, time taken and stores
                            // are joined one per line for the confirmation; only the positive
                            // button acts, through CheckoutDialogClick code 1.
                            String couponText = "消费券名称:" + jieSuanActivity.coInfo.getName() + "\n消费券号:" + jieSuanActivity.coInfo.getNo() + "\n有效期:" + jieSuanActivity.coInfo.getVdate() + "\n金额:" + jieSuanActivity.coInfo.getCash() + "\n领用时间:" + jieSuanActivity.coInfo.getTime() + "\n可用门店:" + jieSuanActivity.coInfo.getStore();
                            new AlertDialog.Builder(jieSuanActivity).setTitle("确认使用本消费券?").setMessage(couponText).setPositiveButton("确定", new CheckoutDialogClick(this, 1)).setNegativeButton("取消", null).show();
                            return;
                        }
                    } else {
                        // what 4 shows the current card's holder name and balance from the shared
                        // DataStore card.
                        jieSuanActivity.vipCardShowText.setVisibility(View.VISIBLE);
                        jieSuanActivity.vipCardShowText.setText("会员卡持卡人:" + DataStore.getInstance().currentCard.getCustomerName() + "  余额:" + DataStore.getInstance().currentCard.getCardMoney());
                        return;
                    }
                } else {
                    jieSuanActivity.progressDialog.dismiss();
                    // what 3 compares the card balance with getHykPayScPrice, not payScPrice. The
                    // pattern ####.## keeps at most two decimals and drops trailing zeros, so a
                    // balance of 12.5 against 30 shows 12.5, 30 and a shortfall of 17.5.
                    float cardMoney = DataStore.getInstance().currentCard.getCardMoney();
                    DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                    new AlertDialog.Builder(jieSuanActivity).setTitle("抱歉，您的余额不足以支付！").setMessage("余额:" + new DecimalFormat("####.##").format(cardMoney) + "元\n需支付金额:" + new DecimalFormat("####.##").format(currentDesk.getDeskDetailInfo().getHykPayScPrice()) + "元\n还差" + new DecimalFormat("####.##").format(currentDesk.getDeskDetailInfo().getHykPayScPrice() - cardMoney) + "元").setPositiveButton("确定", new DialogButtonListener(20)).show();
                    return;
                }
            }
            case 8: {
                if (message.what == 0) {
                    // Kind 8, what 0: each item adds a line with its table, dish, quantity and
                    // unit to statusText. statusText is not cleared here, so lines add up across
                    // messages. The sound and the alert, built on the shared appContext, happen
                    // only when the list is not empty.
                    LunXunActivity lunXunActivity = (LunXunActivity) this.target;
                    if (lunXunActivity.itemList.size() > 0) {
                        for (int index = 0; index < lunXunActivity.itemList.size(); index++) {
                            lunXunActivity.statusText = lunXunActivity.statusText + "桌台:" + ((YiChuCai) lunXunActivity.itemList.get(index)).getTaihao() + "   " + ((YiChuCai) lunXunActivity.itemList.get(index)).getCaipin() + ((YiChuCai) lunXunActivity.itemList.get(index)).getQty() + ((YiChuCai) lunXunActivity.itemList.get(index)).getDanwei() + "已出菜\n";
                        }
                        lunXunActivity.clearPlayer.start();
                        new AlertDialog.Builder(LunXunActivity.appContext).setTitle("提示").setMessage(lunXunActivity.statusText).setNegativeButton("确定", new DialogDismissListener(0)).show();
                    }
                }
                return;
            }
            case 9: {
                if (message.what == 0) {
                    android.util.Log.e("MainActivity", "MainActivity11111111111111");
                    throw null;
                }
                return;
            }
            case 10: {
                if (message.what == 0) {
                    android.util.Log.e("OrderedDishesActivity", "OrderedDishesActivity11111111111111");
                    throw null;
                }
                return;
            }
            // Kinds 11 and 12 are handled by the private helpers above.
            case 11:
                handlePayResult(message);
                return;
            case 12:
                handleDialogMessage(message);
                return;
            default: {
                // Default kind: the Bundle decides the outcome. A "data" key is a response body;
                // otherwise "error" is shown; otherwise the pair statusCodeError and
                // statusCodeErrorNumber shows the status text; and a bundle with none of these
                // shows a fixed configuration message.
                Bundle data = message.getData();
                HttpRequest task = (HttpRequest) this.target;
                if (!data.containsKey("data")) {
                    if (data.containsKey("error")) {
                        Toast.makeText(task.activity, data.getString("error"), Toast.LENGTH_LONG).show();
                    } else if (!data.containsKey("statusCodeError") || !data.containsKey("statusCodeErrorNumber")) {
                        Toast.makeText(task.activity, "Misconfigured code", Toast.LENGTH_LONG).show();
                    } else {
                        data.getInt("statusCodeErrorNumber");
                        Toast.makeText(task.activity, data.getString("statusCodeError"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A present "data" key with a null value is delivered as a null JSONObject
                    // rather than as a string.
                    String body = data.getString("data");
                    if (body != null) {
                        try {
                            // The body's first non-blank character chooses the payload type. "{"
                            // gives a JSONObject, "[" gives a JSONArray, and anything else is
                            // delivered as the raw string. An empty body fails as JSON.
                            if (body.trim().isEmpty() || body.trim().startsWith("{")) {
                                JSONObject jsonObject = new JSONObject(body);
                                task.method.equalsIgnoreCase("get");
                                task.deliver(jsonObject);
                            } else if (body.trim().startsWith("[")) {
                                JSONArray jsonArray = new JSONArray(body);
                                task.method.equalsIgnoreCase("get");
                                task.deliver(jsonArray);
                            } else {
                                task.method.equalsIgnoreCase("get");
                                task.deliver(body);
                            }
                        } catch (JSONException e3) {
                            // On a parse failure nothing is delivered; the exception message is
                            // shown as a toast, and the reset below still runs.
                            e3.printStackTrace();
                            String errorText = e3.getMessage();
                            Toast.makeText(task.activity, errorText, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        task.deliver((JSONObject) null);
                    }
                }
                // Each path through the default branch ends here: loadingText is restored,
                // callback, requestData and params are cleared, and the activity's indeterminate
                // progress indicator is hidden.
                task.loadingText = "Loading...";
                task.callback = null;
                task.requestData = null;
                task.params = new ArrayList<>();
                task.activity.setProgressBarIndeterminateVisibility(false);
                // loadingText was just set, so this check passes here. The dialog is dismissed
                // only while it is showing, and an IllegalArgumentException from dismiss is
                // ignored so the handler does not crash.
                if (task.loadingText != null) {
                    Dialog progress = task.progressDialog;
                    if (progress != null && progress.isShowing()) {
                        try {
                            task.progressDialog.dismiss();
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                }
                return;
            }
        }
    }
}
