/*
 * Full-screen dialog that lists Deposit records in a vertical RecyclerView and switches between a
 * take-out mode and a history mode. Its public fields (deposits, keyword, mode, year, month and
 * day, depositAdapter, depositRepository) are the state it shares with the click listeners, each
 * of which is handed this dialog. The close button, date field, search button and history button
 * are all wired in onCreateView. When the mode changes, updateUi re-applies the title, labels and
 * date visibility, and refreshes the adapter if one exists.
 */
package com.dalnolor.dishes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.FbsmartClient;
import app.ui.DatePickerClickListener;
import app.ui.DepositOutItemClickListener;

import com.jaltavio.emenulib.ButtonViewHolder;
import com.jaltavio.emenulib.vo.Deposit;
import com.bstupos.dishes.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlutusDepositOutDialog extends DialogFragment {


    public List<Deposit> deposits = new ArrayList<>();
    public String keyword = "";
    public enum UIMode {OUT, HISTORY};

    @Override
    public final void onAttach(Context context) {
        // The context is cast before super.onAttach, so attaching to a host that is not a
        // FragmentActivity throws ClassCastException here.
        activity = (FragmentActivity) context;
        super.onAttach(context);
        depositRepository = new FbsmartClient(requireActivity());
    }

    // applies the full-screen dialog style
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
    }

    public TextView dateView,dateLabel,tv_title;
    public int year,month,day;
    public StringBuffer date;
    public UIMode mode = UIMode.OUT;
    public Button bt_his,bt_search;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.plutus_deposit_out, null);
        RecyclerView rv = root.findViewById(R.id.recycler_view_deposit);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));

        depositLoader = new DepositOutItemClickListener(this);
        // The close button and the date field both use DatePickerClickListener; the second
        // argument, 0 here and 1 for the date field, is what tells them apart.
        root.findViewById(R.id.bt_deposit_close).setOnClickListener(new DatePickerClickListener(this, 0));
        bt_search = root.findViewById(R.id.bt_search);
        bt_search.setOnClickListener(new DepositSearchClickListener(this, root,rv));

        dateView = root.findViewById(R.id.tv_date);
        dateView.setOnClickListener(new DatePickerClickListener(this, 1));
        Calendar calendar = Calendar.getInstance();//当前时间
        date = new StringBuffer();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1, so January becomes 1. Month and day are not
        // zero-padded, so day 5 prints as a single digit.
        month = (calendar.get(Calendar.MONTH) + 1);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The same numbers are kept in year, month and day and in the date buffer, so both hold
        // today's date until something changes them.
        dateView.setText(date.append(String.valueOf(year)).append("-")
                .append(String.valueOf(month)).append("-")
                .append(day).append(""));
        bt_his = root.findViewById(R.id.bt_history);
        dateLabel = root.findViewById(R.id.tv_date_lable);
        tv_title = root.findViewById(R.id.textview_deposit_title);
        bt_his.setOnClickListener(new DepositModeClickListener(this));

        // updateUi must run after every view above is found, because it writes to the title,
        // history button, label and date field. depositAdapter is still null here, so no refresh
        // happens.
        updateUi();
        return root;
    }

    public final void updateUi() {
        // OUT mode labels the input as a phone number and hides the date field; HISTORY mode shows
        // the date field and labels it as a date.
        if (mode == UIMode.OUT) {
            tv_title.setText("取酒");
            bt_his.setText("历史记录");
            dateLabel.setText("电话");
            dateView.setVisibility(View.GONE);
        }
        else {
            tv_title.setText("取酒记录查询");
            bt_his.setText("返回取酒");
            dateLabel.setText("日期");
            dateView.setVisibility(View.VISIBLE);
        }

        if (depositAdapter != null)
            depositAdapter.notifyDataSetChanged();
    }

    public FbsmartClient depositRepository;
    public DepositOutItemClickListener depositLoader;
    public DepositAdapter depositAdapter =null;
    public FragmentActivity activity;

    /**
     * Binds one Deposit per row using layoutResId. It is static, so it holds no reference to the
     * dialog.
     */
    public static class DepositAdapter extends BaseQuickAdapter<Deposit, ButtonViewHolder> {
        public DepositAdapter(int layoutResId, List<Deposit> data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(ButtonViewHolder helper, Deposit item) {
            int pos = helper.getLayoutPosition();
            helper.setText(R.id.deposit_code, item.getCode());
            helper.setText(R.id.deposit_exp_date, item.getExpirationDate());
            helper.setText(R.id.deposit_owner, item.getOwner());
            // Quantity and unit are joined with no separator.
            helper.setText(R.id.deposit_qty, item.getQty()+item.getUnit());
            helper.setText(R.id.deposit_name, item.getName());
            helper.setText(R.id.deposit_memo, item.getMemo());
            // Registering the deposit_out child sends taps on it to the adapter's item-child click
            // listener rather than to the row click.
            helper.addOnClickListener(R.id.deposit_out);
        }
    }

}// end of class PlutusDepositOutDialog
