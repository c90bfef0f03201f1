/*
 * Opens a multi-select dialog over the dish's cook styles when its button is clicked. It passes a
 * list of style names and a list of current selections, and a CookSelectCallback built around this
 * listener receives the result and redraws the detail dialog and the cook adapter.
 */
package app.checkout;

import android.view.View;

import com.jaltavio.emenulib.BstSelectlDialog;
import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FoodInfo;

import java.util.ArrayList;

/**
 * 做法按钮的点击监听器：以当前做法及其选中状态打开多选对话框。
 *
 * @see DishDetailDialog.CookAdapter
 */
public final class CookButtonClickListener implements View.OnClickListener {

    public final DishDetailDialog dialog;

    /**
     * 选择完成后需要刷新的做法列表适配器。
     */
    public final DishDetailDialog.CookAdapter adapter;

    public CookButtonClickListener(DishDetailDialog dialog, DishDetailDialog.CookAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        ArrayList<String> cookNames = new ArrayList();
        ArrayList<Boolean> cookSelections = new ArrayList();
        // Names and selections are filled in the same loop, so index i in both lists refers to the
        // same cook info; CookSelectCallback relies on that order when it writes the selections
        // back.
        for (FoodInfo.CookInfo cookInfo : dialog.deskDishInfo.getmCookInfos()) {
            cookNames.add(cookInfo.getStyle());
            cookSelections.add(cookInfo.isSelected());
        }
        BstSelectlDialog bstSelectlDialog = new BstSelectlDialog();
        CookSelectCallback cookSelectCallback = new CookSelectCallback(this);
        bstSelectlDialog.itemNames = cookNames;
        bstSelectlDialog.itemSelected = cookSelections;
        bstSelectlDialog.selectionListener = cookSelectCallback;
        // Shown through the hosting activity's support fragment manager under the tag
        // "dialog_fragment".
        bstSelectlDialog.show(this.dialog.activity.getSupportFragmentManager(), "dialog_fragment");
    }
}
