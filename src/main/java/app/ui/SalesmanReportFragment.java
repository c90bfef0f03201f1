/*
 * Shows a full-screen dialog for a salesman report, with salesman and device-number fields, a
 * start and end date, two total labels and a query button. onCreateView fills both dates with
 * today, the device number with AppConfig.shopId and the salesman with DoggiRestApi.c_sale_man. It
 * routes the close button, both date labels and the query button to QueryClickListener, with codes
 * 0 to 3. showDatePicker opens a date dialog that starts at the fragment's year, month and day;
 * its Set button goes to CheckoutHost with code 1 and the chosen label.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.checkout.AppConfig;
import app.handler.DialogButtonListener;

import com.jaltavio.rest.faceApi.DoggiRestApi;
import com.bstupos.dishes.R;

import java.util.Calendar;

/**
 * 业务员报表对话框
 */
public class SalesmanReportFragment extends androidx.fragment.app.DialogFragment {

    public FragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        // Set before super.onAttach; showDatePicker builds its dialog on this. The cast fails if
        // the host is not a FragmentActivity.
        this.activity = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
    }

    public EditText salesmanEdit;
    public EditText deviceNoEdit;
    public TextView startDateView;
    public TextView endDateView;
    public TextView totalView1;
    public TextView totalView2;
    /**
     * Today's date, filled in by onCreateView; month is 1-based here, unlike Calendar.
     */
    public int year;
    public int month;
    public int day;
    public StringBuffer dateBuffer;
    public static void showDatePicker(SalesmanReportFragment owner, TextView view) {

        TextView dateView = view;
        AlertDialog.Builder builder=new AlertDialog.Builder(owner.activity);
        builder.setPositiveButton("设置",new CheckoutHost(owner, 1, dateView));

        builder.setNegativeButton("取消",new DialogButtonListener(6));
        AlertDialog adg=builder.create();
        View view3=View.inflate(owner.activity, R.layout.alert_dialog_date, null);
        DatePicker dp=view3.findViewById(R.id.datePicker);

        adg.setTitle("设置日期");
        adg.setView(view3);
        adg.show();
        // The picker is initialised after show. month - 1 turns the stored 1-based month back into
        // Calendar's 0-based one, and DateChangeListener with code 0 receives the changes.
        dp.init(owner.year,owner.month-1,owner.day,new DateChangeListener(0, owner));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters set on the root view are ignored.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.doggi_saleman_report, null);
        salesmanEdit = root.findViewById(R.id.edit_sale_man);
        deviceNoEdit = root.findViewById(R.id.edit_device_no);

        Button closeButton = root.findViewById(R.id.bt_deposit_close);
        closeButton.setOnClickListener(new QueryClickListener(this, 0));

        startDateView = root.findViewById(R.id.tv_date);
        endDateView = root.findViewById(R.id.tv_date_end);


        startDateView.setOnClickListener(new QueryClickListener(this, 1));
        endDateView.setOnClickListener(new QueryClickListener(this, 2));

        Calendar calendar = Calendar.getInstance();//日历对象
        dateBuffer = new StringBuffer();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        dateBuffer.append(String.format("%d-%02d-%02d", year, month, day)); // 月份、日期只显示2位数字

        endDateView.setText(dateBuffer);

        StringBuffer dateBuffer1 = new StringBuffer();
        // Built from the same calendar, so the start and end labels begin equal.
        dateBuffer1.append(String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),(calendar.get(Calendar.MONTH) + 1),calendar.get(Calendar.DATE)));
        startDateView.setText(dateBuffer1);

        TextView labelView = root.findViewById(R.id.textview_deposit_title);

        totalView1 = root.findViewById(R.id.tv_sum1);
        totalView2 = root.findViewById(R.id.tv_sum2);

        deviceNoEdit.setText(AppConfig.shopId);
        salesmanEdit.setText(DoggiRestApi.c_sale_man);

        root.findViewById(R.id.bt_query).setOnClickListener(new QueryClickListener(this, 3));


        return root;
    }
}
