/*
 * One positive-button listener serves many dialogs. mode, set at construction, picks the branch,
 * and each branch casts owner and extra to the types it expects. The listener therefore has to be
 * built with the matching objects, or the cast fails at click time. The branches cover a coupon
 * write-off, a report date, a hand-typed coupon check, reservation fields, a cash submit, a
 * deposit withdrawal, a set-meal rename, a login-guarded recording switch, a gift count and
 * loading a saved plan. Several branches hand their reply to another callback that holds this
 * listener.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.checkout.AppConfig;
import app.checkout.DeskOrderCallback;
import app.datastore.DataStore;
import app.dishes.ActionDispatcher;
import app.dispatch.CallbackDispatcher;
import app.order.FbsmartClient;
import app.format.PriceFormatter;

import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.PlutusSetMeaDialog;
import com.dalnolor.dishes.SetActivity;
import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.Co;
import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.Deposit;
import com.jaltavio.emenulib.vo.UserInfo;
import com.jaltavio.rest.guopan.PayData;

import server.ServerClient;

import java.util.ArrayList;

/**
 * The positive button of a confirmation or picker dialog. mode picks the action; owner is the
 * object that opened the dialog and extra the value the dialog was opened for.
 */
public final class CheckoutHost implements DialogInterface.OnClickListener {
    public final Object owner;
    public final int mode;
    public final Object extra;

