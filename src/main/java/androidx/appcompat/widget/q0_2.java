/*
 * Dispatches a tap on the order screen's function grid to the function whose id the tapped tile
 * carries, opening a dialog, starting a login-guarded task, changing the current desk's dish list
 * or starting an activity. Copy and paste share the static copiedDishes, so a copy on one desk can
 * be pasted on another while the process lives. The same object is also the DialogListener of the
 * sold-out view: onExecute refreshes the current desk and stores any error in errorText, and
 * onShow then shows that error, if any, followed by the sold-out list.
 */
package androidx.appcompat.widget;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.CustormerInformationActivit;
import com.dalnolor.dishes.DaoruActivity;
import com.dalnolor.dishes.Help;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.SelloutInfo;

import app.checkout.NumberEnterDialog;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.dialog.DialogUtil;
import app.dispatch.CallbackDispatcher;
import app.order.DialogListener;
import app.ui.ChoiceClickListener;
import app.ui.ClearDeskTask;
import app.ui.ClickActionListener;
import app.ui.ConfirmClickListener;
import app.ui.DialogButtonClickListener;
import app.ui.DishOrderDialogListener;
import app.ui.DishPickerTask;
import app.ui.FlavorDialog;
import app.ui.OrderActionTask;
import app.ui.OrderPayment;
import app.ui.OrderedDishesClearTool;
import app.ui.OtherFunctionsDialog;
import app.ui.QrCodeDialog;
import app.ui.ServingModeResetListener;
import app.ui.TaskWithOwner;
import server.ServerClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Case 2: a tap on the "其他功能" grid of the order screen closes the grid and runs the function
 * of the tile's id. It is also the job of "查看沽清", run behind a progress dialog.
 */
public final class q0_2 implements AdapterView.OnItemClickListener, DialogListener {
    /** Dishes taken by "复制菜单", added to a desk by "黏贴菜单". */
    public static final ArrayList<DeskDishInfo> copiedDishes = new ArrayList<>();

    /**
     * Also cast to TaskWithOwner in both onItemClick and onShow; its owner.target is the order
     * activity that every function acts on.
     */
    public final OtherFunctionsDialog dialog;
    /**
     * Carries the error text from onExecute to onShow; an empty string means the refresh
     * succeeded.
     */
    public String errorText = "";

