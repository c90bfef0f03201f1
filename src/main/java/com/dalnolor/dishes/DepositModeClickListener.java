/*
 * Each click flips the deposit dialog between OUT and HISTORY mode, empties the dialog's shared
 * deposit list and asks the dialog to redraw for the new mode.
 */
package com.dalnolor.dishes;

import android.view.View;

public final class DepositModeClickListener implements View.OnClickListener {

    public final PlutusDepositOutDialog dialog;

    public DepositModeClickListener(PlutusDepositOutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.mode == PlutusDepositOutDialog.UIMode.OUT) {
            dialog.mode = PlutusDepositOutDialog.UIMode.HISTORY;
        } else {
            dialog.mode = PlutusDepositOutDialog.UIMode.OUT;
        }
        dialog.deposits.clear();
        dialog.updateUi();
    }
}
