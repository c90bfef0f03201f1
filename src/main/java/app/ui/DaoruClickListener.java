package app.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalnolor.dishes.DaoruActivity;
import com.dalnolor.dishes.ReserveActivity;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.OrderImport;

import app.datastore.DataStore;

import java.util.Calendar;

/**
 * Buttons of the reservation import screen: mode 0 goes back, mode 1 picks the date to search. A tapped row
 * imports that reservation.
 */
public final class DaoruClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    public final DaoruActivity activity;
    public final int mode;

    public DaoruClickListener(DaoruActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default: {
                Calendar calendar = activity.calendar;
                new DatePickerDialog(activity, new DatePickerListener(0, this), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            }
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The reservation, with its order id as consumption id, becomes the current desk; the booked desk itself
        // gets the reservation's detail.
        OrderImport order = (OrderImport) activity.items.get(position);
        DeskInfo booked = DataStore.getInstance().getDeskData().getDeskById(order.getDeskid());
        DeskInfo desk = new DeskInfo(booked.getId(), booked.getName(), booked.getRoomId(), booked.getCapacity(), booked.getCode());
        desk.getDeskDetailInfo().setmConsumeId(order.getId());
        DataStore.getInstance().setCurrentDesk(desk);
        Intent intent = new Intent(activity, ReserveActivity.class);
        intent.putExtra("deskName", booked.getName());
        intent.putExtra("isYuDingDaoru", true);
        activity.startActivity(intent);
    }
}
