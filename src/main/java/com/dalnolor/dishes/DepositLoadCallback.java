/*
 * Handles the outcome of a deposit lookup for a deposit search listener and writes it into the
 * dialog that listener holds. On success it stores the returned list on the dialog, builds an
 * adapter whose row layout follows the dialog's mode, and attaches it to the listener's recycler
 * view. On failure it shows the returned value as a message.
 */
package com.dalnolor.dishes;

import com.bstupos.dishes.R;

import java.util.List;

import app.order.ResultCallback;
import app.dialog.DialogUtil;

public final class DepositLoadCallback implements ResultCallback {

    public final DepositSearchClickListener holder;

    public DepositLoadCallback(DepositSearchClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess2(Object o) {
        holder.dialog.deposits = (List) o;
        // OUT mode uses the out-row layout; any other mode falls through to the history layout.
        if (holder.dialog.mode == PlutusDepositOutDialog.UIMode.OUT) {
            holder.dialog.depositAdapter = new PlutusDepositOutDialog.DepositAdapter(R.layout.plutus_deposit_out_item, holder.dialog.deposits);
        } else {
            holder.dialog.depositAdapter = new PlutusDepositOutDialog.DepositAdapter(R.layout.plutus_deposit_history_item, holder.dialog.deposits);
        }

        holder.dialog.depositAdapter.setOnItemChildClickListener(holder.dialog.depositLoader);
        holder.recyclerView.setAdapter(holder.dialog.depositAdapter);
        holder.dialog.depositAdapter.setNewData(holder.dialog.deposits);
    }

    @Override
    public void onFailure2(Object o) {
        DialogUtil.showMessage(holder.dialog.requireActivity(), (String)o);
    }
}