    public q0_2(int kind, OtherFunctionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The task is handed to every dialog and task below so that their results reach the same
        // order activity.
        TaskWithOwner task = (TaskWithOwner) dialog;
        final OrderedDishesActivity act = (OrderedDishesActivity) task.owner.target;
        DeskInfo desk = DataStore.getInstance().getCurrentDesk();
        DeskDetailInfo detail = desk.getDeskDetailInfo();
        // The function is chosen by the tile's id rather than its position, so the grid can be
        // reordered or filtered without changing what a tile does.
        int function = dialog.items.get(position).id;
        // The grid is closed first, so every function below opens on top of the order screen and
        // not on top of the grid.
        dialog.dismiss();
        switch (function) {
            case 0: {
                // 打折: the rebate amount and its reason
                View view0 = LayoutInflater.from(act).inflate(R.layout.pay, null);
                // The pay layout is reused here: pay_et takes the amount and moling_et the reason,
                // and both fields are passed to the OK listener with kind 4.
                EditText amountEdit = view0.findViewById(R.id.pay_et);
                EditText reasonEdit = view0.findViewById(R.id.moling_et);
                amountEdit.setHint("请输入折扣");
                reasonEdit.setHint("请输入抹零金额");
                reasonEdit.setVisibility(View.VISIBLE);
                // The payable and change rows of the pay layout have no meaning for this entry and
                // are hidden.
                view0.findViewById(R.id.pay_yingfu).setVisibility(View.GONE);
                view0.findViewById(R.id.pay_zhaoling).setVisibility(View.GONE);
                new AlertDialog.Builder(act).setTitle("打折").setView(view0)
                        .setPositiveButton(R.string.ok_button_label, new DialogButtonClickListener(task, amountEdit, reasonEdit, 4))
                        .setNegativeButton(R.string.cancel_button_label, null).show();
                return;
            }
            case 1:
                OrderPayment.checkoutBill(act);
                return;
            case 22:
                // 打印客用单: the desk's ordered dishes on the order slip
                DialogUtil.printText(act, desk.getTextBillString("mod3.txt", 0, false), true);
                return;
            case 2:
                // The guest count is prefilled with the desk's current figure, and the number
                // entered goes to CallbackDispatcher kind 19.
                new NumberEnterDialog(act, "请输入人数", "" + detail.getmClientNum(), new CallbackDispatcher(desk, 19, task)).show();
                return;
            case 3: {
                // A new copy replaces the previous one, and only dishes in state 101 are taken,
                // each as a separate DeskDishInfo, so later edits to the desk do not change the
                // copy.
                copiedDishes.clear();
                for (DeskDishInfo dish : detail.getmDeskDishInfos()) {
                    if (dish.getmState() == 101) {
                        copiedDishes.add(new DeskDishInfo(dish));
                    }
                }
                Toast.makeText(act, "已复制" + copiedDishes.size() + "项", Toast.LENGTH_SHORT).show();
                return;
            }
            case 4: {
                // Each paste adds fresh copies, so pasting twice never puts the same object on two
                // desks. The dish count rises by one per entry, not by its quantity, and an empty
                // copy still saves and refreshes the desk.
                for (DeskDishInfo dish : copiedDishes) {
                    detail.getmDeskDishInfos().add(new DeskDishInfo(dish));
                    detail.setmDishCount(detail.getmDishCount() + 1);
                }
                detail.saveOrders2disk();
                act.updateDesk(desk);
                return;
            }
            case 5: {
                // 划菜: pick one of the sent dishes not yet served (new, waiting or cooking)
                final ArrayList<DeskDishInfo> dishes = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (DeskDishInfo dish : detail.getmDeskDishInfos()) {
                    // Dishes with a quantity of zero are left out even when their state would
                    // qualify.
                    if (dish.getmState() < DeskDishInfo.DishState.DISHSTATE_COMPELETE && dish.getmCount() > 0) {
                        dishes.add(dish);
                        names.add(dish.getmDishInfoName() + "  " + dish.getmCount() + dish.getmUnit());
                    }
                }
                new AlertDialog.Builder(act).setTitle("请选择菜品")
                        .setItems(names.toArray(new String[0]), new ChoiceClickListener(task, 1, dishes))
                        .setNegativeButton("取消", null).show();
                return;
            }
            case 6:
                // Functions 6, 12 and 21 share OrderActionTask with kinds 2, 0 and 1, and each
                // first asks for a login.
                new OrderActionTask(task, 2).promptLogin(act);
                return;
            case 12:
                new OrderActionTask(task, 0).promptLogin(act);
                return;
            case 21:
                new OrderActionTask(task, 1).promptLogin(act);
                return;
            case 7:
                new AlertDialog.Builder(act).setTitle("提示").setMessage("确定删除全部未下单菜品?")
                        .setPositiveButton("确定", new DishOrderDialogListener(task, 0))
                        .setNegativeButton("取消", null).show();
                return;
            case 8:
                new AlertDialog.Builder(act).setTitle("提示").setMessage("确定全部叫起?")
                        .setPositiveButton("确定", new ConfirmClickListener(task))
                        .setNegativeButton("取消", null).show();
                return;
            case 9:
                new AlertDialog.Builder(act).setTitle("提示").setMessage("确定全部即起?")
                        .setPositiveButton("确定", new ServingModeResetListener(task))
                        .setNegativeButton("取消", null).show();
                return;
            case 10: {
                // 整桌要求: the flavour picker for the whole desk; its OK button saves the choice
                final FlavorDialog flavorDialog = new FlavorDialog(act);
                flavorDialog.show();
                flavorDialog.confirmButton.setOnClickListener(new ClickActionListener(new OrderedDishesClearTool(task), 2, flavorDialog));
                // The back view closes the picker without saving; only confirmButton saves.
                flavorDialog.backView.setOnClickListener(v -> flavorDialog.dismiss());
                return;
            }
            case 11:
                new ClearDeskTask(task, desk).promptLogin(act);
                return;
            case 13:
                new DishPickerTask(task).promptLogin(act);
                return;
            case 14:
                // Passing this object as the listener makes the progress dialog run onExecute and
                // then onShow below.
                new androidx.emoji2.text.n_2(act, 3).b("提示", "获取沽清信息...", this);
                return;
            case 15:
                // Deleted dishes are restored only when some exist, but the desk is redrawn in
                // either case.
                if (detail.sizeofDeleteDishs() > 0) {
                    detail.recoverDeleteDish();
                }
                act.updateDesk(desk);
                return;
            case 16:
                // 批量结账: no batch checkout exists, the desk is checked out as by its button
                act.checkoutLayout.performClick();
                return;
            case 17:
                act.startActivity(new Intent(act, CustormerInformationActivit.class));
                return;
            case 18: {
                Intent intent = new Intent(act, Help.class);
                intent.putExtra("htmlStr", "main.htm");
                act.startActivity(intent);
                return;
            }
            case 19:
                act.startActivity(new Intent(act, DaoruActivity.class));
                return;
            case 20:
                new QrCodeDialog(act, 1).show();
                return;
            // Tile ids not listed above do nothing beyond closing the grid.
            default:
        }
    }

