/*
 * Handles clicks on the child views of one ordered-dish row, chosen by view id. Delete removes an
 * unconfirmed dish locally, or runs a refund chain for a confirmed one. Modify opens a set-meal or
 * detail dialog for unconfirmed dishes and a list of notify options for the rest. The name and
 * level views toggle the checkout flag or cycle the serving mode. The count view shows who ordered
 * the dish and when, or opens a quantity dialog. State 101 marks an unconfirmed dish throughout,
 * and most changes end by redrawing the row.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.ReasonInfo;
import com.bstupos.dishes.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.PlutusSetMeaDialog;

import app.checkout.AppConfig;
import app.checkout.DeskOrderHelper;
import app.checkout.DishRefundFunction;
import app.checkout.NumberEnterDialog;
import app.datastore.DataStore;
import app.dispatch.QtyChangeListener;

import java.util.ArrayList;

public final class OrderedDishesItemClickListener implements BaseQuickAdapter.OnItemChildClickListener
{
    public final OrderedDishesActivity activity;

    public OrderedDishesItemClickListener(OrderedDishesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
    {
        final OrderedDishesActivity activity = this.activity;
        // This dish comes from the activity's desk, while the delete and modify paths read the
        // list again from DeskOrderHelper or DataStore, so position must point at the same dish in
        // each.
        DeskDishInfo deskDishInfo = activity.deskInfo.getDeskDetailInfo()
                .getmDeskDishInfos().get(position);
        deskDishInfo.getFoodInfo().getName();
        if (view.getId() == R.id.btn_order_item_del)//删除
        {
            final DeskOrderHelper orderHelper = DeskOrderHelper.getInstance();
            DishOrderCallback cb = new DishOrderCallback(this);
            ArrayList<DeskDishInfo> temp = orderHelper.deskInfo.getDeskDetailInfo()
                    .getmDeskDishInfos();
            // A position outside the helper's list makes the delete tap do nothing.
            if (temp.size() > position && position >= 0)
            {
                // info is built from the entry before it is removed, and it is what the callback
                // and the refund chain receive.
                DeskDishInfo info = new DeskDishInfo(temp.get(position));
                if (info.getmState() == 101)//101: unconfirmed dish
                {
                    orderHelper.deskInfo.getDeskDetailInfo().delUnconfirmedDishsByPos
                            (position);
                    // The dish count drops by one only for non-package entries; removing a package
                    // entry leaves it unchanged.
                    if (!info.ismIsPackage())
                    {
                        orderHelper.deskInfo.getDeskDetailInfo().setmDishCount
                                (orderHelper.deskInfo.getDeskDetailInfo()
                                .getmDishCount() - 1);
                    }
                    // The orders are saved to disk before the callback is told about the removed
                    // dish.
                    orderHelper.deskInfo.getDeskDetailInfo().saveOrders2disk();
                    cb.onSuccess2(info);
                }
                else
                {
                    // Outside the ATECH edition, a dish that belongs to a package is never
                    // refunded and only an alert is shown.
                    if (!AppConfig.edition.equals("ATECH")&&info.ismIsPackageDish())
                    {
                        new AlertDialog.Builder(activity)
                                .setTitle("提示")
                                .setMessage("此菜是套餐中的项，不能退菜。")
                                .setPositiveButton("确定",
                                        null).show();
                    }
                    else
                    {
                        // Both schedulers are the main thread. DishRefundFunction mode 1 runs
                        // first, then mode 0 on its result, and DishDeleteSubscriber receives the
                        // outcome along with the callback.
                        io.reactivex.Observable.create(new androidx.emoji2.text.n_2(activity, 5))
                                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .flatMap(new DishRefundFunction(orderHelper, info,
                                        activity, 1))
                                .flatMap(new DishRefundFunction(orderHelper, info, activity,
                                        0))
                                .subscribe(new DishDeleteSubscriber(orderHelper, info,
                                                activity, cb, 1));
                    }
                }
            }
        }
        else if (view.getId() == R.id.btn_order_item_modify)//设置规格、做法
        {
            // Only unconfirmed dishes can be edited. The list is read from DataStore's current
            // desk and the position checked against it, and both dialogs report through
            // OrderedDishesCallback mode 0.
            if (deskDishInfo.getmState() == 101)
            {
                OrderPayment orderPayment = OrderPayment.getInstance();
                OrderedDishesCallback cb = new OrderedDishesCallback(this, 0);
                DeskInfo deskInfo = DataStore.getInstance().getCurrentDesk();
                DeskDetailInfo deskDetailInfo = deskInfo.getDeskDetailInfo();
                ArrayList<DeskDishInfo> array = deskDetailInfo.getmDeskDishInfos();
                if (array.size() > position)
                {
                    DeskDishInfo ddinfo = array.get(position);
                    if (ddinfo != null)
                    {
                        // A package dish opens the set-meal dialog with its stored set-meal
                        // changes, and DeskSetMealCallback gets the position, dish, food, dialog
                        // and cb.
                        if (ddinfo.ismIsPackage())
                        {
                            FoodInfo foodInfo = ddinfo.getFoodInfo();
                            PlutusSetMeaDialog dlg = new PlutusSetMeaDialog();
                            dlg.initSetMeal(foodInfo, ddinfo, ddinfo.getmModifySetMeal(),
                                    new DeskSetMealCallback(orderPayment, position,
                                            ddinfo, foodInfo, dlg, cb));
                            dlg.show(activity.getSupportFragmentManager(), "dialog_fragment");
                        }
                        else
                        {
                            DishDetailDialog dlg = new DishDetailDialog();
                            dlg.dataCallback = cb;
                            dlg.deskDishInfo = ddinfo;
                            dlg.show(activity.getSupportFragmentManager(), "dialog_fragment");
                        }
                    }
                }
            }
            else
            {
                // Confirmed dishes get a choice list: the names of reasons typed 03 from the desk
                // data, or the three built-in options when there are none. The pick goes to the
                // item listener with the dish, the options and cb in mode 1.
                DeskOrderHelper orderHelper = DeskOrderHelper.getInstance();
                OrderedDishesCallback cb = new OrderedDishesCallback(this, 1);
                ArrayList<ReasonInfo> reasons = DataStore.getInstance().getDeskData()
                        .getReasons();
                final ArrayList<String> options = new ArrayList<>();
                for (ReasonInfo reason : reasons)
                {
                    if (reason.getmType().equals("03"))
                    {
                        options.add(reason.getmName());
                    }
                }
                if (options.size() == 0)
                {
                    options.add("催菜");
                    options.add("整桌起");
                    options.add("停品计时");
                }
                String[] items = new String[options.size()];
                items = options.toArray(items);
                new AlertDialog.Builder(activity)
                        .setTitle(com.jaltavio.emenulib.R.string.label_select_notify)
                        .setItems(items, new androidx.appcompat.widget.o0_2(activity, deskDishInfo,
                                options, cb)).setNegativeButton("取消",
                        null).show();
            }
        }
        else if (view.getId() == R.id.ordered_dish_item_name)
        {
            // In the PLUTUS edition only, tapping the name of a confirmed dish whose state is
            // below 4 flips its checkout flag and redraws the row.
            if (deskDishInfo.getmState() != 101 &&
                    AppConfig.edition.equals("PLUTUS"))//plutus only.
            {
                if (deskDishInfo.getmState() < 4)
                {
                    deskDishInfo.setCheckout(!deskDishInfo.isCheckout());
                    activity.adapter.notifyItemChanged(position);
                }
            }
        }
        else if (view.getId() == R.id.ordered_dish_item_count
                && !deskDishInfo.ismVarQty())//点击点菜者/点菜时间信息
        {
            // Unconfirmed dishes show nothing here.
            if (deskDishInfo.getmState() == 101)
            {
                return;
            }
            String timeString;
            // The start time is cut at its last colon, so 12:30:45 shows as 12:30. With no colon,
            // or one at index 0, the whole string is shown.
            int position0 = deskDishInfo.getmStartTime().lastIndexOf(":");
            if (position0 > 0)
            {
                timeString = deskDishInfo.getmStartTime().substring(0, position0);
            }
            else
            {
                timeString = deskDishInfo.getmStartTime();
            }
            new AlertDialog.Builder(activity).setTitle("提示")
                    .setMessage("点菜员:" + deskDishInfo.getmWaiterName() + "\r\n" +
                    "点菜时间:" + timeString)
                    .setPositiveButton("确定", null).show();
        }
        else if (view.getId() == R.id.btn_order_item_level) {//触摸 起菜
            // For unconfirmed dishes the serving mode cycles 0 to 1 to 4 and back to 0. Any other
            // value is left as it is, but the row still redraws.
            if (deskDishInfo.getmState() == 101) {
                if (deskDishInfo.getmServingMode() == 0) {
                    deskDishInfo.setmServingMode(1);
                } else if (deskDishInfo.getmServingMode() == 1) {
                    deskDishInfo.setmServingMode(4);
                } else if (deskDishInfo.getmServingMode() == 4) {
                    deskDishInfo.setmServingMode(0);
                }
                activity.adapter.notifyItemChanged(position);//更新
            }else if (AppConfig.edition.equals("PLUTUS"))
            {//plutus only.
                // For confirmed dishes in PLUTUS this works like the name tap: the checkout flag
                // is toggled only below state 4.
                if (deskDishInfo.getmState() < 4)
                {
                    deskDishInfo.setCheckout(!deskDishInfo.isCheckout());
                    activity.adapter.notifyItemChanged(position);
                }
            }
        }
        else if (view.getId() == R.id.ordered_dish_item_count//点击数量修改
                && deskDishInfo.ismVarQty() && deskDishInfo.getmState() != 101)
        {
            // This is the second count branch: it takes variable-quantity dishes that are
            // confirmed. A variable-quantity dish in state 101 matches neither count branch and is
            // ignored. QtyChangeListener gets this listener, the dish and its row.
            NumberEnterDialog dlg = new NumberEnterDialog(activity, new QtyChangeListener
                    (this,deskDishInfo,position));
            dlg.show();
        }
    }
}
