/*
 * Backs a list view with one of three row kinds, fixed by the constructor used: desk tiles for a
 * DeskSelectDialog, flavor chips for a FlavorDialog, or imported-order cards for an Activity
 * context. The mode field picks the branch in each adapter method, and getCount, getItem and
 * getItemId act the same in all three modes. getView reuses recycled row views through a holder
 * kept in the view tag, then fills text and colors from the item at the given index. Desk and
 * flavor rows attach click listeners that receive this adapter, and setItems swaps the list and
 * asks the view to redraw.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.dish.adapter.ImportOrderHolder;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.OrderImport;
import com.bstupos.dishes.R;

import java.util.ArrayList;

public final class DeskAdapter extends BaseAdapter {
   /**
    * Row list held by reference, not copied, by the constructors and setItems, so the caller's
    * later changes to that same list appear on the next redraw.
    */
   public ArrayList items;
   public LayoutInflater inflater;
   /**
    * Holds a DeskSelectDialog in mode 0 and a FlavorDialog in mode 1; in mode 2 it starts null,
    * and getView uses it to hold the current row's ImportOrderHolder.
    */
   public Object owner;
   public final int mode; // 0=desk, 1=flavor, 2=imported order

   public DeskAdapter(DeskSelectDialog owner, ArrayList items) {
      this.mode = 0;
      // The empty list is overwritten by the items argument; a null argument leaves items null,
      // which getCount reports as zero rows.
      this.items = new ArrayList();
      this.inflater = null;
      this.owner = owner;
      this.items = items;
      // The inflater comes from the owner dialog's context, so owner and its context must be set
      // before this adapter is built.
      this.inflater = (LayoutInflater)owner.context.getSystemService("layout_inflater");
   }

   public DeskAdapter(FlavorDialog owner, ArrayList items) {
      this.mode = 1;
      this.items = new ArrayList();
      this.inflater = null;
      this.owner = owner;
      this.items = items;
      this.inflater = (LayoutInflater)owner.context.getSystemService("layout_inflater");
   }

   public DeskAdapter(Context context, ArrayList items) {
      this.mode = 2;
      this.items = new ArrayList();
      this.inflater = null;
      this.items = items;
      // The context is cast to Activity to get its inflater, so any non-Activity context throws
      // ClassCastException here.
      this.inflater = ((Activity)context).getLayoutInflater();
   }

   /**
    * Only the list reference changes; mode and owner stay as built, so the new items must be of
    * the type this mode casts to.
    */
   public void setItems(ArrayList items) {
      this.items = items;
      this.notifyDataSetChanged();
   }


   @Override
   public final int getCount() {
      // A null list counts as zero rows in every mode, so the list shows empty instead of failing.
      switch (this.mode) {
         case 0: return this.items != null ? this.items.size() : 0;
         case 1: return this.items != null ? this.items.size() : 0;
         default: return this.items == null ? 0 : this.items.size();
      }
   }

   @Override
   public final Object getItem(int index) {
      // Returns the raw element; callers cast it by mode to DeskInfo, FlavorInfo or OrderImport.
      switch (this.mode) {
         case 0: return this.items.get(index);
         case 1: return this.items.get(index);
         default: return this.items.get(index);
      }
   }

   @Override
   public final long getItemId(int index) {
      // The position is the id, so ids follow the row order and change when setItems reorders the
      // list.
      switch (this.mode) {
         case 0: return index;
         case 1: return index;
         default: return index;
      }
   }

   @Override
   public final View getView(int index, View convertView, ViewGroup parent) {
      switch (this.mode) {
         case 0: {
            TableViewHolder holder;
            // Inflate only when nothing is recycled; otherwise the holder cached in the tag skips
            // new view lookups.
            if (convertView == null) {
               convertView = this.inflater.inflate(R.layout.zhuotai_item, (ViewGroup)null);
               holder = new TableViewHolder(convertView);
               convertView.setTag(holder);
            } else {
               holder = (TableViewHolder)convertView.getTag();
            }

            holder.tableStatusText.setText(((DeskInfo)this.items.get(index)).getName());
            // Resetting to gray first clears any background a recycled view still shows from a
            // previous desk.
            int defaultBg = Color.parseColor("#b4b4b6");
            holder.tableStatusText.setBackgroundColor(defaultBg);
            DeskDetailInfo ddi = ((DeskInfo)this.items.get(index)).getDeskDetailInfo();
            String resName = ddi.getmResName();
            holder.memoText.setText(resName);
            // The union label shows only when the state is neither "1" nor "3" and the union is
            // non-empty. getUnion must not be null. INVISIBLE keeps the label's space.
            if (!ddi.getmDeskState().equals("1") && !ddi.getmDeskState().equals("3") && !((DeskInfo)this.items.get(index)).getUnion().equals("")) {
               holder.memoUnionText.setText(((DeskInfo)this.items.get(index)).getUnion());
               holder.memoUnionText.setVisibility(View.VISIBLE);
            } else {
               holder.memoUnionText.setText("");
               holder.memoUnionText.setVisibility(View.INVISIBLE);
            }

            // Zero means no custom text color: an empty or unparsable string leaves 0, and so does
            // a parsed fully transparent black, so all three fall back to white.
            int txtColor = 0;
            if (!ddi.getTxtColor().equals("")) {
               try {
                  txtColor = Color.parseColor(ddi.getTxtColor());
               } catch (Exception e) {
                  txtColor = 0;
               }
            }

            // In mode 0 the constructor always stores a DeskSelectDialog as owner.
            DeskSelectDialog dr = (DeskSelectDialog)this.owner;
            if (txtColor != 0) {
               holder.tableStatusText.setTextColor(txtColor);
               holder.memoText.setTextColor(txtColor);
            } else {
               holder.tableStatusText.setTextColor(dr.context.getResources().getColor(R.color.white));
               holder.memoText.setTextColor(dr.context.getResources().getColor(R.color.white));
            }

            // Same rule as the text color: 0 means no custom background, so the desk state picks
            // the color below.
            int bgColor = 0;
            if (!ddi.getStatColor().equals("")) {
               try {
                  bgColor = Color.parseColor(ddi.getStatColor());
               } catch (Exception e) {
                  bgColor = 0;
               }
            }

            // In both editions a parsed custom color wins; otherwise the state picks the
            // background, for example state "7" gives red here, "4" the green drawable, and any
            // unlisted state gray.
            if (!AppConfig.edition.equals("PLUTUS")) {
               if (bgColor != 0) {
                  holder.tableStatusText.setBackgroundColor(bgColor);
               } else if (ddi.getmDeskState().equals("7")) {
                  holder.tableStatusText.setBackgroundColor(Color.parseColor("#f11510"));
               } else if (ddi.getmDeskState().equals("1")) {
                  holder.tableStatusText.setBackgroundColor(Color.parseColor("#b4b4b6"));
               } else if (ddi.getmDeskState().equals("6")) {
                  holder.tableStatusText.setBackgroundColor(Color.parseColor("#14c9f6"));
               } else if (ddi.getmDeskState().equals("4")) {
                  holder.tableStatusText.setBackgroundResource(R.drawable.green_inverse);
               } else if (ddi.getmDeskState().equals("5")) {
                  holder.tableStatusText.setBackgroundColor(Color.parseColor("#f11510"));
               } else {
                  holder.tableStatusText.setBackgroundColor(Color.parseColor("#b4b4b6"));
               }
            } else {
               // The PLUTUS edition sets dark gray text after the custom text color was applied,
               // so a parsed text color never shows in this edition, and it uses its own palette
               // per state.
               holder.tableStatusText.setTextColor(dr.context.getResources().getColor(R.color.dark_gray));
               holder.memoText.setTextColor(dr.context.getResources().getColor(R.color.dark_gray));
               if (bgColor != 0) {
                  holder.tableStatusText.setBackgroundColor(bgColor);
               } else if (ddi.getmDeskState().equals("7")) {
                  holder.tableStatusText.setBackgroundColor(Color.parseColor("#bd1d49"));
               } else if (ddi.getmDeskState().equals("1")) {
                  holder.tableStatusText.setBackgroundColor(Color.parseColor("#c2c1bf"));
               } else if (ddi.getmDeskState().equals("6")) {
                  holder.tableStatusText.setBackgroundColor(Color.parseColor("#6bb61e"));
               } else if (ddi.getmDeskState().equals("4")) {
                  holder.tableStatusText.setBackgroundResource(R.drawable.green_inverse);
               } else if (ddi.getmDeskState().equals("5")) {
                  holder.tableStatusText.setBackgroundColor(Color.parseColor("#0100fa"));
               } else {
                  holder.tableStatusText.setBackgroundColor(Color.parseColor("#c2c1bf"));
               }
            }

            // A new listener is made on each bind so that it carries the current index, together
            // with the constant 2 and this adapter.
            holder.tableStatusText.setOnClickListener(new MultiActionClickListener(index, 2, this));
            return convertView;
         }
         case 1: {
            FlavorViewHolder fvh;
            if (convertView == null) {
               convertView = this.inflater.inflate(R.layout.kouwei_item, (ViewGroup)null);
               fvh = new FlavorViewHolder(convertView);
               convertView.setTag(fvh);
            } else {
               fvh = (FlavorViewHolder)convertView.getTag();
            }

            String viewName = ((FlavorInfo)this.items.get(index)).getViewName();
            fvh.flavorText.setText(viewName);

            // Selection is read from the FlavorInfo item, not the view, so the highlight stays
            // right on recycled rows: blue when selected, gray otherwise.
            boolean selected = ((FlavorInfo)this.items.get(index)).isSelected();
            if (selected) {
               fvh.flavorText.setBackgroundColor(Color.parseColor("#14c9f6"));
            } else {
               fvh.flavorText.setBackgroundColor(Color.parseColor("#b4b4b6"));
            }

            // The listener receives this adapter, the position and this row's holder.
            fvh.flavorText.setOnClickListener(new FlavorClickListener(this, index, fvh));
            return convertView;
         }
         default: {
            // A recycled view is reused only if it carries a tag; one without a tag is discarded
            // and a fresh row is inflated.
            if (convertView != null && convertView.getTag() != null) {
               this.owner = (ImportOrderHolder)convertView.getTag();
            } else {
               // Passing parent with attachToRoot false gives the row the list's layout parameters
               // without adding it to the parent.
               convertView = this.inflater.inflate(R.layout.daoru_item, parent, false);
               this.owner = new ImportOrderHolder(convertView);
               convertView.setTag(this.owner);
            }

            OrderImport oi = (OrderImport)this.items.get(index);

            ((ImportOrderHolder)this.owner).orderNumber.setText("订单号:" + oi.getId());
            ((ImportOrderHolder)this.owner).roomText.setText("餐馆:" + oi.getRoom());

            // Any exception during the desk lookup, such as a null result from getDeskById, leaves
            // the desk label with its prefix and no name.
            try {
               ((ImportOrderHolder)this.owner).deskNameText.setText("桌台:" +
                  DataStore.getInstance().getDeskData().getDeskById(oi.getDeskid()).getName());
            } catch (Exception e) {
               ((ImportOrderHolder)this.owner).deskNameText.setText("桌台:");
            }

            ((ImportOrderHolder)this.owner).orderTimeText.setText("下单时间:" + oi.getOrderTime());
            ((ImportOrderHolder)this.owner).serveTimeText.setText("就餐时间:" + oi.getBeginTime());
            ((ImportOrderHolder)this.owner).priceText.setText("总价:" + oi.getPrice());
            ((ImportOrderHolder)this.owner).nameText.setText("联系人:" + oi.getName());
            ((ImportOrderHolder)this.owner).phoneText.setText("联系电话:" + oi.getPhone());
            ((ImportOrderHolder)this.owner).countText.setText("人数:" + oi.getCount());
            // Every label is rewritten on each bind, so a recycled row never keeps text from an
            // earlier order.
            return convertView;
         }
      }
   }
}