    public CheckoutHost(Object owner, int mode, Object extra) {
        this.owner = owner;
        this.mode = mode;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes 2 and 12, and any value without a case, fall to default and do nothing.
        switch (mode) {
            case 0: {
                // Write off the coupon that co_check found; the reply comes to ActionDispatcher's
                // default branch.
                CallbackDispatcher dispatcher = (CallbackDispatcher) owner;
                // extra must be the Co found by the check. Its number and cash value are written
                // off against the current desk's detail info.
                Co co = (Co) extra;
                ((FbsmartClient) dispatcher.payload).cutCoupon(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo(),
                        co.getNo(), co.getCash(), new ActionDispatcher(27, this));
                break;
            }
            case 1: {
                SalesmanReportFragment fragment = (SalesmanReportFragment) owner;
                // The shared buffer is emptied first, so repeated picks do not run together. %02d
                // pads month and day, so month 3 and day 9 print as "03" and "09".
                fragment.dateBuffer.delete(0, fragment.dateBuffer.length());
                fragment.dateBuffer.append(String.format("%d-%02d-%02d", fragment.year, fragment.month, fragment.day));
                ((TextView) extra).setText(fragment.dateBuffer);
                dialog.dismiss();
                break;
            }
            case 3: {
                // A coupon number typed by hand is checked like a scanned one.
                HuiyuanzhongxinActivity activity = (HuiyuanzhongxinActivity) owner;
                String code = ((EditText) extra).getText().toString().trim();
                if (code.equals("")) {
                    Toast.makeText(activity, "请输入消费券号。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed code is checked with the activity's default id as the second value.
                activity.checkCode(code, HuiyuanzhongxinActivity.defaultId);
                break;
            }
            case 4: {
                // The booker's name fills the reservation name and becomes the customer.
                ModifyDeskDialog deskDialog = ((ReservationDialogClickListener) owner).owner;
                // which is the index of the tapped row, so extra must be the same list the dialog
                // showed, in the same order.
                UserInfo user = (UserInfo) ((ArrayList) extra).get(which);
                deskDialog.reserveTimeInput.setText(user.getName());
                // The booker's name also goes into remarkText, not only into the visible field.
                deskDialog.remarkText = user.getName();
                break;
            }
            case 5: {
                // The waiter field holds the chosen waiter's id, which the submit sends.
                ModifyDeskDialog deskDialog = ((ReservationDialogClickListener) owner).owner;
                UserInfo user = (UserInfo) ((ArrayList) extra).get(which);
                // The field shows the waiter's id, not their name.
                deskDialog.numberInput.setText(user.getId());
                break;
            }
            case 6: {
                ModifyDeskDialog deskDialog = ((ReservationDialogClickListener) owner).owner;
                // extra must be the same array the dialog listed, indexed by the tapped row.
                deskDialog.seatInput.setText(((String[]) extra)[which]);
                break;
            }
            case 7: {
                // GUOPAN cash receipt: the order is submitted as paid in cash.
                OrderedDishesActivity activity = (OrderedDishesActivity) owner;
                // An empty CustomCardInfo goes with the order, and the reply goes to a
                // ResultCallback in mode 22 that holds this listener.
                activity.submitOrder((DeskInfo) extra, new CustomCardInfo(), new ResultCallback(22, this));
                break;
            }
            case 8: {
                // Deposit withdrawal confirmed without a verification code.
                PayResultSubscriber subscriber = (PayResultSubscriber) owner;
                // The deposit dialog is reached through the subscriber's target, while the chosen
                // Deposit is stored in the subscriber's dialog field.
                com.dalnolor.dishes.PlutusDepositOutDialog depositDialog = ((DepositOutItemClickListener) subscriber.target).dialog;
                DeskInfo deskInfo = (DeskInfo) extra;
                Deposit deposit = (Deposit) subscriber.dialog;
                depositDialog.depositRepository.writeOff(deskInfo.getId(), "CJ", deposit.getCode(), "",
                        new DepositOutCallback(depositDialog, deskInfo, deposit));
                // The screen is refreshed as soon as the request starts; the reply itself is
                // handled by DepositOutCallback.
                depositDialog.updateUi();
                break;
            }
            case 9: {
                // The entered name becomes the set meal's dish name.
                PlutusSetMeaDialog setMealDialog = ((SetMealClickListener) owner).dialog;
                String name = ((EditText) extra).getText().toString().trim();
                // An empty or blank name leaves the dish name and price view as they were.
                if (!name.equals("")) {
                    setMealDialog.dish.setmDishInfoName(name);
                    setMealDialog.updatePriceView();
                }
                break;
            }
            case 10: {
                // The recording switch may only be changed with a staff login the back-end
                // accepts.
                final SetActivity activity = ((SetClickListener) owner).activity;
                DialogBuilder builder = (DialogBuilder) extra;
                // Both texts are read into final locals, so the worker thread uses the values as
                // they stood at the click.
                final String user = ((EditText) builder.loginNameEdit).getText().toString().trim();
                final String password = ((EditText) builder.passwordEdit).getText().toString().trim();
                dialog.dismiss();
                // The login call runs on its own thread. Its result returns to the main thread
                // through runOnUiThread, because recordToggle is a view.
                new Thread() {
                    @Override
                    public void run() {
                        boolean granted;
                        try {
                            granted = ServerClient.getInstance().login(user, password);
                        } catch (ServerMsgException e) {
                            // A ServerMsgException counts as a refusal. When login succeeds, the
                            // switch flips from whatever state it shows at that moment.
                            granted = false;
                        }
                        final boolean ok = granted;
                        activity.runOnUiThread(() -> {
                            if (ok) {
                                activity.recordToggle.setChecked(!activity.recordToggle.isChecked());
                            } else {
                                Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }.start();
                break;
            }
            case 11: {
                // Gift quantity confirmed: the entered count is given away.
                PayResultCallback callback = (PayResultCallback) owner;
                // The count is stored on the callback before refundDish runs, so it is in place
                // for the give-away.
                callback.amount = PriceFormatter.toFloat(((EditText) extra).getText().toString());
                callback.refundDish();
                break;
            }
            case 13: {
                // Open a saved plan: its dishes are loaded into a pre-order desk, which then opens.
                PlanListDialog planDialog = (PlanListDialog) owner;
                PayData plan = (PayData) extra;
                // The pre-order desk is made current before the request starts, and
                // DeskOrderCallback receives that same desk object.
                DeskInfo desk = new DeskInfo(AppConfig.takeoutDeskId, "预点", "", 100, "");
                DataStore.getInstance().setCurrentDesk(desk);
                // The plan's dishes are requested under "plandish" with the plan id.
                new FbsmartClient((Activity) planDialog.getActivity()).requestTreeData("plandish", plan.getId(),
                        new DeskOrderCallback(planDialog, desk));
                break;
            }
            default:
                break;
        }
    }
}
