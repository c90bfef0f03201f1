/*
 * Handles the member-center screen's buttons, with one listener per button and action choosing the
 * branch. Most branches start a charge with a type code through startCharge, or start a debit.
 * Others reset the activity's card state and then open a card reader, a number-entry dialog or a
 * scan dialog. Entry dialogs and the scanner report back through ResultCallback, which holds this
 * listener and a code telling which action produced the value.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import app.checkout.AppConfig;
import app.checkout.NumberEnterDialog;
import app.dishes.StringFormatter;
import app.handler.DialogButtonListener;
import app.handler.MultiActionClickListener;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;

public final class MemberCenterClickListener2 implements View.OnClickListener {
    /**
     * Fixed per instance; values without a case fall through to the default charge code 10.
     */
    public final int action;
    public final HuiyuanzhongxinActivity activity;

    public MemberCenterClickListener2(HuiyuanzhongxinActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HuiyuanzhongxinActivity act = this.activity;
        switch (this.action) {
            // The charge branches differ only in the code: 11 for actions 0, 7 and 9; 12 for
            // action 6; 10 for 8, 13, 15 and the default; 1 for action 16.
            case 0:
                HuiyuanzhongxinActivity.startCharge(act, "11");
                return;
            case 1:
                // Card-reading actions 1, 2 and 4 first clear the last card code and the pending
                // flag, mark the activity busy and reset the pay mode to 0, non-fixed, so each
                // read starts from the same state.
                act.lastCardCode = "";
                act.cardPending = false;
                act.busy = true;
                act.payMode = "0";
                act.isFixed = false;
                act.launchCardReader();
                return;
            case 2: {
                act.lastCardCode = "";
                act.cardPending = false;
                act.busy = true;
                act.payMode = "0";
                act.isFixed = false;
                // Manual card number entry reports through ResultCallback code 0.
                DialogCancelListener cancelListener = new DialogCancelListener(0);
                ResultCallback resultListener = new ResultCallback(0, this);
                NumberEnterDialog dialog = new NumberEnterDialog(act, cancelListener, "请输入卡号", "", resultListener);
                StringFormatter.showInputDialog(dialog, 80, R.style.mystyle);
                return;
            }
            case 3:
                // Outside the DOGGICARD edition this action does nothing. Inside it, the popup is
                // toggled, shown 1 px below the more button.
                if (AppConfig.edition.equals("DOGGICARD")) {
                    PopupWindow popup = act.loadingDialog;
                    Button moreButton = act.moreButton;
                    if (!popup.isShowing()) {
                        popup.showAsDropDown(moreButton, 0, 1);
                    } else {
                        popup.dismiss();
                    }
                }
                return;
            case 4:
                act.lastCardCode = "";
                act.cardPending = false;
                act.busy = true;
                act.payMode = "0";
                act.isFixed = false;
                // Scanning a member code reports through ResultCallback code 1.
                ScanFragment scanFragment = new ScanFragment();
                scanFragment.setScanConfig("扫一扫会员码", new ResultCallback(1, this));
                scanFragment.show(act.getSupportFragmentManager(), "dialog_fragment");
                return;
            case 5:
                act.lastCardCode = "";
                act.busy = true;
                HuiyuanzhongxinActivity.startDebit(act, true, true);
                return;
            case 6:
                HuiyuanzhongxinActivity.startCharge(act, "12");
                return;
            case 7:
                HuiyuanzhongxinActivity.startCharge(act, "11");
                return;
            case 8:
                HuiyuanzhongxinActivity.startCharge(act, "10");
                return;
            case 9:
                HuiyuanzhongxinActivity.startCharge(act, "11");
                return;
            case 10:
                // The poll timer, if there is one, is cancelled before the activity finishes.
                if (act.pollTimer != null) {
                    act.pollTimer.cancel();
                }
                act.finish();
                return;
            case 11:
                act.lastCardCode = "";
                act.cardPending = false;
                // Fixed-price debit applies when the fix_debit preference is true or a food name
                // is set: the pay mode becomes fix and the scan-pay dialog opens with amount 0.
                // Otherwise the amount is asked for and returned with code 2. Action 12 does the
                // same, using the activity's amount and code 3.
                if (act.asc.getBoolean("fix_debit", false) || !act.foodName.equals("")) {
                    act.payMode = "fix";
                    act.isFixed = true;
                    act.showScanPayDialog("0");
                    return;
                }
                ResultCallback resultListener = new ResultCallback(2, this);
                NumberEnterDialog dialog = new NumberEnterDialog(act, "请输入消费金额", "", resultListener);
                StringFormatter.showInputDialog(dialog, 80, R.style.mystyle);
                return;
            case 12:
                act.lastCardCode = "";
                act.cardPending = false;
                if (act.asc.getBoolean("fix_debit", false) || !act.foodName.equals("")) {
                    act.payMode = "fix";
                    act.isFixed = true;
                    act.showScanPayDialog("" + act.amount);
                    return;
                }
                // resultListener and dialog are the variables declared under action 11. The switch
                // body is one scope, so this branch assigns them instead of declaring new ones.
                resultListener = new ResultCallback(3, this);
                dialog = new NumberEnterDialog(act, "请输入消费金额", "", resultListener);
                StringFormatter.showInputDialog(dialog, 80, R.style.mystyle);
                return;
            case 13:
                HuiyuanzhongxinActivity.startCharge(act, "10");
                return;
            case 14:
                // A card counts as unread only when both the member number and the id are empty.
                // In that case the user is told to read a card first; otherwise they are asked to
                // confirm returning the card, which MultiActionClickListener handles with code 11.
                boolean noCard = act.member.getMbno().equals("") && act.member.getId().equals("");
                if (noCard) {
                    new AlertDialog.Builder(act)
                            .setTitle("提示")
                            .setMessage("请先读卡")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogButtonListener(13))
                            .show();
                } else {
                    new AlertDialog.Builder(act)
                            .setTitle("提示")
                            .setMessage("是否确定要退卡?")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new MultiActionClickListener(11, this))
                            .show();
                }
                return;
            case 15:
                HuiyuanzhongxinActivity.startCharge(act, "10");
                return;
            case 16:
                HuiyuanzhongxinActivity.startCharge(act, "1");
                return;
            case 17:
                act.lastCardCode = "";
                // Action 5 leaves cardPending unchanged and passes true as the last startDebit
                // argument. This action instead sets cardPending from the fix_debit preference and
                // passes false.
                act.cardPending = act.asc.getBoolean("fix_debit", false);
                act.busy = true;
                HuiyuanzhongxinActivity.startDebit(act, true, false);
                return;
            default:
                HuiyuanzhongxinActivity.startCharge(act, "10");
                return;
        }
    }
}
