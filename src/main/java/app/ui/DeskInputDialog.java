/*
 * Finishes the reservation dialog's confirm step in one of two ways chosen by mode, and first and
 * second hold different objects in each. Mode 0 treats first as the CoverActivity and second as a
 * DeskInfo: it opens the desk on the server, reloads its detail and starts the menu. Any other
 * mode treats first as a DeskOpenStep and second as an RxJava ObservableEmitter. It copies the
 * form fields into the step's desk detail and emits that desk once before completing.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.MainActivity;

import app.datastore.DataStore;
import app.format.PriceFormatter;
import app.handler.DialogButtonListener;
import server.ServerClient;

public final class DeskInputDialog extends ReservationDialog {
    /**
     * A value of 0 selects the server desk-open path, and any other value selects the emitter
     * path, so the types passed as first and second must match the mode.
     */
    public final int mode;
    public final Object first;
    public final Object second;

    public DeskInputDialog(Object f, Context con, DeskInfo deskInfo, Object s, int m) {
        super(con, deskInfo);
        mode = m;
        first = f;
        second = s;
    }

    @Override
    public final void onConfirm() {
        switch (mode) {
            case 0:
                Context context = this.context;
                CoverActivity ca = (CoverActivity) first;
                // An empty client count becomes 1. Here parseInt needs plain digits, while the
                // other path parses the text through PriceFormatter.toFloat.
                if (clientNumEdit.getText().toString().equals("")) {
                    ((DeskInfo) second).getDeskDetailInfo().setmClientNum(1);
                } else {
                    ((DeskInfo) second).getDeskDetailInfo().setmClientNum(Integer.parseInt(clientNumEdit.getText().toString()));
                }
                String memo = memoEdit.getText().toString();
                try {
                    // A ServerMsgException thrown in this block skips the navigation and shows the
                    // server's message in an alert.
                    ServerClient.getInstance().openDesk(((DeskInfo) second), memo, qrCode);
                    DeskDetailInfo deskDetailInfo = CoverActivity.getDeskDetail(context, ((DeskInfo) second));
                    ((DeskInfo) second).setDeskDetailInfo(deskDetailInfo);
                    DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                    // The count is applied again to the store's current desk, which is not
                    // necessarily the same object as second.
                    if (clientNumEdit.getText().toString().equals("")) {// 用户未输入人数，自动设置为1
                        currentDesk.getDeskDetailInfo().setmClientNum(1);
                    } else {// 用户输入
                        currentDesk.getDeskDetailInfo().setmClientNum(Integer.parseInt(clientNumEdit.getText().toString()));
                    }
                    DataStore.getInstance().setCurrentDesk(currentDesk);
                    ca.startActivity(new Intent(ca, MainActivity.class));
                } catch (ServerMsgException e) {
                    new AlertDialog.Builder(context)
                            .setTitle("失败")
                            .setMessage(e.getMessage())
                            .setPositiveButton("确定",
                                    new DialogButtonListener(3))
                            .show();
                }
                // The dialog is dismissed after both success and failure.
                dismiss();
                break;
            default:
                // 保存输入信息
                if (clientNumEdit.getText().toString().equals("")) {
                    ((DeskOpenStep) first).deskInfo.getDeskDetailInfo().setmClientNum(1);
                } else {
                    ((DeskOpenStep) first).deskInfo.getDeskDetailInfo().setmClientNum((int) PriceFormatter.toFloat(clientNumEdit.getText().toString()));
                }
                dismiss();
                ((DeskOpenStep) first).deskInfo.getDeskDetailInfo().setmMemo(memoEdit.getText().toString());
                ((DeskOpenStep) first).deskInfo.getDeskDetailInfo().setQr(qrCode);
                ((DeskOpenStep) first).deskInfo.getDeskDetailInfo().setMtle(titleEdit.getText().toString());
                ((DeskOpenStep) first).deskInfo.getDeskDetailInfo().setmCustomer(customerName);
                dismiss();
                // The emitter receives exactly one desk and then completes, so a subscriber sees a
                // single value.
                io.reactivex.Emitter emitter = (io.reactivex.ObservableEmitter) second;
                emitter.onNext(((DeskOpenStep) first).deskInfo);
                emitter.onComplete();
        }
    }
}
