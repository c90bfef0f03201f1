/*
 * Supplies the two steps of returning a dish as RxJava mapping functions, chosen by type. The
 * default step records the chosen reason id on the dish and opens a CouponDialogCallback prompt
 * seeded with the dish's current count. Type 0 takes the entered quantity, stores it negated as
 * the dish count, and then either prompts for mCount2 or emits 0.
 */
package app.checkout;

import android.content.Context;

import app.ui.CouponDialogCallback;

import com.jaltavio.emenulib.vo.DeskDishInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public final class DishRefundFunction implements Function {
    public final int type;
    public final DeskDishInfo dish;
    public final Context context;

    /**
     * Constructor for DishRefundFunction.
     * 
     * @param helper Not stored.
     * @param dishInfo The DeskDishInfo object being refunded.
     * @param context The application context.
     * @param type The type of operation (0 for quantity, otherwise reason).
     */
    public DishRefundFunction(DeskOrderHelper helper, DeskDishInfo dishInfo, Context context, int type) {
        this.type = type;
        this.dish = dishInfo;
        this.context = context;
    }

    @Override
    public final Object apply(Object object) {
        DeskDishInfo dish;
        Observable observable;
        String tip;

        switch (this.type) {
            case 0: {
                Float floatObj = (Float) object;
                float val = floatObj.floatValue();
                // Stored negated, so an entry of 2.0 sets mCount to -2.0.
                float countChange = 0.0f - val;
                
                dish = this.dish;
                dish.setmCount(countChange);
                
                float count2 = dish.getmCount2();
                // Only a positive mCount2 opens the second prompt; zero or a negative value emits
                // 0.0f at once.
                if (count2 > 0.0f) {
                    tip = "退条只数 " + dish.getmCount2();
                    float remainingCount = dish.getmCount2();
                    Context context2 = this.context;
                    observable = Observable.create(new CouponDialogCallback(context2, tip, remainingCount, 1));
                } else {
                    observable = Observable.just(Float.valueOf(0.0f));
                }
                return observable;
            }
            default: {
                dish = this.dish;
                // The incoming value is the reason id text, stored on the dish before the prompt
                // is shown.
                String reasonId = (String) object;
                dish.setmReasonID(reasonId);
                
                tip = "请输入退菜数量 " + dish.getmCount();
                float currentCount = dish.getmCount();
                Context context2 = this.context;
                observable = Observable.create(new CouponDialogCallback(context2, tip, currentCount, 1));
                return observable;
            }
        }
    }
}
