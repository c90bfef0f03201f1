/*
 * Sends the two trimmed dialog inputs for the current desk to the server, reloads that desk's
 * detail, then refreshes the ordered-dishes screen and shows any server reply or failure. Both
 * methods reach the activity through holder.owner, a TaskWithOwner whose owner.target must be an
 * OrderedDishesActivity, or the casts throw.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.OrderedDishesActivity;

import java.lang.reflect.Field;

import app.datastore.DataStore;
import app.order.DialogListener;
import server.ServerClient;

/**
 * The refresh step makes the server calls and leaves its outcome in resultMessage and the host's
 * pendingText. onShow reads both, so it must run after the refresh.
 */
public final class DishDialogCallback implements DialogListener {

    public final DialogInterface dialog;
    public final DialogButtonClickListener holder;

    /**
     * Starts empty so the equals check in onShow never sees null; any non-empty value makes onShow
     * open a prompt dialog.
     */
    public String resultMessage;

    public DishDialogCallback(DialogButtonClickListener holder, DialogInterface dialog) {
        this.holder = holder;
        this.dialog = dialog;

        resultMessage = "";
    }

    @Override
    public void onExecute() {
        // The activity's pendingText is cleared before the call so onShow shows only a failure
        // from this run; only a ServerMsgException fills it again.
        DialogButtonClickListener holder = this.holder;

        ((OrderedDishesActivity) ((TaskWithOwner) holder.owner).owner.target).pendingText = "";
        try {
            // If getDeskDetail throws after this call succeeds, the reply stored here is kept, so
            // onShow can show both the reply and the failure dialog.
            resultMessage = ServerClient.getInstance().rebateXiaof(
                    DataStore.getInstance().getCurrentDesk(),
                    ((EditText) holder.input).getText().toString().trim(),
                    ((EditText) holder.data).getText().toString().trim(),
                    ""
            );
            DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
            DeskDetailInfo detailInfo = ServerClient.getInstance()
                    .getDeskDetail(DataStore.getInstance().getCurrentDesk());
            // A null detail from the server leaves the desk's old detail in place.
            if (detailInfo != null) {
                // Dishes in state 101 on the old detail are appended to the freshly fetched list
                // before it replaces the old one; e.g. an old list of four with one such dish adds
                // that one dish at the end of the new list.
                for (DeskDishInfo info : deskInfo.getDeskDetailInfo().getmDeskDishInfos()) {
                    if (info.getmState() == 101) {
                        detailInfo.getmDeskDishInfos().add(info);
                    }
                }
                deskInfo.setDeskDetailInfo(detailInfo);
            }
        } catch (ServerMsgException e) {
            ((OrderedDishesActivity) ((TaskWithOwner) holder.owner).owner.target).pendingText = e.getMessage();
        }
    }

    @Override
    public void onShow() {
        DialogInterface dialog = this.dialog;
        DialogButtonClickListener holder = this.holder;

        ((OrderedDishesActivity) ((TaskWithOwner) holder.owner).owner.target).adapter.notifyDataSetChanged();
        try {
            // Writes true into the mShowing field declared on the dialog's superclass; any
            // reflection failure is only printed and the rest of onShow still runs.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TaskWithOwner task = (TaskWithOwner) holder.owner;
        Context c = (OrderedDishesActivity) task.owner.target;
        InputMethodManager imm = (InputMethodManager) c
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(1, 0);
        ((OrderedDishesActivity) task.owner.target).refreshTotal();

        if (!resultMessage.equals("")) {
            new AlertDialog.Builder((OrderedDishesActivity) task.owner.target)
                .setTitle("提示")
                .setMessage(resultMessage)
                .setPositiveButton("确定", new DialogDismissListener(11))
                .show();
        }

        // Checked independently of resultMessage, so both dialogs may open one after the other.
        if (!((OrderedDishesActivity) task.owner.target).pendingText.equals("")) {
            new AlertDialog.Builder((OrderedDishesActivity) task.owner.target)
                    .setTitle("失败")
                    .setMessage(((OrderedDishesActivity) task.owner.target).pendingText)
                    .setPositiveButton("确定", new DialogDismissListener(12))
                    .show();
        }
    }
}
