/*
 * Handles a pick from a numbered dish list during gifting. The number before the first "、" selects
 * the dish, and a second dialog then lists gift reasons and passes the chosen reason to
 * DialogButtonClickListener with code 3. Reasons of type "02" are offered, or every reason when
 * none has that type. The activity comes from the owner chain of the DishPickerTask.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.datastore.DataStore;

import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.ReasonInfo;
import com.dalnolor.dishes.OrderedDishesActivity;

import java.util.ArrayList;

/** Handles the choice of a dish to gift and then asks for the gift reason. */
public final class GiftReasonClickListener implements DialogInterface.OnClickListener {
   public final DishPickerTask owner;
   public final ArrayList reasons;
   public final ArrayList dishes;

   public GiftReasonClickListener(DishPickerTask ref, ArrayList reasons, ArrayList dishes) {
      this.owner = ref;
      this.reasons = reasons;
      this.dishes = dishes;
   }

   @Override
   public final void onClick(DialogInterface dialog, int position) {
      var task = this.owner;
      String selected = (String)this.reasons.get(position);
      // The warning is shown without returning, so the code below still runs for this entry.
      if (selected.startsWith("--")) {
         new AlertDialog.Builder((OrderedDishesActivity)task.owner.owner.target)
            .setTitle("提示")
            .setMessage("此菜是套餐中的项，不能赠送。")
            .setPositiveButton("确定", null)
            .show();
      }

      // Entries look like "3、name": the prefix is a 1-based index, so "3" picks dishes[2]; a
      // non-numeric prefix ends the handler with no dialog.
      int dishIndex;
      try {
         String[] parts = selected.split("、");
         dishIndex = Integer.parseInt(parts[0]);
      } catch (Exception e) { return; }

      DeskDishInfo dish = (DeskDishInfo)this.dishes.get(dishIndex - 1);
      ArrayList allReasons = DataStore.getInstance().getDeskData().getReasons();
      ArrayList filtered = new ArrayList();

      for (ReasonInfo r : (ArrayList<ReasonInfo>)allReasons)
         if (r.getmType().equals("02")) filtered.add(r);
      // Falling back to every reason keeps the dialog from opening with no choices.
      if (filtered.size() == 0)
         for (ReasonInfo r : (ArrayList<ReasonInfo>)allReasons) filtered.add(r);

      String[] names = new String[filtered.size()];
      for (int i = 0; i < filtered.size(); i++)
         names[i] = ((ReasonInfo)filtered.get(i)).getmName();

      new AlertDialog.Builder((OrderedDishesActivity)task.owner.owner.target)
         .setTitle("请选择赠菜原因")
         .setItems(names, new DialogButtonClickListener(task, filtered, dish, 3))
         .setNegativeButton("取消", null)
         .show();

      // The total is refreshed as soon as the reason dialog opens, before any reason is chosen.
      var owner = (OrderedDishesActivity)task.owner.owner.target;
      owner.refreshTotal();
   }
}
