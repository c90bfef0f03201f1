/*
 * Handles a dialog button that adds one unit of a dish on behalf of OrderPayment. A dish that is a
 * set meal opens the set-meal dialog, and a food that needs details opens the detail dialog with
 * the stored amount. Any other dish has its count raised by one and is passed to the callback.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import app.order.ResultCallback;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FoodInfo;

/** Dish count/add listener for OrderPayment */
public final class DishCountClickListener implements DialogInterface.OnClickListener {
   public final OrderPayment owner;
   public final DeskDishInfo dish;
   public final Context context;
   public final FoodInfo food;
   public final ResultCallback callback;
   public final float amount;

   public DishCountClickListener(OrderPayment owner, DeskDishInfo dish,
                                  Context context, FoodInfo food,
                                  ResultCallback callback, float amount) {
      this.owner = owner;
      this.dish = dish;
      this.context = context;
      this.food = food;
      this.callback = callback;
      this.amount = amount;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      var dish = this.dish;
      if (dish.ismIsPackage()) {
         this.owner.showSetMealDialog(this.context, this.food, this.callback);
         return;
      }
      if (this.food.isNeedDetail()) {
         this.owner.showDishDetail(this.context, this.food, this.amount, this.callback);
      } else {
         // The count rises by exactly 1 whatever amount holds, so a count of 2.0 becomes 3.0.
         dish.setmCount(dish.getmCount() + 1.0f);
         // A null callback is allowed: the count still changes, but nobody is told.
         if (this.callback != null) this.callback.onSuccess2(dish);
      }
   }
}
