/*
 * Shows a searchable list whose first load is for today's date. onCreate formats today as
 * yyyy-MM-dd, shows a progress dialog and starts PayTask mode 1 with that date. Back-button clicks
 * go to DaoruClickListener code 0, while search-button clicks and list-item clicks share code 1.
 * items, keyword and message are public state shared with those listeners and with the code-4
 * DispatchHandler.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import app.handler.DispatchHandler;
import app.handler.PayTask;
import app.ui.DaoruClickListener;

import com.bstupos.dishes.R;

import app.format.PriceFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DaoruActivity extends BaseActivity {
    public ProgressDialog progressDialog = null;
    public Calendar calendar;
    public Button searchBtn, backBtn;
    public ListView listView;
    public EditText searchEt;
    public ArrayList items = new ArrayList();
    public String keyword = "";
    public String message = "";
    public final DispatchHandler handler = new DispatchHandler(
            4, this);

    @Override
    public final void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        PriceFormatter.setupWindow(this);
        getWindow().setSoftInputMode(
                LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        DishesApp.sharedList
                .add(this);
        setContentView(R.layout.yudingdaoru);
        calendar = Calendar.getInstance();
        searchEt = (EditText) findViewById(R.id.daoru_ET);
        searchBtn = (Button) findViewById(R.id.daoru_chaxun);
        backBtn = (Button) findViewById(R.id.daoru_fanhui);
        listView = (ListView) findViewById(R.id.daoru_listview);
        Date nowDate = new Date();
        // The pattern gives a four-digit year, then a two-digit month and day joined by hyphens,
        // in the default time zone.
        SimpleDateFormat df0 = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = df0.format(nowDate);
        // Shown before the task starts, so it covers the first load.
        progressDialog = ProgressDialog.show(DaoruActivity.this, "",
                "获取数据中，请稍后...");
        PayTask dt = new PayTask(this, 1, dateStr);
        dt.start();

        backBtn.setOnClickListener(new DaoruClickListener(this,0));

        searchBtn.setOnClickListener(new DaoruClickListener(this,1));

        // List-item clicks use the same code as the search button.
        listView.setOnItemClickListener(new DaoruClickListener(this,1));
    }
}
