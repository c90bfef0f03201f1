/*
 * Turns a tap on a bill row into a "finished?" confirmation for the dish at that position in the
 * host's desk dish list, so the adapter's rows must stay in the same order as that list. The
 * picked dish goes into a static field on KitchenNotifyDialogFragment, which is shared by all
 * instances and replaced by every tap. The OK button hands action code 17 and this listener to
 * MultiActionClickListener.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.bstupos.dishes.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnolor.dishes.adapter.BillItemAdapter;

import app.handler.MultiActionClickListener;

public final class BillItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final KitchenNotifyDialogFragment host;
    public final BillItemAdapter adapter;

    public BillItemClickListener(KitchenNotifyDialogFragment host, BillItemAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        KitchenNotifyDialogFragment host = this.host;
        // This is assigned before the state check, so even a tap that shows no dialog replaces the
        // shared dish.
        KitchenNotifyDialogFragment.currentDish = (DeskDishInfo)
                host.desk.getDeskDetailInfo().getmDeskDishInfos().get(position);
        // 状态不为 101/3/102/4 且数量大于 0 时才弹出确认框
        if (KitchenNotifyDialogFragment.currentDish.getmState() != 101
                && KitchenNotifyDialogFragment.currentDish.getmState() != 3
                && KitchenNotifyDialogFragment.currentDish.getmState() != 102
                && KitchenNotifyDialogFragment.currentDish.getmState() != 4
                && !(KitchenNotifyDialogFragment.currentDish.getmCount() <= 0.0F)) {
            // The dialog is reached only for a positive count: 0.5 passes, while 0 or -1 does not.
            new AlertDialog.Builder(host.requireContext())
                    .setTitle("提示")
                    .setMessage(KitchenNotifyDialogFragment.currentDish.getmDishInfoName() + " 已完成？")
                    .setPositiveButton(R.string.ok_button_label, new MultiActionClickListener(17, this))
                    .setNegativeButton(R.string.cancel_button_label, new CancelDialogListener())
                    .show();
        }
    }
}
