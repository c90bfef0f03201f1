/*
 * Handles button and list-item clicks from many dialogs, choosing the behavior by actionId and
 * casting target to the type that action expects. Actions start update downloads, finish or exit
 * screens, return member-card results, void cards, mark a dish done, fill dates, seat types,
 * set-meal prices and menus, and wipe local data. Many branches read or reset the current desk
 * held by the DataStore singleton, and several use the which argument as a list index. If actionId
 * and the target's runtime type do not match, the first cast throws ClassCastException.
 */
package app.handler;

import app.dishes.PayHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import app.order.FbsmartClient;
import app.order.ResultCallback;

import app.checkout.ActionDispatcher;
import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;

import androidx.core.content.ContextCompat;

import app.datastore.DataLoader;
import app.datastore.DataStore;
import app.datastore.DatabaseHelper;
import app.datastore.DishRepository;

import app.format.PriceFormatter;

import app.toast.ToastHelper;

import app.ui.BarcodePreviewCallback;
import app.ui.BillItemClickListener;
import app.ui.CheckoutClickListener;
import app.ui.ClickActionListener;
import app.ui.CoverHandler;
import app.ui.DatePickerClickListener;
import app.ui.DeskActionDialog;
import app.ui.CoverButtonListener;
import app.ui.DeskSelectDialog;
import app.ui.DishOrderCallback2;
import app.ui.HykCardCallback;
import app.ui.JieBanClickListener;
import app.ui.KitchenNotifyDialogFragment;
import app.ui.MemberCardClickListener;
import app.ui.MemberCenterClickListener2;
import app.ui.OrderActionListener;
import app.ui.OrderActionTask;
import app.ui.OrderListDialogClickListener;
import app.ui.ReservationDialogClickListener;
import app.ui.SaoMiaoPayDialog;
import app.ui.SetClickListener;
import app.ui.SetMealClickListener;

import app.dialog.DialogUtil;

import com.jaltavio.emenulib.vo.CaiPu;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.DeskLX;
import com.jaltavio.rest.faceApi.DoggiRestApi;
import com.jaltavio.rest.xjk.Dish;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.DishesApp;
import com.dalnolor.dishes.HuiyuankaikaActivity;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.OrderListDialog;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.PlutusDepositOutDialog;
import com.dalnolor.dishes.PlutusSetMeaDialog;
import com.dalnolor.dishes.SetActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Dialog button listener shared by several screens; the action id selects what a click does.
 */
