/*
 * Asks for confirmation before acting on a row of a PlanListDialog. A click on a child view of a
 * row offers deletion, and a click on the row itself offers editing. Both messages show the
 * PayData id. On confirm, SetMealSelectListener gets the dialog and position, or CheckoutHost gets
 * the dialog, code 13 and the PayData.
 */
package app.checkout;

import android.app.AlertDialog;
import android.view.View;

import app.ui.CheckoutHost;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.rest.guopan.PayData;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class PlanItemClickListener implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    public final PlanListDialog dialog;

    public PlanItemClickListener(PlanListDialog planListDialog) {
        this.dialog = planListDialog;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PlanListDialog dialog = this.dialog;
        // position indexes dialog.planList directly, so that list must match the adapter's rows.
        final PayData data = (PayData) dialog.planList.get(position);

        // The cancel button has a null listener, so it only closes the alert.
        new AlertDialog.Builder(dialog.context)
                .setTitle("提示")
                .setMessage("是否确定要删除么?" + data.getId())
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new SetMealSelectListener(dialog,position))
                .show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        PlanListDialog dialog = this.dialog;

        // planList must hold PayData at this position, or the cast throws ClassCastException.
        final PayData data = (PayData)dialog.planList.get(position);

        new AlertDialog.Builder(dialog.context)
                .setTitle("提示")
                .setMessage("是否确定要修改么?" + data.getId())
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new CheckoutHost(dialog, 13, data))
                .show();
    }
}
