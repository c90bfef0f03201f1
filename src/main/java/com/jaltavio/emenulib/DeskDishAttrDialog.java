/*
 * Builds a dialog with count and price fields, filled in from the dish passed through the fragment
 * arguments. OK reads both fields back and writes them onto that dish. It then appends the dish to
 * the current desk's dish list and saves the list. A count of zero or less is refused with a
 * toast.
 */
package com.jaltavio.emenulib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.datastore.DataStore;
import app.format.PriceFormatter;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;

/**
 * Orders a by-quantity dish by the piece (条/只): count and price per piece can be changed, and OK
 * adds the dish to the current desk's unsent dishes.
 */
public class DeskDishAttrDialog extends DialogFragment {
    /**
     * Set only in onCreateDialog, so addToDesk depends on the dialog having been built first.
     */
    public DeskDishInfo dish;
    public EditText countEdit;
    public EditText priceEdit;

    /** Used when the screen is rebuilt: the dish is kept in the arguments. */
    public DeskDishAttrDialog() {
    }

    /**
     * The dish is kept in the arguments rather than a field, so a fragment rebuilt through the
     * no-argument constructor still finds it.
     */
    public DeskDishAttrDialog(DeskDishInfo dish) {
        Bundle args = new Bundle();
        args.putSerializable("dish", dish);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dish = (DeskDishInfo) requireArguments().getSerializable("dish");
        LinearLayout layout = new LinearLayout(requireActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView countLabel = new TextView(requireActivity());
        countLabel.setText("数量(" + dish.getmUnit() + ")");
        countEdit = new EditText(requireActivity());
        // The decimal flag allows fractions such as 1.5. Without the signed flag, a minus sign
        // cannot be typed.
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        countEdit.setText(PriceFormatter.format(dish.getmCount()));
        TextView priceLabel = new TextView(requireActivity());
        priceLabel.setText("单价");
        priceEdit = new EditText(requireActivity());
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEdit.setText(PriceFormatter.format(dish.getmPrice()));
        layout.addView(countLabel);
        layout.addView(countEdit);
        layout.addView(priceLabel);
        layout.addView(priceEdit);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(dish.getmDishInfoName())
                .setView(layout)
                .setPositiveButton("确定", (dialog, which) -> addToDesk())
                .setNegativeButton("取消", null)
                .create();
    }

    public final void addToDesk() {
        float count = PriceFormatter.toFloat(countEdit.getText().toString());
        // A refused count returns before anything is written, so the dish and the desk stay
        // untouched.
        if (count <= 0) {
            Toast.makeText(requireActivity(), "请输入数量", Toast.LENGTH_SHORT).show();
            return;
        }
        dish.setmCount(count);
        // The price is not checked, so 0 is accepted.
        dish.setmPrice(PriceFormatter.toFloat(priceEdit.getText().toString()));
        DeskDetailInfo detail = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
        detail.getmDeskDishInfos().add(dish);
        // The desk's dish count rises by one for each added entry, not by the entered count. For
        // example, ordering 3 pieces adds 1.
        detail.setmDishCount(detail.getmDishCount() + 1);
        // Saved after both changes, so the stored orders include the new dish and the new count.
        detail.saveOrders2disk();
        Toast.makeText(requireActivity(), "已添加" + dish.getmDishInfoName(), Toast.LENGTH_SHORT).show();
    }
}
