/*
 * Shows a full-screen dialog listing plan records for one date. When its view is built, it sets up
 * a vertical list over planList and wires the close, new and date controls, plus row and delete
 * taps, to listener objects that receive this dialog. It then sets the date to today and requests
 * that day's plans through FbsmartClient, passing the result to a PlanListCallback. Each row
 * reformats the record's compact date and shows its id, type name, table, name and area.
 */
package com.jaltavio.emenulib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.rest.guopan.PayData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.dishes.ActionDispatcher;
import app.order.FbsmartClient;

import ui.BaseDialogFragment;
import app.checkout.PlanDialogClickListener;
import app.checkout.PlanItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class PlanListDialog extends BaseDialogFragment {
    public static final int DEFAULT_CODE = 0;
    public Context context;
    public RecyclerView recyclerView;
    public TextView dateView;
    public TextView dateLabel;

    public final ArrayList planList = new ArrayList();
    /**
     * Parts of the selected date; month is stored counting from one, because onCreateView adds one
     * to Calendar's zero-based month.
     */
    public int day;
    /**
     * Holds the selected date as yyyy-MM-dd text, the same string shown in dateView and passed to
     * loadPlans.
     */
    public StringBuffer dateBuffer;
    public int month;
    public int year;
    public PlanAdapter planAdapter;
    public ActionDispatcher callback;

    public static class PlanAdapter extends BaseQuickAdapter<Object, ButtonViewHolder> {

        public PlanAdapter(int layoutResId, ArrayList data) {
            super(layoutResId, data);
        }

        @Override
        public final void convert(ButtonViewHolder baseViewHolder, Object obj) {
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) baseViewHolder;
            PayData payData = (PayData) obj;
            buttonViewHolder.getLayoutPosition();
            // Registers the delete button so its taps reach the item child click listener set in
            // onCreateView.
            buttonViewHolder.addOnClickListener(R.id.btn_plan_item_del);
            // Expects getDate() to hold at least eight characters in compact form, so 12345678
            // becomes 1234-56-78; a shorter value makes substring throw.
            String str = payData.getDate().substring(0, 4) + "-";
            String dateString = new StringBuilder(str).append(payData.getDate().substring(4, 6)).append("-").append(payData.getDate().substring(6)).toString();
            buttonViewHolder.setText(R.id.plan_list_id, payData.getId());
            buttonViewHolder.setText(R.id.plan_list_canb, new StringBuilder(dateString).append(" ").append(payData.getTypename()).toString());
            buttonViewHolder.setText(R.id.plan_list_desk, payData.getTable());
            buttonViewHolder.setText(R.id.plan_list_memo, payData.getMsname());
            buttonViewHolder.setText(R.id.plan_list_people, payData.getArea());
        }
    }

    public final void loadPlans(String str) {
        // Dashes are stripped so the request uses the same compact form that convert later splits;
        // requireNonNull throws if the dialog is not attached to an activity.
        new FbsmartClient((Activity) Objects.requireNonNull(getActivity())).requestTreeData("plans", str.replaceAll("-", ""), new PlanListCallback(this));
    }

    @Override
    public final void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setDialogStyle(R.style.dialog_fullscreen);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(R.layout.dialog_plan_list, null);
        recyclerView = (RecyclerView) viewGroup2.findViewById(R.id.recycler_view_deposit);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), 1, false));
        planAdapter = new PlanAdapter(R.layout.dialog_plan_list_item, planList);
        planAdapter.openLoadAnimation(2);
        recyclerView.setAdapter(planAdapter);


        // The same listener class handles both delete-button taps and whole-row taps.
        planAdapter.setOnItemChildClickListener(new PlanItemClickListener(this));
        planAdapter.setOnItemClickListener(new PlanItemClickListener(this));


        ((Button) viewGroup2.findViewById(R.id.bt_plan_close)).setOnClickListener(new PlanDialogClickListener(this,0));
        ((Button) viewGroup2.findViewById(R.id.bt_plan_new)).setOnClickListener(new PlanDialogClickListener(this,1));
        dateView = (TextView) viewGroup2.findViewById(R.id.tv_date);
        // The integer passed to each PlanDialogClickListener selects the action: 0 for close, 1
        // for new, 2 for the date field.
        dateView.setOnClickListener(new PlanDialogClickListener(this,2));


        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        dateBuffer = new StringBuffer();

        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from zero, so
        // the third month reads as 2 and is stored as 3.
        year = calendar.get(1);
        month = calendar.get(2) + 1;
        day = calendar.get(5);
        // %02d pads month and day, so month 3 and day 7 print as 03 and 07, giving the dashed form
        // loadPlans expects.
        dateBuffer.append(String.format("%d-%02d-%02d", year, month, day));

        dateView.setText(dateBuffer);
        loadPlans(dateBuffer.toString());

        // 设置标签和日期
        dateLabel = (TextView) viewGroup2.findViewById(R.id.tv_date_lable);
        TextView peroidTitleView = (TextView) viewGroup2.findViewById(R.id.textview_deposit_title);
        TextView amountView = (TextView) viewGroup2.findViewById(R.id.tv_sum);
        dateLabel.setText("日期：");
        dateView.setVisibility(View.VISIBLE);

        if (planAdapter != null) {
            planAdapter.notifyDataSetChanged();
        }

        return viewGroup2;
    }
}
