/*
 * Opens a multi-select dialog over the DishDetailDialog's flavour list when clicked. The result
 * goes to a TaskDispatcher built from the dialog, code 10 and the KouwAdapter.
 */
package app.checkout;

import android.view.View;

import app.payment.TaskDispatcher;

import com.jaltavio.emenulib.BstSelectlDialog;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FlavorInfo;

import java.util.ArrayList;

public final class FlavorPickListener implements View.OnClickListener{
    public final DishDetailDialog dialog;
    public final DishDetailDialog.KouwAdapter adapter;

    public FlavorPickListener(DishDetailDialog dishDetailDialog, DishDetailDialog.KouwAdapter kouwAdapter) {
        this.dialog = dishDetailDialog ;
        this.adapter=kouwAdapter;
    }

    @Override
    public final void onClick(View z) {
        DishDetailDialog dishDetai = this.dialog;

        int t_affect_size = DishDetailDialog.LAYOUT_ID;
        dishDetai.getClass();

        ArrayList t_list = new ArrayList();
        ArrayList l_items = new ArrayList();

        // Fills two parallel lists in flavour order, so index i of itemNames and itemSelected both
        // describe the same flavour.
        for (FlavorInfo o : (ArrayList<FlavorInfo>) dishDetai.flavorList) {

            t_list.add(o.getName());
            l_items.add(o.isSelected());

        }

        final DishDetailDialog dialog = dishDetai;
        BstSelectlDialog bsd = new BstSelectlDialog();

        // Set as the selection listener, so it receives what the user chooses in the multi-select
        // dialog.
        TaskDispatcher taskDispatcher = new TaskDispatcher(dialog,10, this.adapter);

        bsd.itemNames = t_list;
        bsd.itemSelected = l_items;
        bsd.selectionListener = taskDispatcher;

        // Shown through the activity's support FragmentManager under the tag "dialog_fragment".
        bsd.show(dialog.activity.getSupportFragmentManager(),"dialog_fragment");

    }
}
