/*
 * Writes the selection list returned by the cook-style picker back onto the dish's cook infos by
 * index, then redraws the detail dialog and the cook adapter.
 */
package app.checkout;

import com.jaltavio.emenulib.DishDetailDialog;

import app.order.ResultCallback;

import java.util.ArrayList;

/**
 * 做法选择对话框的回调。
 * <p>
 * 按返回的选中状态列表更新各做法的选中状态与份数，然后刷新显示。
 *
 * @see CookButtonClickListener
 */
public final class CookSelectCallback implements ResultCallback {

    public final CookButtonClickListener owner;

    public CookSelectCallback(CookButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess2(Object obj) {
        ArrayList<Boolean> cookSelections = (ArrayList) obj;
        DishDetailDialog d = owner.dialog;
        // The loop runs over the cook infos, not over the returned list, so the result must hold
        // at least as many entries as there are cook styles.
        for (int i = 0; i < owner.dialog.deskDishInfo.getmCookInfos().size(); i++) {
            owner.dialog.deskDishInfo.getmCookInfos().get(i).setSelected((Boolean) cookSelections.get(i));
            if ((Boolean) cookSelections.get(i)) {
                // A selected style gets a count equal to the dish count cut to int (2.5 becomes
                // 2); an unselected style is reset to 0.
                d.deskDishInfo.getmCookInfos().get(i).setmZfCount((int) owner.dialog.deskDishInfo.getmCount());
            } else {
                d.deskDishInfo.getmCookInfos().get(i).setmZfCount(0.0f);
            }
        }
        d.refreshDisplay();
        owner.adapter.notifyDataSetChanged();
    }

    /**
     * The body is empty, so on failure the cook infos keep their previous selections.
     */
    @Override
    public void onFailure2(Object obj) {
    }
}
