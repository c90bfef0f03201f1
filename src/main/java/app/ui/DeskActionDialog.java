/*
 * Reacts to the callbacks of a desk selection dialog. Each callback is a switch on kind that casts
 * target to the task object that kind serves. Depending on kind, the chosen desk may be loaded and
 * switched to, or handed to an Rx emitter. It may also be written into a reservation form, moved
 * or merged with the current desk on the server, or used to rebuild the dish menu from the local
 * database. Many branches end by reshowing dialog 0 on the host activity or by opening the
 * desk-select help page. Several branches read and change shared state in the DataStore current
 * desk and the AppConfig flags.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;
import com.jaltavio.emenulib.vo.ImageInfo;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.Help;
import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.ReserveActivity;

import app.dishes.ActionDispatcher;
import app.handler.MultiActionClickListener;
import app.datastore.DataLoader;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.datastore.DishSource;
import app.checkout.AppConfig;
import server.ServerClient;
import io.reactivex.ObservableEmitter;
import io.reactivex.Emitter;

import java.util.TreeMap;

/**
 * Behaviour is chosen by kind, and target must be the type that kind casts it to: CoverDialogTask
 * for 0, ClearDeskTask for 1, ObservableEmitter for 2, ActionTask for 3 and 5,
 * ReservationDialogClickListener for 4, OrderActionTask for 6 and 7, ClearDeskTask (state 1) for any
 * other value. A mismatched pair fails with ClassCastException at the first callback that casts.
 */
public final class DeskActionDialog extends DeskSelectDialog {
    /**
     * Set once at construction. Every callback switches on it, so kind and target must agree for
     * the object's whole life.
     */
    public final int kind;
    public final Object target;