    /**
     * Refreshes the current desk, which also brings the sold-out figures up to date.
     */
    @Override
    public final void onExecute() {
        // The field is cleared on every run so that an error from an earlier run does not show
        // again.
        errorText = "";
        try {
            ServerClient.getInstance().getDeskDetail(DataStore.getInstance().getCurrentDesk());
        } catch (RuntimeException e) {
            errorText = e.getMessage();
        }
    }

    @Override
    public final void onShow() {
        OrderedDishesActivity act = (OrderedDishesActivity) ((TaskWithOwner) dialog).owner.target;
        // The sold-out list is still shown after an error, built from what the repository already
        // holds.
        if (errorText != null && !errorText.equals("")) {
            new AlertDialog.Builder(act).setTitle("提示").setMessage(errorText).setPositiveButton("确定", null).show();
        }
        DishRepository repository = (DishRepository) DataStore.getInstance().getDishRepository();
        List sellouts = repository.getSelloutList();
        ArrayList<String> lines = new ArrayList<>();
        for (Object o : sellouts) {
            SelloutInfo sellout = (SelloutInfo) o;
            FoodInfo food = repository.getFoodById(sellout.getDishInfoID());
            // A sold-out entry whose dish id is unknown gets a toast and is skipped, so the list
            // only shows dishes that exist.
            if (food == null) {
                Toast.makeText(act, "沽清菜品ID:" + sellout.getDishInfoID() + "不存在", Toast.LENGTH_SHORT).show();
                continue;
            }
            String line = food.getName();
            // The name is padded with four spaces for each character short of 19. A 3-character
            // name gets 16 × 4 = 64 spaces, and names of 19 or more characters get none.
            for (int j = 0; j < 19 - food.getName().length(); j++) {
                line = line + "    ";
            }
            // A quantity of 0 shows as fully sold out; any other value shows as the quantity left.
            if (sellout.getSelloutQty() == 0) {
                line = line + "已沽清";
            } else {
                line = line + "剩余数量:" + sellout.getSelloutQty();
            }
            lines.add(line);
        }
        new AlertDialog.Builder(act).setTitle("沽清列表")
                .setItems(lines.toArray(new String[0]), null).setPositiveButton("确定", null).show();
    }
}
