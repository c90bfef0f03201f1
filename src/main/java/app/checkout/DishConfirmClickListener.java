/*
 * Validates and commits the dish detail dialog when its confirm button is pressed. It checks the
 * custom-dish name, any required cook style and the entered count first. When these pass, it joins
 * the selected cook and flavor ids into one comma-separated string and sums their surcharges into
 * two price fields. Free text is placed in front, and the DeskDishInfo goes to the dialog's data
 * callback before the dialog closes.
 */
package app.checkout;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.jaltavio.emenulib.DishDetailDialog;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

import app.dialog.DialogUtil;
import app.dishes.StringFormatter;
import app.format.PriceFormatter;

/**
 * 菜品详情弹窗「确认」按钮的点击监听器。
 * <p>
 * 校验临时菜名和必选做法后，汇总所选做法与口味的 ID 及加价，
 * 写回 DeskDishInfo 并回调 dataCallback。
 *
 * @see DishDetailDialog
 */
public final class DishConfirmClickListener implements View.OnClickListener {

    public final DishDetailDialog dialog;

    public DishConfirmClickListener(DishDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DishDetailDialog d = dialog;
        // Line breaks are removed from the free-text requirement before it is stored, so the text
        // stays on one line when joined with the ids.
        d.deskDishInfo.setOtherRequire(d.requireEdit.getText().toString().replaceAll("\r|\n", ""));
        FoodInfo foodInfo = d.deskDishInfo.getFoodInfo();
        boolean noSelectCook;
        // Any free-text requirement satisfies a mandatory cook style; without one, at least one
        // selected cook info is needed.
        if (d.deskDishInfo.getOtherRequire().isEmpty()) {
            noSelectCook = true;
            for (FoodInfo.CookInfo cookInfo : d.deskDishInfo.getmCookInfos()) {
                if (cookInfo.isSelected()) {
                    noSelectCook = false;
                    break;
                }
            }
        } else {
            noSelectCook = false;
        }
        String linshiName = "";
        // linshiName stays empty for dishes that are not custom, so the two name checks below can
        // only fail for custom dishes.
        if (foodInfo.isCustom()) {
            linshiName = d.nameEdit.getText().toString();
            d.deskDishInfo.setLinshicainame(linshiName);
        }
        // The checks run in order and only the first failure is reported: an empty custom name,
        // then a custom name left equal to the catalog name, then a missing cook style on a dish
        // that requires one.
        if (linshiName.isEmpty() && foodInfo.isCustom()) {
            DialogUtil.showMessage(d.activity, "临时菜菜名不能为空，请重新输入。");
        } else if (linshiName.equals(foodInfo.getName()) && foodInfo.isCustom()) {
            DialogUtil.showMessage(d.activity, "此菜是临时菜，必须修改菜名，请重新输入。");
        } else if (noSelectCook && foodInfo.isMust()) {
            Toast toast = Toast.makeText(d.activity, "请选择做法！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Ids and both surcharges are reset before summing, so confirming again recomputes
            // them instead of adding to the old totals.
            d.deskDishInfo.setmFlavorIds("");
            StringBuilder flavorId = new StringBuilder();
            d.deskDishInfo.setZfPrice(0.0f);
            d.deskDishInfo.setmKwPrice(0.0f);
            for (int i = 0; i < d.deskDishInfo.getmCookInfos().size(); i++) {
                FoodInfo.CookInfo cookInfo = d.deskDishInfo.getmCookInfos().get(i);
                if (cookInfo.isSelected()) {
                    flavorId.append(cookInfo.getmID()).append(",");
                    // A cook surcharge is added once per dish whatever the count; zero or negative
                    // prices add nothing.
                    if (cookInfo.getPrice() > 0.0f) {
                        d.deskDishInfo.setZfPrice(d.deskDishInfo.getZfPrice() + cookInfo.getPrice());
                    }
                }
            }
            for (FlavorInfo flavorInfo : d.flavorList) {
                if (flavorInfo.isSelected()) {
                    flavorId.append(flavorInfo.getId()).append(",");
                    // Price state "0" multiplies the flavor price by the count already stored on
                    // the dish, not by the newly typed count saved further down, while "1" adds
                    // the price once and any other state adds nothing. For example, price 2 with a
                    // stored count of 3 gives 6 under "0" and 2 under "1".
                    if (flavorInfo.getmPrice() > 0) {
                        if (flavorInfo.getmPriceState().equals("0")) {
                            d.deskDishInfo.setmKwPrice(d.deskDishInfo.getmKwPrice() + flavorInfo.getmPrice() * d.deskDishInfo.getmCount());
                        } else if (flavorInfo.getmPriceState().equals("1")) {
                            d.deskDishInfo.setmKwPrice(d.deskDishInfo.getmKwPrice() + flavorInfo.getmPrice());
                        }
                    }
                }
            }
            d.deskDishInfo.setmFlavorIds(flavorId.toString());

            // A count that converts to 0 stops here with a toast, but the ids and surcharges
            // written above remain on the DeskDishInfo.
            float count = PriceFormatter.toFloat(d.countEdit.getText().toString());
            if (count == 0) {
                Toast toast = Toast.makeText(d.activity, "您输入的数量格式有误,请重新选择。", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            d.deskDishInfo.setmCount(count);
            // 临时菜名（若有）与其他要求一起置于 ID 列表之前
            String mustcook = linshiName;
            // For a dish that is not custom, the prefix is just the requirement text. For a custom
            // dish it starts from the custom name, even when the requirement is empty.
            if (!d.requireEdit.getText().toString().replaceAll("\r|\n", "").isEmpty()) {
                if (foodInfo.isCustom()) {
                    mustcook = StringFormatter.prefixBuilder(linshiName, ",").append(d.requireEdit.getText().toString().replaceAll("\r|\n", "")).toString();
                } else {
                    mustcook = d.requireEdit.getText().toString().replaceAll("\r|\n", "");
                }

            }
            if (!mustcook.isEmpty()) {
                // When ids exist, the prefix goes in front through prefixBuilder with a comma
                // separator; otherwise newBuilder starts from the prefix and the empty id string
                // adds nothing.
                if (!d.deskDishInfo.getmFlavorIds().isEmpty()) {
                    d.deskDishInfo.setmFlavorIds(StringFormatter.prefixBuilder(mustcook, ",").append(d.deskDishInfo.getmFlavorIds()).toString());
                } else {
                    d.deskDishInfo.setmFlavorIds(StringFormatter.newBuilder(mustcook).append(d.deskDishInfo.getmFlavorIds()).toString());
                }
            }
            // The callback receives the same DeskDishInfo the dialog edited, and the dialog is
            // dismissed whether or not a callback is set.
            if (d.dataCallback != null) {
                d.dataCallback.onSuccess2(d.deskDishInfo);
            }
            d.dismiss();
        }
    }
}
