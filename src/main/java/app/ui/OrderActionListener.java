/*
 * Dispatches the ordered-dishes page's buttons by the action code set at construction: 0 prompts
 * login, 1 opens the date picker, 2 shows a time picker, 3 runs checkout, 4 logs out, and any
 * other code clears flavour selections and closes the page. Checkout picks a route from
 * AppConfig.edition, the pay channel, the preorder mode and the current desk's state. It tests
 * these conditions in a fixed order, so the first match wins. Most branches hand off to the
 * activity, a dialog or another listener rather than finishing the work here.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TimePicker;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.dialog.DialogUtil;
import app.handler.MultiActionClickListener;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.DishesApp;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.OrderedDishesActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 已点菜品页按钮点击分发，按 action 区分。
 */
public final class OrderActionListener implements View.OnClickListener {
    public final int action;
    public final OrderedDishesActivity activity;

    public OrderActionListener(OrderedDishesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OrderedDishesActivity activity = this.activity;
        switch (action) {
            case 0: {
                new ActionTask(this).promptLogin(activity);
                return;
            }
            case 1: {
                activity.showDatePicker();
                return;
            }
            case 2: {
                // 时间设定
                if (!AppConfig.edition.equals("GUOPAN")) {
                    // Under the GUOPAN edition this button does nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity.hostActivity);
                    builder.setPositiveButton("设置", new OrderedDishesDialogListener(activity, 0));
                    builder.setNegativeButton("取消", new DialogDismissListener(19));
                    AlertDialog dialog = builder.create();
                    View dialogView = View.inflate(activity.hostActivity, R.layout.alert_dialog_time, null);
                    TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.timePicker);
                    // The picker opens at the activity's preHour and preMinute and reports each
                    // change to TimeChangeListener. The 设置 button goes to
                    // OrderedDishesDialogListener mode 0.
                    timePicker.setCurrentHour(activity.preHour);
                    timePicker.setCurrentMinute(activity.preMinute);
                    timePicker.setIs24HourView(Boolean.valueOf(true));
                    timePicker.setOnTimeChangedListener(new TimeChangeListener(activity));
                    dialog.setTitle("设置时间");
                    dialog.setView(dialogView);
                    dialog.show();
                }
                return;
            }
            case 3: {
                // 结账
                DeskInfo currentDesk = DataStore.getInstance().getCurrentDesk();
                if (AppConfig.edition.equals("PLUTUS")) {
                    // Read from the yunPOS preferences with a default of false. Only the
                    // payByChannel route uses it; the ibox and lakala route ignores it.
                    boolean modifyAmount = activity.getSharedPreferences("yunPOS", 0).getBoolean("modifyamt", false);
                    // Under PLUTUS, the pay channel picks between going straight to settlement
                    // and paying through a channel.
                    if (AppConfig.payChannel.equals("ibox") || AppConfig.payChannel.equals("lakala")) {
                        // ibox / lakala：直接进入结算页
                        Intent intent = new Intent(activity, JieSuanActivity.class);
                        // The pay_unconfirm extra is added only when payToSend is set.
                        if (activity.payToSend) {
                            intent.putExtra("pay_unconfirm", true);
                        }
                        activity.startActivity(intent);
                    } else {
                        // 其他：走支付渠道
                        OrderPayment instance = OrderPayment.getInstance();
                        // The payment result comes back through ResultCallback tag 24 with this
                        // listener.
                        ResultCallback listener = new ResultCallback(24, this);
                        OrderPayment.payByChannel(activity, modifyAmount, listener);
                    }
                } else if (AppConfig.edition.equals("DOGGICARD") || AppConfig.edition.equals("GUOPAN")) {
                    // Card-reader editions call launchCardReader with code 5 instead of opening
                    // settlement.
                    DishesApp.instance.launchCardReader(activity, 5);
                } else if (AppConfig.preorderMode && AppConfig.edition.equals("ATECH")) {
                    // ATECH 同步：清空台名与台号，以消费单号为预订单号后提交
                    activity.skipPreorder = true;
                    // The desk is changed in place, so the cleared name and id and the copied
                    // consume id remain on DataStore's current desk after payment starts.
                    currentDesk.setName("");
                    currentDesk.setId("");
                    currentDesk.getDeskDetailInfo().setPre_id(currentDesk.getDeskDetailInfo().getmConsumeId());
                    OrderedDishesActivity.startPayment(activity);
                } else if (activity.payToSend && currentDesk.getDeskDetailInfo().hasUnconfirmedDish() && !currentDesk.getId().equals("")) {
                    Intent intent = new Intent(activity, JieSuanActivity.class);
                    intent.putExtra("pay_unconfirm", true);
                    activity.startActivity(intent);
                } else if (currentDesk.getDeskDetailInfo().hasUnconfirmedDish() && currentDesk.getId().equals(AppConfig.takeoutDeskId)) {
                    activity.sendOrder();
                } else if (!currentDesk.getId().equals("")) {
                    // A desk with unsent dishes is blocked with a toast. Only a desk whose dishes
                    // are all confirmed opens settlement, and it does so without the pay_unconfirm
                    // extra.
                    if (currentDesk.getDeskDetailInfo().hasUnconfirmedDish()) {
                        app.toast.ToastHelper.makeToast(activity, "菜品还未下单！",
                                androidx.appcompat.content.res.AppCompatResources.getDrawable(activity, es.dmoral.toasty.R.drawable.ic_info_outline_white_24dp),
                                androidx.core.content.ContextCompat.getColor(activity, es.dmoral.toasty.R.color.infoColor),
                                androidx.core.content.ContextCompat.getColor(activity, es.dmoral.toasty.R.color.defaultTextColor)).show();
                    } else {
                        // 直接进结算页
                        activity.startActivity(new Intent(activity, JieSuanActivity.class));
                    }
                } else {
                    // An empty desk id means no table has been chosen.
                    DialogUtil.showMessage(activity, "请先选择台号");
                }
                return;
            }
            case 4: {
                // 注销：online 时先弹确认框
                if (DataStore.getInstance().online) {
                    new AlertDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage("确定要注销吗?")
                            .setPositiveButton("确定", new MultiActionClickListener(23, this))
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    new ActionTask(this, (byte) 0).promptLogin(activity);
                }
                return;
            }
            default: {
                // 清除已选口味后关闭页面
                Iterator<FlavorInfo> iterator = ((ArrayList<FlavorInfo>) ((DishRepository) DataStore.getInstance().getDishRepository()).getFlavorList()).iterator();
                while (iterator.hasNext()) {
                    iterator.next().setSelected(false);
                }
                activity.finish();
            }
        }
    }
}
