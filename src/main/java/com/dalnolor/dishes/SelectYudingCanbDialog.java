/*
 * Shows a full-screen dialog of menu entries as buttons in a three-column grid, grouped under
 * section headers. The static loadYudingCanb sends the REST request for the entries and hands the
 * response to a callback built from a context, not to a dialog instance. The adapter renders the
 * per-instance menuList, while yudingKey, selectedMenu and pendingFlag are static and shared by
 * every instance. Item clicks and button clicks go to listeners that receive this dialog.
 */
package com.dalnolor.dishes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.d;
import androidx.emoji2.text.n_2;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CanbItemClickListener;
import app.ui.DishListConsumer;
import ui.ItemChildClickListener;

import com.jaltavio.emenulib.ButtonViewHolder;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.jaltavio.rest.guopan.YudCanbSection;
import com.bstupos.dishes.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;

import java.util.ArrayList;

public class SelectYudingCanbDialog extends DialogFragment {
    /**
     * Static, so the value is shared by all instances and persists between showings of the dialog.
     */
    public static String yudingKey = "";

    public DishListConsumer sectionListener;

    public static PayData.Menu selectedMenu; //选择的餐别
    public static boolean pendingFlag = false;
    /**
     * Both check arguments are passed empty; the response goes to an n_2 built from the given
     * context and the value 2.
     */
    public static void loadYudingCanb(final Context context) {
        RestClientDc78.getClient().getYuDingCanb(RestClientDc78.map_Co_check("", "")).enqueue(new n_2(context, 2));
    }

    /**
     * The grid adapter is built over this list in onCreateView, so its contents at that point are
     * what the grid first shows.
     */
    public final ArrayList menuList = new ArrayList<>();

    public class CanbAdapter extends BaseSectionQuickAdapter<YudCanbSection, ButtonViewHolder> {

        public CanbAdapter(ArrayList data) {
            super(R.layout.list_select_item, R.layout.def_section_head, data);
        }

        @Override
        public void convertHead(ButtonViewHolder helper, YudCanbSection item) {
            helper.setText(R.id.header, item.header);
            helper.setVisible(R.id.more, false);
        }

        @Override
        public void convert(ButtonViewHolder helper, YudCanbSection item) {
            // The menu lives in the section item's t field and may be null, in which case no text
            // is set.
            final PayData.Menu menuItem = item.t;
            if (menuItem != null) {
                // When a times name exists, the button shows the name and the times name on two
                // lines; otherwise it shows only the name.
                if (menuItem.getTimes_name()!=null){
                    helper.setText(R.id.buttonItem, menuItem.getName() + "\n" + menuItem.getTimes_name());
                } else {
                    helper.setText(R.id.buttonItem, menuItem.getName());
                }
            }
            // A menu whose state is exactly "0" gets a silver button; any other state, or a null
            // menu, gets orange. The text is white in both cases.
            if(menuItem != null && "0".equals(menuItem.getState())){
                helper.setTextColor(R.id.buttonItem, SelectYudingCanbDialog.this.getResources().getColor(R.color.white));
                helper.setButtonColor(R.id.buttonItem, SelectYudingCanbDialog.this.getResources().getColor(R.color.silver));
            } else {
                helper.setTextColor(R.id.buttonItem, SelectYudingCanbDialog.this.getResources().getColor(R.color.white));
                helper.setButtonColor(R.id.buttonItem, SelectYudingCanbDialog.this.getResources().getColor(R.color.orange));
            }
            // Registers the button for child clicks, which the ItemChildClickListener set in
            // onCreateView then receives.
            helper.addOnClickListener(R.id.buttonItem);
            Button btn = (Button) helper.getView(R.id.buttonItem);
            // A negative extra spacing of 16 pixels pulls the two lines of a name plus times label
            // closer together.
            btn.setLineSpacing(-16, 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_select_yuding_canb, null);

        RecyclerView mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_deposit);

        // Arguments are context, span count 3, orientation 1 (vertical) and no reversed layout, so
        // items fill rows of three from the top.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, 1, false));

        BaseQuickAdapter mAdapter = new CanbAdapter(menuList);

        mAdapter.setOnItemClickListener(new CanbItemClickListener(this));
        mAdapter.setOnItemChildClickListener(new ItemChildClickListener(0, this));

        mRecyclerView.setAdapter(mAdapter);

        Button dismiss = v.findViewById(R.id.bt_deposit_close);
        dismiss.setOnClickListener(new d(7,this));
        Button history = v.findViewById(R.id.bt_history);
        return v;
    }
}
