/*
 * Parses a JSON string of pay plans into PayData objects and replaces the contents of the dialog's
 * plan list, then refreshes its adapter. On failure the message is shown in a dialog instead.
 */
package com.jaltavio.emenulib;

import com.jaltavio.rest.guopan.PayData;
import com.google.gson.Gson;

import java.util.List;

import app.dialog.DialogUtil;
import app.order.ResultCallback;

public final class PlanListCallback implements ResultCallback {
    public final PlanListDialog dialog;

    public PlanListCallback(PlanListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess2(Object msg) {
        msg = (String)msg;
        // An empty string keeps the current list; JSON "null" makes Gson return null, which is
        // skipped too.
        if (!msg.equals("")) {
            List<PayData> payDataList = (List)new Gson().fromJson((String)msg, (new PayDataListType()).getType());
            if (payDataList != null) {
                PlanListDialog planDialog = dialog;
                planDialog.planList.clear();
                planDialog.planList.addAll(payDataList);
                planDialog.planAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onFailure2(Object msg) {
        DialogUtil.showMessage(dialog.getActivity(), (String)msg);
    }
}
