/*
 * Retrofit callback that puts a salesman's recharge figure from a DoggiCardData reply into one of
 * two text views on SalesmanReportFragment: type 0 fills totalView1 with the per-device figure,
 * any other type fills totalView2. A failed call is logged and shown as a message on the
 * fragment's activity.
 */
package app.ui;

import com.jaltavio.rest.faceApi.DoggiCardData;

import app.dialog.DialogUtil;
import android.util.Log;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DoggiCardCallback implements Callback {
    public final int type;
    public final SalesmanReportFragment owner;

    public DoggiCardCallback(SalesmanReportFragment salesmanReportFragment, int type) {
        this.type = type;
        this.owner = salesmanReportFragment;
    }

    @Override
    public final void onFailure(Call call, Throwable th) {
        switch (type) {
            case 0:
                // String.valueOf turns a null exception message into "null" for the log, and the
                // string concatenation in the shown message does the same.
                Log.e("DoggiCardData Failure", String.valueOf(th.getMessage()));
                DialogUtil.showMessage(this.owner.activity, "故障:" + th.getMessage());
                return;
            default:
                Log.e("DoggiCardData Failure", String.valueOf(th.getMessage()));
                DialogUtil.showMessage(this.owner.activity, "故障:" + th.getMessage());
                return;
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (type) {
            case 0: {
                DoggiCardData doggiCardData = (DoggiCardData) response.body();
                new com.google.gson.Gson().toJson(doggiCardData);
                // Retrofit gives a null body for non-2xx replies; that case, and any rel other
                // than 0, returns without touching the view.
                if (doggiCardData != null && doggiCardData.getRel() == 0) {
                    this.owner.totalView1.setText("销售员该设备当期充值:\n" + doggiCardData.getMsg());
                    return;
                }
                return;
            }
            default: {
                DoggiCardData doggiCardData = (DoggiCardData) response.body();
                new com.google.gson.Gson().toJson(doggiCardData);
                if (doggiCardData != null && doggiCardData.getRel() == 0) {
                    this.owner.totalView2.setText("销售员当期充值:\n" + doggiCardData.getMsg());
                    return;
                }
                return;
            }
        }
    }
}
