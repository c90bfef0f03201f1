/*
 * Dialog that shows a grid of named toggle buttons and a read-only text field listing the chosen
 * names. Callers fill the parallel lists itemNames and itemSelected before the view is created.
 * The adapter reads both lists to colour each button, and updateSelectionText turns the selected
 * entries into the field's text. Confirm and close clicks go to SelectDialogClickListener with
 * codes 0 and 1, and item clicks go to SelectItemChildClickListener.
 */
package com.jaltavio.emenulib;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.order.ResultCallback;

import app.checkout.AppConfig;
import app.checkout.SelectDialogClickListener;
import app.checkout.SelectItemChildClickListener;

import java.util.ArrayList;

public class BstSelectlDialog extends DialogFragment {
    public Button confirmButton;
    /**
     * Index-aligned with itemSelected: entry i names the button whose state is itemSelected[i].
     */
    public ArrayList itemNames;
    public ArrayList itemSelected;
    public ResultCallback selectionListener;
    public EditText selectionInput;
    /**
     * Number of columns in the item grid: four by default, six for one edition, and read only when
     * the grid's layout manager is built.
     */
    public int spanCount = 4;

    /**
     * Appends every selected name with a trailing comma, so names A, B, C with flags true, false,
     * true give "A,C,", and nothing selected gives an empty field. It loops over itemSelected, so
     * itemNames needs at least as many entries, and a null flag throws on unboxing.
     */
    public final void updateSelectionText() {
        String str = "";
        for (int i = 0; i < this.itemSelected.size(); i++) {
            if (((Boolean) this.itemSelected.get(i)).booleanValue()) {
                str = str + ((String) this.itemNames.get(i)) + ",";
            }
        }
        this.selectionInput.setText(str);
    }

    public class ItemAdapter extends BaseQuickAdapter<Object, ButtonViewHolder> {
        public ItemAdapter(int i, ArrayList arrayList) {
            super(i, arrayList);
        }

        @Override // com.chad.library.adapter.base.BaseQuickAdapter
        public final void convert(ButtonViewHolder baseViewHolder, Object obj) {
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) baseViewHolder;
            String str = (String) obj;
            BstSelectlDialog bstSelectlDialog = BstSelectlDialog.this;
            int[] iArr = new int[1];
            int i = R.id.buttonItem;
            iArr[0] = i;
            buttonViewHolder.setText(i, str).addOnClickListener(iArr);
            // indexOf returns the first match, so duplicate names all show the first one's state,
            // and a name missing from the list shows as unselected.
            int indexOf = bstSelectlDialog.itemNames.indexOf(str);
            if (indexOf >= 0 && ((Boolean) bstSelectlDialog.itemSelected.get(indexOf)).booleanValue()) {
                int i2 = R.color.colorAccent;
                buttonViewHolder.setButtonColor(i, bstSelectlDialog.getResources().getColor(i2));
                buttonViewHolder.setTextColor(i, bstSelectlDialog.getResources().getColor(R.color.light_gray));
                return;
            }
            int i3 = R.color.light_gray;
            buttonViewHolder.setButtonColor(i, bstSelectlDialog.getResources().getColor(i3));
            buttonViewHolder.setTextColor(i, bstSelectlDialog.getResources().getColor(R.color.text_color));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.dialog_theme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate;
        System.out.println("tag = " + getTag());
        // This must run before the item grid's layout manager is created below, because that step
        // reads spanCount.
        if (AppConfig.edition.equals("YAZUO")) {
            inflate = layoutInflater.inflate(R.layout.dialog_select_2, (ViewGroup) null);
            this.spanCount = 6;
        } else {
            inflate = layoutInflater.inflate(R.layout.dialog_select, (ViewGroup) null);
        }
        Button button = (Button) inflate.findViewById(R.id.chose_queding);
        this.confirmButton = button;
        button.setOnClickListener(new SelectDialogClickListener(this, 0));
        ((Button) inflate.findViewById(R.id.chose_close)).setOnClickListener(new SelectDialogClickListener(this, 1));
        TextView textView = (TextView) inflate.findViewById(R.id.chose_dish_name);
        TextView textView2 = (TextView) inflate.findViewById(R.id.chose_dish_amt);
        this.selectionInput = (EditText) inflate.findViewById(R.id.chose_id_et);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerView_cate);
        // A span of 1 with orientation 0 gives a single horizontal row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, 0, false));
        RecyclerView recyclerView2 = (RecyclerView) inflate.findViewById(R.id.recyclerView_items);
        recyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), this.spanCount, 1, false));
        ItemAdapter itemAdapter = new ItemAdapter(R.layout.list_select_item, this.itemNames);
        itemAdapter.setOnItemChildClickListener(new SelectItemChildClickListener(this, itemAdapter));
        recyclerView2.setAdapter(itemAdapter);
        // The field cannot take touch focus, so its text comes only from updateSelectionText.
        this.selectionInput.setFocusableInTouchMode(false);
        this.selectionInput.clearFocus();
        updateSelectionText();
        this.confirmButton.setFocusable(true);
        return inflate;
    }
}