public final class MultiActionClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the switch branch. Id 1 has no case, so like any unlisted id it runs the default
     * menu-selection branch.
     */
    public final int actionId;
    /**
     * Its runtime type must match what the chosen action casts it to. Some actions reach further
     * objects through chains of fields on it.
     */
    public final Object target;

    public MultiActionClickListener(int i, Object target) {
        this.actionId = i;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object obj = this.target;
        switch (actionId) {
            case 0:
                // Starts PayTask with the registrar's device id, then shows a progress dialog. The
                // dialog is stored on the registrar, created only on the first click as
                // indeterminate and cancelable, and reused on later clicks.
                DeviceRegistrar reg = (DeviceRegistrar) obj;
                String deviceId = reg.deviceId;
                PayTask payTask = new PayTask(reg, 0, deviceId);
                payTask.start();
                if (reg.progressDialog == null) {
                    reg.progressDialog = new ProgressDialog(reg.context);
                    reg.progressDialog.setIndeterminate(true);
                    reg.progressDialog.setCancelable(true);
                }
                reg.progressDialog.setMessage("正在下载更新数据，请稍等...");
                reg.progressDialog.show();
                break;
            case 2:
                ((BarcodePreviewCallback) obj).activity.finish();
                break;
            case 3:
                // The current desk is cleared before the cover screen finishes. System.exit then
                // ends the whole process, so nothing after it runs.
                DataStore.getInstance().setCurrentDesk(null);
                ((CoverButtonListener) obj).activity.finish();
                System.exit(0);
                break;
            case 4: {
                CoverHandler handler = (CoverHandler) obj;
                DishRepository repo = (DishRepository) handler.activity.deskConfig;
                ArrayList cache = repo.cache;
                // Opens the desk-state dialog only when the repository cache holds at least one
                // entry. A null or empty cache does nothing.
                if (cache != null && cache.size() > 0) {
                    CoverActivity.showDeskStateDialog(handler.activity);
                    break;
                }
                break;
            }
            case 5: {
                ResultCallback callback = (ResultCallback) obj;
                // A null callback is skipped. Otherwise the callback receives the failure reason
                // as text.
                if (callback != null) {
                    callback.onFailure2("need login");
                    break;
                }
                break;
            }
            case 6:
                ((DeskSelectDialog) obj).refreshDeskList();
                break;
            case 7: {
                // getCurrentDesk() must not be null here. A desk whose name equals takeoutDeskId is
                // replaced by a blank DeskInfo before the card result is returned.
                if (DataStore.getInstance().getCurrentDesk().getName().equals(AppConfig.takeoutDeskId)) {
                    DataStore.getInstance().setCurrentDesk(new DeskInfo());
                }
                // The card activity returns RESULT_OK (-1) with the card result, card UID and
                // company id as extras, then finishes.
                Intent intent = new Intent();
                HykCardCallback callback = (HykCardCallback) obj;
                intent.putExtra("posResult", callback.activity.cardResult);
                intent.putExtra("carduid", callback.activity.cardUid);
                intent.putExtra("compid", callback.activity.compId);
                callback.activity.setResult(-1, intent);
                callback.activity.finish();
                break;
            }
            case 8: {
                // Same desk reset and result as case 7; the two ids lead to identical behavior.
                if (DataStore.getInstance().getCurrentDesk().getName().equals(AppConfig.takeoutDeskId)) {
                    DataStore.getInstance().setCurrentDesk(new DeskInfo());
                }
                Intent intent = new Intent();
                HykCardCallback callback = (HykCardCallback) obj;
                intent.putExtra("posResult", callback.activity.cardResult);
                intent.putExtra("carduid", callback.activity.cardUid);
                intent.putExtra("compid", callback.activity.compId);
                callback.activity.setResult(-1, intent);
                callback.activity.finish();
                break;
            }
            case 9: {
                if (DataStore.getInstance().getCurrentDesk().getName().equals(AppConfig.takeoutDeskId)) {
                    DataStore.getInstance().setCurrentDesk(new DeskInfo());
                }
                Intent intent = new Intent();
                // Returns the same result as case 7, but reaches the activity through the
                // handler's target, which must be a HuiyuankaikaActivity.
                DispatchHandler orderHandler = (DispatchHandler) obj;
                intent.putExtra("posResult", ((HuiyuankaikaActivity) orderHandler.target).cardResult);
                intent.putExtra("carduid", ((HuiyuankaikaActivity) orderHandler.target).cardUid);
                intent.putExtra("compid", ((HuiyuankaikaActivity) orderHandler.target).compId);
                ((HuiyuankaikaActivity) orderHandler.target).setResult(-1, intent);
                ((HuiyuankaikaActivity) orderHandler.target).finish();
                break;
            }
            case 10: {
                HuiyuanzhongxinActivity activity = null;
                // Applies the same takeout desk reset as case 7, then calls resetCard on the
                // listener's member-center activity.
                if (DataStore.getInstance().getCurrentDesk().getName().equals(AppConfig.takeoutDeskId)) {
                    DataStore.getInstance().setCurrentDesk(new DeskInfo());
                }
                MemberCenterClickListener2 listener = (MemberCenterClickListener2) obj;
                activity = listener.activity;
                HuiyuanzhongxinActivity.resetCard(activity);
                break;
            }
            case 11: {
                // When memberCardBackend is 0, a wait dialog is shown and BackgroundTask 4 is
                // started on the activity. Otherwise the card is voided if the member number or id
                // is non-empty. When both are empty, an alert asks for a card swipe first and
                // nothing is voided.
                int currentPage = AppConfig.memberCardBackend;
                HuiyuanzhongxinActivity activity = null;
                MemberCenterClickListener2 memberClick = (MemberCenterClickListener2) obj;
                if (currentPage == 0) {
                    activity = memberClick.activity;
                    activity.progressDialog = ProgressDialog.show(activity, "提示", "请稍后...");
                    new BackgroundTask(4, activity).start();
                } else {
                    // getMbno and getId must not return null, since equals is called on their
                    // results.
                    String mbno = memberClick.activity.member.getMbno();
                    if (mbno.equals("")) {
                        activity = memberClick.activity;
                        String id = activity.member.getId();
                        if (id.equals("")) {
                            // The alert's OK button uses DialogButtonListener 14, which makes no
                            // call on the dialog. Cancel has no listener.
                            new AlertDialog.Builder(activity).setTitle("提示").setMessage("请刷卡后操作").setNegativeButton("取消", null).setPositiveButton("确定", new DialogButtonListener(14)).show();
                            break;
                        }
                    }
                    activity = memberClick.activity;
                    activity.voidCard();
                }
                break;
            }
            case 12:
                MemberCardClickListener voidClick = (MemberCardClickListener) obj;
                // Voids the card on the activity held by the listener's owner without any backend
                // or member checks. That activity must be a HuiyuanzhongxinActivity.
                HuiyuanzhongxinActivity voidActivity = (HuiyuanzhongxinActivity) voidClick.owner.activity;
                voidActivity.voidCard();
                break;
            case 13: {
                // For DOGGICARD the exit-card command is sent asynchronously, and its result goes
                // to ResultCallback 9. Other locales follow the same page and member checks as
                // action 11.
                if (AppConfig.edition.equals("DOGGICARD")) {
                    CardPaymentManager manager = CardPaymentManager.getInstance((HuiyuanzhongxinActivity) ((MemberCardClickListener) obj).owner.activity);
                    String compId = ((HuiyuanzhongxinActivity) ((MemberCardClickListener) obj).owner.activity).compId;
                    app.ui.ResultCallback exitCallback = new app.ui.ResultCallback(9, this);
                    // The exit-card request is built from the company id and queued.
                    // ActionDispatcher 1 receives the response and hands it to exitCallback, so
                    // onClick returns before any reply arrives.
                    DoggiRestApi.getClient().CardApi(DoggiRestApi.map_CommandExitCard(compId)).enqueue(new ActionDispatcher(1, exitCallback));
                } else {
                    HuiyuanzhongxinActivity memberCenter = null;
                    if (AppConfig.memberCardBackend == 0) {
                        memberCenter = (HuiyuanzhongxinActivity) ((MemberCardClickListener) obj).owner.activity;
                        memberCenter.progressDialog = ProgressDialog.show(memberCenter, "提示", "请稍后...");
                        new BackgroundTask(4, memberCenter).start();
                    } else {
                        memberCenter = (HuiyuanzhongxinActivity) ((MemberCardClickListener) obj).owner.activity;
                        String mbnoMember = memberCenter.member.getMbno();
                        if (mbnoMember.equals("")) {
                            memberCenter = (HuiyuanzhongxinActivity) ((MemberCardClickListener) obj).owner.activity;
                            String idMember = memberCenter.member.getId();
                            if (idMember.equals("")) {
                                // Same check as action 11. The OK button uses DialogButtonListener
                                // 16, which makes no call on the dialog.
                                new AlertDialog.Builder((HuiyuanzhongxinActivity) ((MemberCardClickListener) obj).owner.activity)
                                    .setTitle("提示")
                                    .setMessage("请刷卡后操作")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogButtonListener(16))
                                    .show();
                                break;
                            }
                        }
                        HuiyuanzhongxinActivity voidCardActivity = (HuiyuanzhongxinActivity) ((MemberCardClickListener) obj).owner.activity;
                        voidCardActivity.voidCard();
                    }
                }
                break;
            }
            case 14: {
                // Mode 0 is MODE_PRIVATE. commit writes synchronously, so both login flags are
                // cleared on disk before System.exit ends the process below.
                android.content.SharedPreferences.Editor edit = ((JieBanClickListener) obj).activity.getSharedPreferences("yunPOS", 0).edit();
                edit.putBoolean("isRememberPwd", false);
                edit.putBoolean("isLoginSelf", false);
                edit.commit();
                // CoverActivity.instance must be non-null here, or this throws before the process
                // exits.
                CoverActivity.instance.finish();
                ((JieBanClickListener) obj).activity.finish();
                System.exit(0);
                break;
            }
            case 15: {
                SaoMiaoPayDialog bt = (SaoMiaoPayDialog) obj;
                // When the checkout activity is not polling, the desk is reset and the activity
                // stack is trimmed, then the method returns. Otherwise the checkout activity
                // finishes with result code 1.
                if (!((JieSuanActivity) ((DispatchHandler) bt.target).target).pollingActive) {
                    if (DataStore.getInstance().getCurrentDesk().getName().equals(AppConfig.takeoutDeskId)) {
                        DataStore.getInstance().setCurrentDesk(new DeskInfo());
                    }
                    // Finish every open activity except the first one
                    for (int i2 = 1; i2 < DishesApp.sharedList.size(); i2++) {
                        // The list is read by index. With three entries, indexes 1 and 2 are
                        // finished and index 0 stays open.
                        Activity aa = (Activity) DishesApp.sharedList.get(i2);
                        aa.finish();
                    }
                    return;
                }
                Intent intent = new Intent();
                DispatchHandler dispatch = (DispatchHandler) bt.target;
                android.app.Activity act = (JieSuanActivity) dispatch.target;
                // Result code 1 equals Activity.RESULT_FIRST_USER. It is neither RESULT_OK nor
                // RESULT_CANCELED.
                act.setResult(0x1, intent);
                ((JieSuanActivity) ((DispatchHandler) bt.target).target).finish();
                break;
            }
            case 16:
                ((JieSuanActivity) obj).rebateIndex = which;
                return;
            case 17: {
                // The dialog is cancelled first. A Dish is then built from the static
                // KitchenNotifyDialogFragment.currentDish, which must still hold the dish this
                // dialog was opened for, with fs set to 42.
                dialog.cancel();
                Dish dish = new Dish();
                BillItemClickListener listener = (BillItemClickListener) obj;
                dish.setDesk(listener.host.desk.getName());
                dish.setName(KitchenNotifyDialogFragment.currentDish.getmDishInfoName());
                dish.setQty(KitchenNotifyDialogFragment.currentDish.getmCount());
                dish.setUnit(KitchenNotifyDialogFragment.currentDish.getmUnit());
                dish.setFs(42);
                new com.google.gson.Gson().toJson(dish);
                // DialogUtil.input must be non-null, since trim is called on it.
                String input = DialogUtil.input.trim();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    input.equals("");
                }
                listener = (BillItemClickListener) obj;
                KitchenNotifyDialogFragment listener2 = listener.host;
                Context context = listener2.getActivity();
                // A success toast naming the dish, with a check icon and Toasty's success colors,
                // is shown before the request is sent. It does not confirm that the server
                // accepted the request.
                String message = KitchenNotifyDialogFragment.currentDish.getmDishInfoName() + " 已完成";
                Typeface tf = ToastHelper.typeface;
                int drawableId = es.dmoral.toasty.R.drawable.ic_check_white_24dp;
                Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableId);
                int backgroundColor = ContextCompat.getColor(context, es.dmoral.toasty.R.color.successColor);
                int textColor = ContextCompat.getColor(context, es.dmoral.toasty.R.color.defaultTextColor);
                Toast toast = ToastHelper.makeToast(context, message, drawable, backgroundColor, textColor);
                toast.show();
                FbsmartClient client = new FbsmartClient(listener2.requireActivity());
                String deskId = listener2.desk.getId();
                String emptyStr = "";
                // Sends the current dish with the fragment's desk id, an empty third argument and
                // the action label. DishOrderCallback2 receives this listener and handles the
                // reply asynchronously.
                client.hastenDish(KitchenNotifyDialogFragment.currentDish, deskId, emptyStr, "划菜", new DishOrderCallback2(this));
                break;
            }
            case 18:
                // Caches are cleared first because killProcess ends this app's process.
                DataStore.getInstance().clearCaches();
                android.os.Process.killProcess(android.os.Process.myPid());
                ((MainActivity) obj).finish();
                break;
            case 19: {
                ReservationDialogClickListener listener = (ReservationDialogClickListener) obj;
                // which indexes deskLxList. The chosen type's name fills the input field and its
                // id goes to seatText. An index outside the list throws.
                listener.owner.typeInput.setText(((DeskLX) listener.owner.deskLxList.get(which)).getName());
                listener.owner.seatText = ((DeskLX) listener.owner.deskLxList.get(which)).getId();
                break;
            }
            case 20: {
                OrderListDialogClickListener listener = (OrderListDialogClickListener) obj;
                // The buffer is emptied, then refilled as year-month-day with month and day padded
                // to two digits, so month 3 and day 7 become "03" and "07".
                if (listener.dialog.dateBuffer.length() > 0) {
                    listener.dialog.dateBuffer.delete(0, listener.dialog.dateBuffer.length());
                }
                OrderListDialog dlg = (OrderListDialog) listener.dialog;
                dlg.dateBuffer.append(String.format("%d-%02d-%02d", Integer.valueOf(dlg.year), Integer.valueOf(listener.dialog.month), Integer.valueOf(listener.dialog.day)));
                listener = (OrderListDialogClickListener) obj;
                dlg = (OrderListDialog) listener.dialog;
                dlg.dateTextView.setText(dlg.dateBuffer);
                // The GUOPAN edition reloads the cash-payment list for the new date, and every
                // other edition reloads device orders. The clicked dialog is dismissed after the
                // reload call.
                if (AppConfig.edition.equals("GUOPAN")) {
                    OrderListDialog refreshDialog = (OrderListDialog) ((OrderListDialogClickListener) obj).dialog;
                    refreshDialog.loadCashPayList(refreshDialog.dateBuffer.toString());
                } else {
                    OrderListDialog refresh = (OrderListDialog) ((OrderListDialogClickListener) obj).dialog;
                    refresh.loadDeviceOrders(((OrderListDialog) refresh).dateBuffer.toString());
                }
                dialog.dismiss();
                break;
            }
            case 21: {
                // Starts payment, then refreshes the screen with whatever desk DataStore holds at
                // that point.
                OrderedDishesActivity act = (OrderedDishesActivity) ((CheckoutClickListener) obj).activity;
                OrderedDishesActivity.startPayment(act);
                ((OrderedDishesActivity) ((CheckoutClickListener) obj).activity).updateDesk(DataStore.getInstance().getCurrentDesk());
                break;
            }
            case 22:
                dialog.cancel();
                ((OrderedDishesActivity) ((OrderActionTask) ((DeskActionDialog) obj).target).owner.owner.target).refreshHeader();
                break;
            case 23:
                // The session is marked offline before the login display is refreshed, so the
                // refresh sees the new state. A short toast then confirms the logout.
                DataStore.getInstance().online = false;
                ((OrderActionListener) obj).activity.refreshLoginState();
                Toast.makeText(((OrderActionListener) obj).activity, "注销成功", Toast.LENGTH_SHORT).show();
                break;
            case 24: {
                DatePickerClickListener listener = (DatePickerClickListener) obj;
                // Unlike case 20, the buffer is rebuilt with no zero padding for year and month,
                // so month 3 appears as "3". The date view is given the buffer itself.
                if (listener.dialog.date.length() > 0) {
                    listener.dialog.date.delete(0, listener.dialog.date.length());
                }
                listener = (DatePickerClickListener) obj;
                PlutusDepositOutDialog outDialog = (PlutusDepositOutDialog) listener.dialog;
                PlutusDepositOutDialog outDialog2 = (PlutusDepositOutDialog) ((DatePickerClickListener) obj).dialog;
                outDialog2.date.append(String.valueOf(outDialog2.year));
                outDialog2.date.append("-");
                outDialog2.date.append(String.valueOf(((PlutusDepositOutDialog) ((DatePickerClickListener) obj).dialog).month));
                outDialog2.date.append("-");
                outDialog2.date.append(((PlutusDepositOutDialog) ((DatePickerClickListener) obj).dialog).day);
                outDialog2.date.append("");
                StringBuffer fmt = outDialog2.date;
                outDialog.dateView.setText(fmt);
                dialog.dismiss();
                break;
            }
            case 25: {
                // Cancels the clicked dialog and recalculates the set-meal price. If priceCallback
                // is set, it then passes the sections to it and dismisses the listener's set-meal
                // dialog.
                dialog.cancel();
                PlutusSetMeaDialog.recalcPrice((PlutusSetMeaDialog) ((SetMealClickListener) obj).dialog);
                PlutusSetMeaDialog setMealDialog = (PlutusSetMeaDialog) ((SetMealClickListener) obj).dialog;
                ResultCallback callback = setMealDialog.priceCallback;
                if (callback != null) {
                    callback.onSuccess2(setMealDialog.sections);
                }
                ((SetMealClickListener) obj).dialog.dismiss();
                break;
            }
            case 26: {
                PlutusSetMeaDialog setMealDialog = (PlutusSetMeaDialog) obj;
                // Applies the multiplier, then replaces options with an empty array, so later
                // reads find zero options rather than the old ones.
                setMealDialog.applyMultiplier();
                setMealDialog.options = new String[0];
                break;
            }
            case 27: {
                // The helper is reached through PayHolder's first element, which must be an
                // ActionDispatcher whose target is a DatabaseHelper. Only the payment_info delete
                // is guarded. A failure on any later table propagates out of onClick and stops the
                // rest of the wipe.
                DatabaseHelper dbHelper = (DatabaseHelper) ((ActionDispatcher) PayHolder.getInstance().first).target;
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    db.delete("payment_info", null, null);
                } catch (Exception ex) {
                    // ignore
                }
                db.delete("user_info", null, null);
                db.delete("dishes_type_info", null, null);
                db.delete("dish_info", null, null);
                db.delete("flavor_info", null, null);
                db.delete("image_info", null, null);
                db.delete("room_info", null, null);
                try {
                    // keeps the IOException handler legal
                    if (false) {
                        throw (IOException) null;
                    }
                    // Each directory is created if missing before being deleted recursively, so
                    // the path exists when deleteRecursively runs. The cache directory gets no
                    // such step.
                    File dir = new File(AppConfig.imageDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    PayHolder.deleteRecursively(AppConfig.imageDir);
                    dir = new File(AppConfig.deviceId);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    PayHolder.deleteRecursively(AppConfig.deviceId);
                    PayHolder.deleteRecursively(PayHolder.getCacheDirectory());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // After the files, the in-memory caches and the current desk's dish list are
                // cleared and the menu reloads. getCurrentDesk and its detail info must be
                // non-null.
                DataStore.getInstance().clearCaches();
                DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos().clear();
                ((SetClickListener) obj).activity.refreshCaipu();
                break;
            }
            case 28: {
                SetClickListener listener = (SetClickListener) obj;
                // Only indexes 0, 1 and 2 set the skin, with the same value as skinState. Any other
                // index does nothing.
                if (which == 0) {
                    PriceFormatter.startSync(listener.activity, 0);
                } else if (which == 1) {
                    PriceFormatter.startSync(listener.activity, 1);
                } else if (which == 2) {
                    PriceFormatter.startSync(listener.activity, 2);
                }
                break;
            }
            default: {
                // Serves action 1 and any unlisted id, with which indexing the menu list in data.
                // The chosen menu's id becomes the global menuId and its name is shown in
                // text_caipu. Categories and dishes reload for that id, and the id is saved as
                // menu_id with apply, which writes in the background.
                CaiPu selectedPrinter = (CaiPu) ((ArrayList) ((ClickActionListener) obj).data).get(which);
                AppConfig.menuId = selectedPrinter.getId();
                TextView printerText = (TextView) ((SetActivity) ((ClickActionListener) obj).target).findViewById(R.id.text_caipu);
                printerText.setText(selectedPrinter.getName());
                DataLoader loader = DataLoader.getInstance();
                loader.loadDishCategories(AppConfig.menuId);
                DataLoader loader2 = DataLoader.getInstance();
                loader2.reloadDishes(AppConfig.menuId);
                SetActivity setActivity = (SetActivity) ((ClickActionListener) obj).target;
                android.content.SharedPreferences.Editor editor = setActivity.prefs.edit();
                editor.putString("menu_id", AppConfig.menuId);
                editor.apply();
                break;
            }
        }
    }
}
