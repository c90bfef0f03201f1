package app.checkout;

import android.app.Activity;
import android.content.DialogInterface;

import app.order.FbsmartClient;
import app.order.ResultCallback;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.rest.guopan.PayData;

/**
 * Confirms the deletion of the plan at position in the plan list; the back-end removes it and the
 * list of the shown date is loaded again.
 */
public final class SetMealSelectListener implements DialogInterface.OnClickListener, ResultCallback {
    public final PlanListDialog dialog;
    public final int position;

    public SetMealSelectListener(PlanListDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PayData plan = (PayData) dialog.planList.get(position);
        new FbsmartClient((Activity) dialog.getActivity()).requestTreeData("plandel", plan.getId(), this);
    }

    @Override
    public final void onSuccess2(Object obj) {
        dialog.loadPlans(dialog.dateBuffer.toString());
    }

    @Override
    public final void onFailure2(Object obj) {
        dialog.loadPlans(dialog.dateBuffer.toString());
    }
}