    /**
     * General constructor with theme 0. The caller picks kind and must pass a target of the type
     * that kind casts to.
     */
    public DeskActionDialog(Object target, Context context, int kind) {
        super(context, 0);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 2, so a chosen desk is sent to the emitter instead of changing app state.
     */
    public DeskActionDialog(FragmentActivity activity, ObservableEmitter emitter) {
        super(activity, 0);
        this.kind = 2;
        this.target = emitter;
    }

    /**
     * Fixes kind 0. Unlike the other constructors, it passes a caller-chosen theme to the
     * superclass.
     */
    public DeskActionDialog(CoverDialogTask coverDialogTask, Context context, int theme) {
        super(context, theme);
        this.kind = 0;
        this.target = coverDialogTask;
    }

    @Override
    public final void onDataLoaded() {
        switch (kind) {
            case 0: {
                // Orders saved on the device are loaded into the selected desk before switchDesk
                // receives it.
                this.deskInfo.loadOrdersfromDisk();
                switchDesk(this.context, this.deskInfo);
                ((CoverDialogTask) target).activity.showDialog(0);
                return;
            }
            case 1: {
                // Kind 1 rebuilds the whole dish menu for the chosen desk. It closes the dialog,
                // makes the desk current, clears the menu cache, reads dish_info row by row and
                // only then starts MainActivity.
                dismiss();
                DataStore.getInstance().setCurrentDesk(this.deskInfo);
                AppConfig.dishesLoaded = true;
                AppConfig.isAllDishOrder = false;
                DataStore.getInstance().menuCache.clear();
                DataLoader loader = DataLoader.getInstance();
                loader.loadImages();
                // All columns are requested, so the numeric indices below depend on the table's
                // column order. Columns 19 to 21 are read only behind getColumnCount checks.
                Cursor cursor = loader.dbHelper.getReadableDatabase().query("dish_info", null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        String dishId = cursor.getString(0);
                        // Image file names come from the dish id. For example, id "A12" gives
                        // "A12.bmp" for the full image and "A12t.bmp" for the thumbnail.
                        ImageInfo imageInfo = new ImageInfo(dishId, cursor.getString(0) + ".bmp", 0L, 0L,
                                dishId + "t.bmp", 0L, 0L);
                        String category = cursor.getString(7);
                        FoodInfo foodInfo = new FoodInfo(dishId, cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getFloat(6),
                                cursor.getInt(8) == 1, cursor.getFloat(11), cursor.getInt(10), imageInfo,
                                cursor.getFloat(17));
                        foodInfo.mZuofs = cursor.getString(9);
                        foodInfo.setNameEn(cursor.getString(15));
                        foodInfo.setNameJp(cursor.getString(16));
                        // If reading or setting column 18 fails, the error is swallowed and gross
                        // profit is simply not set for that dish.
                        try {
                            foodInfo.setGrossProfit(cursor.getFloat(18));
                        } catch (Exception e) {
                        }
                        // A NULL flavor price list becomes an empty string, so the split below
                        // never runs on null.
                        if (cursor.getString(13) != null) {
                            foodInfo.mZuofPrices = cursor.getString(13);
                        } else {
                            foodInfo.mZuofPrices = "";
                        }
                        // Week schedule, minimum quantity and limit quantity fall back to "" and 0
                        // when their column is absent or NULL.
                        if (cursor.getColumnCount() >= 19 && cursor.getString(19) != null) {
                            foodInfo.setmWeekSchedule(cursor.getString(19));
                        } else {
                            foodInfo.setmWeekSchedule("");
                        }
                        if (cursor.getColumnCount() >= 20 && cursor.getString(20) != null) {
                            foodInfo.setMinQty(cursor.getFloat(20));
                        } else {
                            foodInfo.setMinQty(0.0F);
                        }
                        if (cursor.getColumnCount() >= 21 && cursor.getString(21) != null) {
                            foodInfo.setLimitQty(cursor.getFloat(21));
                        } else {
                            foodInfo.setLimitQty(0.0F);
                        }
                        int flavorsLength = foodInfo.mZuofs.length();
                        DishSource dishSource = loader.store;
                        // Flavors are parsed only when the flavor id list is not empty.
                        if (flavorsLength > 0) {
                            // Flavor ids and their "price;extra" entries are comma separated in parallel
                            String[] flavorIds = foodInfo.mZuofs.split(",");
                            String[] flavorPrices = foodInfo.mZuofPrices.split(",");
                            for (int i = 0; i < flavorIds.length; i++) {
                                String flavorId = flavorIds[i];
                                TreeMap flavors = ((DishRepository) dishSource).flavors;
                                FlavorInfo flavor;
                                if (flavors.containsKey(flavorId)) {
                                    flavor = (FlavorInfo) flavors.get(flavorId);
                                } else {
                                    flavor = null;
                                }
                                // Each price entry is split on ";". The first part goes through
                                // DataLoader.toFloat and the second part, if present, becomes the
                                // extra. For example, ids "3,7" with prices "1.5;x,2" give flavor
                                // 3 extra "x" and flavor 7 extra "0". An id beyond the end of the
                                // price list gets price 0.
                                String extra = "0";
                                if (flavor != null) {
                                    Float price;
                                    if (i < flavorPrices.length) {
                                        String[] parts = flavorPrices[i].split(";");
                                        price = DataLoader.toFloat(parts[0]);
                                        if (parts.length >= 2) {
                                            extra = parts[1];
                                        }
                                    } else {
                                        price = 0.0F;
                                    }
                                    foodInfo.addCookInfo(flavor.getId(), flavor.getName(), price, extra);
                                } else {
                                    // An id missing from the repository's flavor map is still
                                    // added. The id is used as its name, and the extra is always
                                    // "0", even when the price entry has a second part.
                                    foodInfo.addCookInfo(flavorId, flavorId,
                                            i < flavorPrices.length ? DataLoader.toFloat(flavorPrices[i].split(";")[0]) : 0.0F,
                                            "0");
                                }
                            }
                        }
                        // Only dishes whose week schedule is exactly "2" are added to the
                        // repository, under the category read from column 7. Every other row is
                        // parsed and then dropped.
                        if (foodInfo.getmWeekSchedule().equals("2")) {
                            ((DishRepository) dishSource).addDish(category, foodInfo);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                ClearDeskTask clearDeskTask = (ClearDeskTask) target;
                // The rebuilt menu is shown by starting MainActivity from the ClearDeskTask's
                // context, which must be a Context.
                Intent intent = new Intent((Context) clearDeskTask.context, MainActivity.class);
                ((Context) clearDeskTask.context).startActivity(intent);
                return;
            }
            case 2: {
                // Emits the chosen desk once and then completes, so a subscriber receives exactly
                // one value per result.
                Emitter observer = (ObservableEmitter) target;
                observer.onNext(this.deskInfo);
                observer.onComplete();
                return;
            }
            case 3: {
                // A background thread with code 2 starts alongside the desk switch, and nothing
                // here waits for it to finish.
                new BackgroundTaskThread(2).start();
                this.deskInfo.loadOrdersfromDisk();
                switchDesk(this.context, this.deskInfo);
                ActionTask actionTask = (ActionTask) target;
                ((MainActivity) actionTask.target).refreshDeskInfo();
                ((MainActivity) actionTask.target).showDialog(0);
                return;
            }
            case 4: {
                ReservationDialogClickListener listener = (ReservationDialogClickListener) target;
                // The desk id goes into the owner's timeText field and the desk name into the
                // visible input. The form therefore shows the name but keeps the id.
                listener.owner.timeText = this.deskInfo.getId();
                listener.owner.deskInput.setText(this.deskInfo.getName());
                return;
            }
            case 5: {
                ActionTask actionTask = (ActionTask) target;
                // When dishes are already loaded and the edition matches the checked value, the
                // current desk is renamed in place, using the selected desk's name for both its id
                // and name, and the host's continue button is clicked. Otherwise the selected desk
                // is loaded and switched to, as in kind 3, but with thread code 3.
                if (AppConfig.dishesLoaded && AppConfig.edition.equals("ATECH")) {
                    DataStore.getInstance().getCurrentDesk().setId(this.deskInfo.getName());
                    DataStore.getInstance().getCurrentDesk().setName(this.deskInfo.getName());
                    ((OrderActionListener) actionTask.target).activity.continueButton.performClick();
                } else {
                    new BackgroundTaskThread(3).start();
                    this.deskInfo.loadOrdersfromDisk();
                    switchDesk(this.context, this.deskInfo);
                    ((OrderActionListener) actionTask.target).activity.updateDesk(DataStore.getInstance().getCurrentDesk());
                    ((OrderActionListener) actionTask.target).activity.showDialog(0);
                }
                return;
            }
            case 6: {
                OrderActionTask orderActionTask = (OrderActionTask) target;
                DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                // Nothing happens when the selected desk has an empty id or is already the current
                // desk. The server call runs before the local swap, so a ServerMsgException leaves
                // both desks unchanged on the device.
                if (!this.deskInfo.getId().equals("") && !currentDesk.getId().equals(this.deskInfo.getId())) {
                    try {
                        ServerClient.getInstance().changeDesk(currentDesk, this.deskInfo);
                        // Swap the detail info between the two desks
                        DeskDetailInfo deskDetailInfo = currentDesk.getDeskDetailInfo();
                        currentDesk.setDeskDetailInfo(this.deskInfo.getDeskDetailInfo());
                        // After the swap, each detail's id is reset to its new owner's id. For
                        // example, current desk 5 receiving desk 8's detail relabels that detail
                        // as 5.
                        currentDesk.getDeskDetailInfo().setId(currentDesk.getId());
                        this.deskInfo.setDeskDetailInfo(deskDetailInfo);
                        this.deskInfo.getDeskDetailInfo().setId(this.deskInfo.getId());
                        // The selected desk becomes current, so later reads of the current desk
                        // see the target desk.
                        DataStore.getInstance().setCurrentDesk(this.deskInfo);
                        // The success dialog's OK button uses MultiActionClickListener with code
                        // 22 and this dialog. The error path uses DialogDismissListener instead.
                        // The adapter is then told that the data changed.
                        new AlertDialog.Builder((OrderedDishesActivity) orderActionTask.owner.owner.target).setTitle("\u63d0\u793a")
                                .setMessage("\u4ece\u684c\u53f0[" + currentDesk.getName() + "]\u5230\u684c\u53f0["
                                        + this.deskInfo.getName() + "]\u6362\u53f0\u6210\u529f\u3002")
                                .setPositiveButton(R.string.ok_button_label, new MultiActionClickListener(22, this)).show();
                        ((OrderedDishesActivity) orderActionTask.owner.owner.target).adapter.notifyDataSetChanged();
                    } catch (ServerMsgException e) {
                        // The server's message is shown as it is. No local state has changed when
                        // this runs.
                        new AlertDialog.Builder((OrderedDishesActivity) orderActionTask.owner.owner.target).setTitle("\u63d0\u793a")
                                .setMessage(e.getMessage())
                                .setPositiveButton(R.string.ok_button_label, new DialogDismissListener(8)).show();
                    }
                }
                return;
            }
            case 7: {
                OrderActionTask orderActionTask = (OrderActionTask) target;
                DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                // Merging uses the same guard and detail swap as kind 6 but calls unionDesk. It
                // then reloads the new current desk's details from the server and reshows dialog 0
                // whether the merge succeeded or failed.
                if (!this.deskInfo.getId().equals("") && !currentDesk.getId().equals(this.deskInfo.getId())) {
                    try {
                        ServerClient.getInstance().unionDesk(currentDesk, this.deskInfo);
                        // Swap the detail info between the two desks
                        DeskDetailInfo deskDetailInfo = currentDesk.getDeskDetailInfo();
                        currentDesk.setDeskDetailInfo(this.deskInfo.getDeskDetailInfo());
                        currentDesk.getDeskDetailInfo().setId(currentDesk.getId());
                        this.deskInfo.setDeskDetailInfo(deskDetailInfo);
                        this.deskInfo.getDeskDetailInfo().setId(this.deskInfo.getId());
                        DataStore.getInstance().setCurrentDesk(this.deskInfo);
                        new AlertDialog.Builder((OrderedDishesActivity) orderActionTask.owner.owner.target).setTitle("\u63d0\u793a")
                                .setMessage("\u684c\u53f0[" + currentDesk.getName() + "]\u4e0e[" + this.deskInfo.getName()
                                        + "]\u5e76\u53f0\u6210\u529f\u3002")
                                .setPositiveButton(R.string.ok_button_label, new DialogDismissListener(17)).show();
                        ((OrderedDishesActivity) orderActionTask.owner.owner.target).adapter.notifyDataSetChanged();
                        // A ServerMsgException from this detail reload is caught below and shown
                        // as an error, even though the merge was already reported as successful.
                        ServerClient.getInstance().getDeskDetail(DataStore.getInstance().getCurrentDesk());
                    } catch (ServerMsgException e) {
                        new AlertDialog.Builder((OrderedDishesActivity) orderActionTask.owner.owner.target).setTitle("\u63d0\u793a")
                                .setMessage(e.getMessage())
                                .setPositiveButton(R.string.ok_button_label, new DialogDismissListener(18)).show();
                    }
                    ((OrderedDishesActivity) orderActionTask.owner.owner.target).showDialog(0);
                }
                return;
            }
            default: {
                ClearDeskTask listener = (ClearDeskTask) target;
                // In the default kind, a host that is not in reservation mode with dishes loaded
                // stays on the current menu. In the checked edition it renames the current desk;
                // in other editions it gives the selected desk a fixed pre_time and makes it
                // current. Then refreshDeskList sends the order. A reservation host, or a host
                // without loaded dishes, instead clears pre_time and switches desks.
                if (AppConfig.dishesLoaded && !((OrderedDishesActivity) listener.context).isReserve) {
                    if (AppConfig.edition.equals("ATECH")) {
                        DataStore.getInstance().getCurrentDesk().setId(this.deskInfo.getName());
                        DataStore.getInstance().getCurrentDesk().setName(this.deskInfo.getName());
                    } else {
                        this.deskInfo.getDeskDetailInfo().setPre_time("2000-01-01");
                        DataStore.getInstance().setCurrentDesk(this.deskInfo);
                    }
                    refreshDeskList();
                } else {
                    this.deskInfo.getDeskDetailInfo().setPre_time("");
                    switchDesk((OrderedDishesActivity) listener.context, this.deskInfo);
                    ((OrderedDishesActivity) listener.context).showDialog(0);
                }
                return;
            }
        }
    }

    @Override
    public final void onSelectionChanged() {
        // Kinds 1 to 4 ignore this call. Every other kind opens the Help activity on the
        // desk-select page, started from the host activity that kind reaches through target.
        switch (kind) {
            case 0: {
                Intent intent = new Intent(this.context, Help.class);
                intent.putExtra("htmlStr", "deskselect.htm");
                ((CoverDialogTask) target).activity.startActivity(intent);
                return;
            }
            case 1:
            case 2:
            case 3:
            case 4:
                return;
            case 5: {
                ActionTask actionTask = (ActionTask) target;
                ((OrderActionListener) actionTask.target).activity.deskInfo = DataStore.getInstance().getCurrentDesk();
                Intent intent = new Intent(this.context, Help.class);
                intent.putExtra("htmlStr", "deskselect.htm");
                ((OrderActionListener) actionTask.target).activity.startActivity(intent);
                return;
            }
            case 6: {
                Intent intent = new Intent(this.context, Help.class);
                intent.putExtra("htmlStr", "deskselect.htm");
                ((OrderedDishesActivity) ((OrderActionTask) target).owner.owner.target).startActivity(intent);
                return;
            }
            case 7: {
                Intent intent = new Intent(this.context, Help.class);
                intent.putExtra("htmlStr", "deskselect.htm");
                ((OrderedDishesActivity) ((OrderActionTask) target).owner.owner.target).startActivity(intent);
                return;
            }
            default: {
                Intent intent = new Intent(this.context, Help.class);
                intent.putExtra("htmlStr", "deskselect.htm");
                ((OrderedDishesActivity) ((ClearDeskTask) target).context).startActivity(intent);
                return;
            }
        }
    }

    @Override
    public final void onDeskChanged() {
        // Kinds 1, 2, 4 and 6 ignore a desk change. The others reshow dialog 0 on their host, and
        // kind 5 and the default kind first pass the current desk to updateDesk.
        switch (kind) {
            case 0:
                ((CoverDialogTask) target).activity.showDialog(0);
                return;
            case 1:
            case 2:
            case 4:
            case 6:
                return;
            case 3:
                ((MainActivity) ((ActionTask) target).target).showDialog(0);
                return;
            case 5: {
                ActionTask actionTask = (ActionTask) target;
                ((OrderActionListener) actionTask.target).activity.updateDesk(DataStore.getInstance().getCurrentDesk());
                ((OrderActionListener) actionTask.target).activity.showDialog(0);
                return;
            }
            case 7:
                ((OrderedDishesActivity) ((OrderActionTask) target).owner.owner.target).showDialog(0);
                return;
            default: {
                ClearDeskTask listener = (ClearDeskTask) target;
                ((OrderedDishesActivity) listener.context).updateDesk(DataStore.getInstance().getCurrentDesk());
                ((OrderedDishesActivity) listener.context).showDialog(0);
                return;
            }
        }
    }

    @Override
    public final void refreshDeskList() {
        switch (kind) {
            case 0: {
                CoverDialogTask coverDialogTask = (CoverDialogTask) target;
                coverDialogTask.activity.switchDesk();
                CoverActivity activity = coverDialogTask.activity;
                Class targetClass = coverDialogTask.targetClass;
                // With no target class and the checked edition, payment runs through OrderPayment.
                // It passes the modifyamt preference (default false) and an ActionDispatcher with
                // code 15 as the callback. Otherwise targetClass is started and dialog 0 is
                // reshown.
                if (targetClass == null && AppConfig.edition.equals("PLUTUS")) {
                    boolean modifyAmount = activity.getSharedPreferences("yunPOS", 0).getBoolean("modifyamt", false);
                    OrderPayment.getInstance().payByChannel(activity, modifyAmount, new ActionDispatcher(15, this));
                } else {
                    activity.startActivity(new Intent(activity, targetClass));
                    activity.showDialog(0);
                }
                return;
            }
            case 1:
            case 2:
            case 4:
                return;
            case 3: {
                ActionTask actionTask = (ActionTask) target;
                MainActivity host = (MainActivity) actionTask.target;
                int selectedIndex = MainActivity.selectedCategoryIndex;
                // Kind 3 reloads the food list and the desk header on MainActivity before
                // reshowing dialog 0.
                host.refreshFoodList();
                host.refreshDeskInfo();
                ((MainActivity) actionTask.target).showDialog(0);
                return;
            }
            case 5: {
                ActionTask actionTask = (ActionTask) target;
                // Kinds 5 to 7 reload the current desk into the ordered-dishes host with
                // reloadDesk. Kind 6 stops there without reshowing dialog 0.
                OrderedDishesActivity.reloadDesk(((OrderActionListener) actionTask.target).activity, DataStore.getInstance().getCurrentDesk());
                ((OrderActionListener) actionTask.target).activity.updateDesk(DataStore.getInstance().getCurrentDesk());
                ((OrderActionListener) actionTask.target).activity.showDialog(0);
                return;
            }
            case 6:
                OrderedDishesActivity.reloadDesk((OrderedDishesActivity) ((OrderActionTask) target).owner.owner.target, DataStore.getInstance().getCurrentDesk());
                return;
            case 7: {
                OrderActionTask orderActionTask = (OrderActionTask) target;
                OrderedDishesActivity.reloadDesk((OrderedDishesActivity) orderActionTask.owner.owner.target, DataStore.getInstance().getCurrentDesk());
                ((OrderedDishesActivity) orderActionTask.owner.owner.target).showDialog(0);
                return;
            }
            default: {
                // The default kind sends the order first, then passes the current desk to
                // updateDesk and reshows dialog 0.
                ClearDeskTask listener = (ClearDeskTask) target;
                ((OrderedDishesActivity) listener.context).sendOrder();
                ((OrderedDishesActivity) listener.context).updateDesk(DataStore.getInstance().getCurrentDesk());
                ((OrderedDishesActivity) listener.context).showDialog(0);
                return;
            }
        }
    }

    @Override
    public final void onLoadFinished() {
        // Kind 1 reuses the full menu rebuild from onDataLoaded, kind 2 emits the desk the same
        // way, and kind 4 ignores the call. Every other kind, including 0, 3 and 5 to 7, opens
        // ReserveActivity for the selected desk.
        switch (kind) {
            case 1:
                onDataLoaded();
                return;
            case 2: {
                Emitter observer = (ObservableEmitter) target;
                observer.onNext(this.deskInfo);
                observer.onComplete();
                return;
            }
            case 4:
                return;
            default: {
                Intent intent = new Intent();
                // The intent is started from the dialog's own context and target is never cast
                // here, so this path works for any kind that reaches it.
                Context context = this.context;
                intent.setClass(context, ReserveActivity.class);
                // The desk's name is passed, not its id, and isYuDingDaoru is always false on this
                // path.
                intent.putExtra("deskName", this.deskInfo.getName());
                intent.putExtra("isYuDingDaoru", false);
                context.startActivity(intent);
                return;
            }
        }
    }
}
