/*
 * Runs one of six follow-up actions once a login check passes, chosen by which constructor built
 * the task. Each constructor calls the LoginGate constructor with false, then stores a kind code
 * and the object the action needs. onLoggedIn switches on that code and casts target back to the
 * matching type. Kinds 0, 1 and 5 set DataStore's online flag and confirm the login in the UI.
 * Kinds 2 and 3 open a DeskActionDialog, and kind 4 sends the current desk's guest count to the
 * server.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Toast;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.OrderedDishesActivity;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.dispatch.CallbackDispatcher;
import app.handler.DialogButtonListener;
import dialog.LoginGate;
import server.ServerClient;

public final class ActionTask extends LoginGate {

    /**
     * Selects the branch in onLoggedIn, and the cast of target there must match it, so each
     * constructor sets kind and target together and neither changes afterwards.
     */
    public final int kind;
    public final Object target;

    public ActionTask(MainActivity mainActivity) {
        super(false);
        kind = 2;
        target = mainActivity;
    }

    /**
     * The marker byte is not stored; it only picks this overload, which gives kind 1 instead of
     * kind 0 for the same listener type.
     */
    public ActionTask(CoverButtonListener coverButtonListener, byte marker) {
        super(false);
        kind = 1;
        target = coverButtonListener;
    }

    /**
     * Same marker pattern: this gives kind 5, which onLoggedIn handles in its default branch.
     */
    public ActionTask(OrderActionListener orderActionListener, byte marker) {
        super(false);
        kind = 5;
        target = orderActionListener;
    }

    public ActionTask(CoverButtonListener coverButtonListener) {
        super(false);
        kind = 0;
        target = coverButtonListener;
    }

    public ActionTask(OrderActionListener orderActionListener) {
        super(false);
        kind = 3;
        target = orderActionListener;
    }

    public ActionTask(CallbackDispatcher c) {
        super(false);
        kind = 4;
        target = c;
    }

    @Override
    public final void onLoggedIn() {
        final TaskWithOwner t;
        switch (kind) {
            case 0: {
                DataStore.getInstance().online = true;
                CoverButtonListener coverListener = (CoverButtonListener)target;
                new AlertDialog.Builder(coverListener.activity)
                        .setTitle("登录成功")
                        .setMessage("已成功登录")
                        .setPositiveButton("确定", new DialogButtonListener(1))
                        .show();
                // Refreshes the shown waiter name now that the login has succeeded.
                coverListener.activity.loginNameTv.setText(CoverActivity.buildWaiterName());
                return;
            }
            case 1: {
                DataStore.getInstance().online = true;
                // Only the edition string compared here gets the toast; every edition then starts
                // HuiyuanzhongxinActivity.
                boolean isDoggiCard = AppConfig.edition.equals("DOGGICARD");
                CoverButtonListener coverButtonListener = (CoverButtonListener) target;
                if (isDoggiCard) {
                    Toast.makeText(coverButtonListener.activity, "销售员登录成功", Toast.LENGTH_SHORT).show();
                }
                Intent intent = new Intent(coverButtonListener.activity, HuiyuanzhongxinActivity.class);
                coverButtonListener.activity.startActivity(intent);
                return;
            }
            case 2: {
                // Unlike kinds 0, 1 and 5, the two dialog kinds leave DataStore's online flag
                // unchanged; the dialog modes differ, 3 here and 5 for kind 3.
                DeskActionDialog dialog = new DeskActionDialog(this, (MainActivity)target,3);
                dialog.show();
                return;
            }
            case 3: {
                OrderActionListener order = (OrderActionListener)target;
                new DeskActionDialog(this,order.activity,5).show();
                return;
            }
            case 4: {
                try {
                    // Sends the guest count already stored on the current desk's detail; a
                    // ServerMsgException is shown in a dialog instead of propagating.
                    ServerClient.getInstance().setDeskPeoples(DataStore.getInstance().getCurrentDesk(), DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmClientNum());
                } catch (ServerMsgException e) {
                    // The error dialog needs an activity, so the dispatcher's host must be a
                    // TaskWithOwner whose owner's target is an OrderedDishesActivity, or these
                    // casts throw.
                    t = (TaskWithOwner) ((CallbackDispatcher)target).host;
                    new AlertDialog.Builder((OrderedDishesActivity)t.owner.target)
                            .setTitle("提示")
                            .setMessage(e.getMessage())
                            .setPositiveButton("确定", new DialogDismissListener(16))
                            .show();
                }
                return;
            }
            default: {
                DataStore.getInstance().online = true;
                OrderActionListener orderActionListener = (OrderActionListener) target;
                new AlertDialog.Builder(orderActionListener.activity)
                        .setTitle("登录成功")
                        .setMessage("已成功登录")
                        .setPositiveButton("确定", new DialogDismissListener(22))
                        .show();
                orderActionListener.activity.refreshLoginState();
                return;
            }

        }
    }
}
