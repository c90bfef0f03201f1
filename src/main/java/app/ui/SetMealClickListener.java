/*
 * Handles the buttons of a set-meal dialog by the mode set at construction, reading and writing
 * the PlutusSetMeaDialog's sections, count view, dish and price callback. Confirm checks every
 * section against its maximum and then reports the sections to priceCallback.onSuccess2; cancel
 * reports onFailure2. Both recalculate the price and dismiss the dialog. The count buttons change
 * the dish count and reapply the multiplier. Other modes open number, search or name input
 * dialogs, whose results come back through ResultCallback, MultiActionClickListener or
 * CheckoutHost objects tagged with their own codes.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.checkout.AppConfig;
import app.checkout.NumberEnterDialog;
import app.dialog.DialogUtil;
import app.format.PriceFormatter;
import app.handler.MultiActionClickListener;

import com.jaltavio.emenulib.vo.SetMealSection;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.PlutusSetMeaDialog;

import java.util.List;

/**
 * 套餐弹窗按钮点击：确认、取消、数量加减与输入、单价输入、搜索菜品、套餐名称输入。
 */
public final class SetMealClickListener implements View.OnClickListener {
    public final int mode;
    public final PlutusSetMeaDialog dialog;
    public SetMealClickListener(PlutusSetMeaDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                // 确认：设置各段倍数并统计剩余可选数量
                int mult = AppConfig.edition.equals("PLUTUS") ? (int) PriceFormatter.toFloat(dialog.countView.getText().toString()) : 1;
                int totalAvailable = 0;
                boolean overLimit = false;
                for (SetMealSection section : (List<SetMealSection>) dialog.sections) {
                    section.setMult(mult);
                    // Sections with a maximum of zero or less are left out of both the total and
                    // the over-limit check.
                    float avail = section.getMaxQty() - section.getCurrQty();
                    // The compound += casts the sum back to int and drops the fraction, so adding
                    // 1.5 to 0 gives 1.
                    if (section.getMaxQty() > 0) totalAvailable += avail;
                    if (section.getMaxQty() > 0 && avail < 0) overLimit = true;
                }
                // A negative total means the sections together exceed their maximums; any
                // single over-full section is reported as well.
                if (totalAvailable < 0 || overLimit) {
                    DialogUtil.showMessage(dialog.activity, "可选数量超出限制，请检查后再确认！");
                } else if (AppConfig.setMealNotify && totalAvailable > 0) {
                    new AlertDialog.Builder(dialog.activity)
                            .setTitle("提示")
                            .setMessage("可选套餐还可以选择" + totalAvailable + "项，确定已完成？")
                            .setPositiveButton("确定", new MultiActionClickListener(25, this))
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    // The price is recalculated before the sections are passed to the callback.
                    PlutusSetMeaDialog.recalcPrice(dialog);
                    if (dialog.priceCallback != null) {
                        dialog.priceCallback.onSuccess2(dialog.sections);
                    }
                    dialog.dismiss();
                }
                break;
            }
            // The entered count comes back through ResultCallback tag 25 with this listener.
            case 1: {
                // 点数量 → 数量弹窗
                new NumberEnterDialog(dialog.activity, new ResultCallback(25, this)).show();
                break;
            }
            case 2:
            case 3: {
                // 取消
                PlutusSetMeaDialog.recalcPrice(dialog);
                if (dialog.priceCallback != null) {
                    dialog.priceCallback.onFailure2("");
                }
                dialog.dismiss();
                break;
            }
            case 4: {
                // 确定
                dialog.confirmed = true;
                dialog.confirmButton.performClick();
                break;
            }
            case 5: {
                // 数量加
                float curr = PriceFormatter.toFloat(dialog.countView.getText().toString());
                TextView countView = dialog.countView;
                // Both the text view and the dish count are updated before applyMultiplier runs.
                curr++;
                countView.setText(PriceFormatter.format(curr));
                dialog.dish.setmCount(curr);
                dialog.applyMultiplier();
                break;
            }
            case 6: {
                // 数量减（最小1）
                float curr = PriceFormatter.toFloat(dialog.countView.getText().toString());
                // The guard checks the value before the decrement, so 2 becomes 1 while 1 stays 1.
                if (curr > 1) {
                    dialog.countView.setText(PriceFormatter.format(--curr));
                    dialog.dish.setmCount(curr);
                    dialog.applyMultiplier();
                }
                break;
            }
            case 7: {
                // 搜索框：弹出带 ListView 的搜索弹窗
                PlutusSetMeaDialog setMealDialog = dialog;
                View contentView = LayoutInflater.from(setMealDialog.activity).inflate(R.layout.taocan_zixuan_entry_dialog, null);
                ListView lv = contentView.findViewById(R.id.taocan_zixuan_lv);
                lv.setAdapter(new ArrayAdapter(setMealDialog.activity, android.R.layout.simple_list_item_1, setMealDialog.options));
                EditText editText = contentView.findViewById(R.id.taocan_zixuan_et);
                editText.addTextChangedListener(new SettingsTextWatcher(setMealDialog, 7, lv));
                // The search dialog is stored in setMealDialog.dialog. Its confirm button gets
                // MultiActionClickListener tag 26 with the set-meal dialog, and the text watcher
                // gets the list view.
                setMealDialog.dialog = new AlertDialog.Builder(setMealDialog.activity)
                        .setTitle("搜索菜品")
                        .setView(contentView)
                        .setPositiveButton("确定", new MultiActionClickListener(26, setMealDialog))
                        .show();
                break;
            }
            case 8: {
                // 套餐名称：输入框弹窗
                PlutusSetMeaDialog setMealDialog = dialog;
                final EditText editText = new EditText(setMealDialog.activity);
                // CheckoutHost is given this listener, code 9 and the EditText itself.
                new AlertDialog.Builder(setMealDialog.activity)
                        .setTitle("输入套餐名称")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setView(editText)
                        .setPositiveButton("确定", new CheckoutHost(this, 9, editText))
                        .setNegativeButton("取消", null)
                        .show();
                break;
            }
            // Any other mode opens a price entry filled in with the dish's current price as a
            // float string, for example "12.0". The value comes back through ResultCallback tag
            // 26.
            default: {
                // 单价输入
                new NumberEnterDialog(dialog.activity, "请输入单价",
                        String.valueOf(dialog.dish.getmPrice()),
                        new ResultCallback(26, this)).show();
                break;
            }
        }
    }
}
