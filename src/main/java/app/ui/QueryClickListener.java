/*
 * Handles the buttons of the salesman report screen: mode selects closing, picking a start or end
 * date, or running a query. A query reads the four inputs, hides the keyboard and sends two report
 * requests whose replies go to DoggiCardCallback.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jaltavio.rest.faceApi.DoggiRestApi;

public final class QueryClickListener implements View.OnClickListener {
    public final SalesmanReportFragment host;
    public final int mode; // 0=close, 1=pick start date, 2=pick end date, else=query

    public QueryClickListener(SalesmanReportFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        SalesmanReportFragment qf = host;
        switch (mode) {
            case 0: qf.dismiss(); return;
            case 1: SalesmanReportFragment.showDatePicker(qf, qf.startDateView); return;
            case 2: SalesmanReportFragment.showDatePicker(qf, qf.endDateView); return;
        }
        // default: query
        String startDate = qf.startDateView.getText().toString();
        String endDate = qf.endDateView.getText().toString();
        String salesman = qf.salesmanEdit.getText().toString();
        String deviceNo = qf.deviceNoEdit.getText().toString();

        // Each edit's window token is used to hide the keyboard; the null checks let the query
        // still run if a view is absent.
        View editText = qf.deviceNoEdit;
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        View editText2 = qf.salesmanEdit;
        if (editText2 != null) {
            InputMethodManager imm2 = (InputMethodManager) editText2.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.hideSoftInputFromWindow(editText2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Only salesman and device number are required; the dates are sent as shown, even if
        // empty.
        if (salesman.equals("") || deviceNo.equals("")) {
            Toast.makeText(qf.activity, "请输入参数", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both totals are set to a loading text before the requests go out.
        qf.totalView1.setText("查询中...");
        qf.totalView2.setText("查询中...");
        DoggiRestApi.DoggiInterface client = DoggiRestApi.getClient();
        // The two requests differ only in the last argument, 0 or 1, and each callback gets the
        // same index; they are asynchronous, so the replies may arrive in either order.
        client.CardApi(DoggiRestApi.map_querySaleMan(startDate, endDate, deviceNo, salesman, "0")).enqueue(
                new DoggiCardCallback(qf, 0));
        client.CardApi(DoggiRestApi.map_querySaleMan(startDate, endDate, deviceNo, salesman, "1")).enqueue(
                new DoggiCardCallback(qf, 1));
    }
}
