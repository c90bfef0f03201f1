/*
 * Full-screen dialog listing one day's orders. onCreateView chooses the adapter and the request by
 * AppConfig.edition: a cash pay list for one edition, device orders plus a summary for the others.
 * It fills year, month and day from the current date and sends that date as the first query.
 * Callbacks receive this dialog and fill it asynchronously. Row button clicks go to one
 * RefundItemClickListener; the close button and the date text use OrderListDialogClickListener
 * codes 0 and 1.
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

import app.checkout.AppConfig;
import app.ui.DoggiSummaryCallback;
import app.ui.OrderListCallback;
import app.ui.OrderListDialogClickListener;
import app.ui.RefundItemClickListener;
import app.ui.ResultCallback;

import com.jaltavio.emenulib.ButtonViewHolder;
import com.jaltavio.rest.faceApi.DoggiCardData;
import com.jaltavio.rest.faceApi.DoggiRestApi;
import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.guopan.RestClientDc78;
import com.bstupos.dishes.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Calendar;

/**
* Order list of the day, loaded from the cash pay list or the Doggi device orders
*/

public class OrderListDialog extends DialogFragment
{

	public FragmentActivity activity;
	public RecyclerView recyclerView;

	public BaseQuickAdapter listAdapter;
	/**
	 * These three are set in onCreateView; month is 1-based.
	 */
	public int year;
	public int month;
	public int day;

	public TextView sumTextView;
	public TextView dateTextView;
	public TextView dateLabelTextView;

	/**
	 * OrderAdapter receives this list as its data, so orders added here appear after the adapter
	 * is notified.
	 */
	public ArrayList orders = new ArrayList();
	public StringBuffer dateBuffer;
	public RefundItemClickListener depositListener;

	@Override
	public final void onAttach(Context context)
	{
		// The cast requires the host to be a FragmentActivity; any other context throws
		// ClassCastException.
		activity = (FragmentActivity) context;
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The style must be set before the dialog is created, which happens after onCreate.
		setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);

	}

	/**Loads the cash pay list of the given date
	 * @param date
	 */

	public final void loadCashPayList(String date){
		RestClientDc78.GPApiInterface client = RestClientDc78.getClient();
		String paraString = AppConfig.shopId;
		// An empty shopId is sent as AppConfig.deviceUid. A null shopId throws here.
		if(AppConfig.shopId.equals("")){
			paraString=AppConfig.deviceUid;
		}
		// ResultCallback gets code 18 and this dialog.
		client.do_cash_paylist(RestClientDc78.map_cash_paylist(date,paraString))
				.enqueue(new ResultCallback(18, this));
	}

	public final void loadDeviceOrders(String date){
		DoggiRestApi.DoggiInterface client = DoggiRestApi.getClient();
		// Both requests are enqueued one after the other without waiting, for the same date; the
		// list and the summary arrive through separate callbacks.
		client.WechatApp(DoggiRestApi.map_DeviceOrderList(date)).enqueue(new OrderListCallback(this));

		client.WechatApp(DoggiRestApi.map_DeviceSummery(date)).enqueue(new DoggiSummaryCallback(this));
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent, so the root's layout parameters from XML are not applied.
		View view = inflater.inflate(R.layout.doggi_order_list, null);

		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_deposit);
		// Orientation 1 is LinearLayoutManager.VERTICAL; false keeps the normal item order.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), 1, false);
		recyclerView.setLayoutManager(layoutManager);
		if(AppConfig.edition.equals("GUOPAN")){
			listAdapter = new GPPayAdapter();
		}else{
			listAdapter = new OrderAdapter(orders);
		}
		listAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
		recyclerView.setAdapter(listAdapter);

		depositListener = new RefundItemClickListener(this);
		listAdapter.setOnItemChildClickListener(depositListener);

		Button closeButton;

		closeButton = (Button)view.findViewById(R.id.bt_deposit_close);
		closeButton.setOnClickListener(new OrderListDialogClickListener(this,0));

		dateTextView = (TextView) view.findViewById(R.id.tv_date);
        dateTextView.setOnClickListener(new OrderListDialogClickListener(this,1));
		Calendar c = Calendar.getInstance();

		dateBuffer = new StringBuffer();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March reads as 2 and becomes 3.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DATE);

		// The format gives the year, then the month and day padded to two digits, so month 3
		// prints as "03".
		dateBuffer.append(String.format("%d-%02d-%02d", year, month, day));
		dateTextView.setText(dateBuffer);

		if(AppConfig.edition.equals("GUOPAN")){
			loadCashPayList(dateBuffer.toString());
		}else{
			loadDeviceOrders(dateBuffer.toString());
		}
		dateLabelTextView = (TextView) view.findViewById(R.id.tv_date_lable);

		TextView title = (TextView) view.findViewById(R.id.textview_deposit_title);
		sumTextView = (TextView) view.findViewById(R.id.tv_sum);

		dateLabelTextView.setText("日期");
		dateTextView.setVisibility(View.VISIBLE);

		if(listAdapter!=null){
		    listAdapter.notifyDataSetChanged();
		}
		return view;
	}

	/**
	 * Starts with no data; rows show PayData items.
	 */
	public static class GPPayAdapter extends BaseItemDraggableAdapter<Object, ButtonViewHolder>
	{
		public GPPayAdapter()
		{
			super(R.layout.cash_list_item,null);
		}

		@Override
		public final void convert(ButtonViewHolder helper, Object object)
		{
			ButtonViewHolder holder = (ButtonViewHolder) helper;
			PayData gpPay = (PayData) object;
			holder.setText(R.id.main_list_state, gpPay.getSrc());
			// Longer times keep the characters from index 10 on; a 19-character value shows its
			// last 9.
			if(gpPay.getTime().length()>10){
			    holder.setText(R.id.main_list_time,gpPay.getTime().substring(10));
			}else{
				holder.setText(R.id.main_list_time,gpPay.getTime());
			}
			holder.setText(R.id.main_list_name, gpPay.getTable());
			holder.setText(R.id.main_list_count, "");
			holder.setText(R.id.main_list_price, "" + gpPay.getPayamt());
			holder.setText(R.id.main_list_pt,"" + gpPay.getPay_pt());
		}
	}

	public static class OrderAdapter extends BaseQuickAdapter<Object, ButtonViewHolder>
	{
		public OrderAdapter(ArrayList list)
		{
			super(R.layout.doggi_order_list_item, list);
		}

		@Override
		public final void convert(ButtonViewHolder helper, Object object)
		{
			ButtonViewHolder  holder = (ButtonViewHolder) helper;
			DoggiCardData.Order order = (DoggiCardData.Order) object;
			int position = helper.getLayoutPosition();

			holder.setText(R.id.deposit_code, order.getOrderNo());
			// A value of 19 or more characters shows characters 11 to 18, eight in all; shorter
			// values are shown whole.
			if(order.getCreateTime().length()>=19){
				holder.setText(R.id.deposit_exp_date, order.getCreateTime().substring(11,19));
			}else{
				holder.setText(R.id.deposit_exp_date, order.getCreateTime());
			}

			holder.setText(R.id.deposit_qty, ""+order.getNormalAccount());
			holder.setText(R.id.deposit_name,order.getPayType());

				// Registers the refund button so that its taps reach the listener set by
				// setOnItemChildClickListener in onCreateView.
				holder.addOnClickListener(R.id.bt_order_refund);

		}

	}


}
