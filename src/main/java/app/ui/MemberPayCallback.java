/*
 * Runs a member-card payment for the checkout screen and reports the result. onResult takes a
 * remark and sends memberPay for the stored membership's mbno with the current desk's pay price.
 * The reply is routed through CallbackDispatcher. onSuccess2 treats status 1 as success and, for
 * status 1 or 2, shows the server info and sends message 10 to the screen's handler. Any other
 * status only shows a toast.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.checkout.AppConfig;
import app.checkout.ValueListener;
import app.datastore.DataStore;
import app.dispatch.CallbackDispatcher;
import app.handler.DispatchHandler;
import app.order.HttpRequest;
import app.order.ResultCallback;

import com.jaltavio.emenulib.vo.Membership;
import com.dalnolor.dishes.JieSuanActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class MemberPayCallback implements ValueListener, ResultCallback {
    public final int mode;
    public final DispatchHandler owner;

    public MemberPayCallback(DispatchHandler dispatch, int mode) {
        this.mode = mode;
        this.owner = dispatch;
    }

    @Override
    public void onSuccess2(Object response) {
        JSONObject object = (JSONObject) response;
        boolean success;
        Throwable error;
        try {
            object.toString();
            // A reply without a status is logged and dropped.
            success = object.getString("status").equals("1");
        } catch (JSONException ex) {
            error = ex;
            error.printStackTrace();
            return;
        }
        DispatchHandler dispatch = this.owner;
        Context context;
        try {
            // Status 2 is not a success but is still passed on: it shows the info and sends
            // message 10 with paySucceeded false.
            if (!success && !object.getString("status").equals("2")) {
                Toast toast = Toast.makeText(((JieSuanActivity) dispatch.target).getApplicationContext(), object.getString("info"), Toast.LENGTH_LONG);
                toast.setGravity(17, 0, 0);
                toast.show();
                return;
            }
            context = (JieSuanActivity) dispatch.target;
        } catch (JSONException ex) {
            error = ex;
            error.printStackTrace();
            return;
        }
        JieSuanActivity activity = (JieSuanActivity) dispatch.target;
        try {
            Toast toast = Toast.makeText(context.getApplicationContext(), object.getString("info"), Toast.LENGTH_LONG);
            toast.setGravity(17, 0, 0);
            toast.show();
            // paySucceeded is written before message 10 is sent, so the handler can read the
            // outcome of this reply.
            activity.paySucceeded = object.getString("status").equals("1");
            activity.handler.sendEmptyMessage(10);
            return;
        } catch (JSONException ex) {
            error = ex;
        }
        error.printStackTrace();
    }

    @Override
    public void onResult(String value, String extra) {
        switch (mode) {
            case 0:
                // An empty remark stays empty; any other value is sent as is.
                String remark = value.equals("") ? "" : value;
                HttpRequest request = new HttpRequest((JieSuanActivity) owner.target);
                // A membership must already be stored in DataStore, since its mbno is read for the
                // request.
                Membership membership = DataStore.getInstance().membership;
                request.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
                // The two modes differ only in the dispatcher code, 13 or 14, passed with the
                // membership; both pass false as the last flag.
                request.callback = new CallbackDispatcher(this, membership, 13, false);
                // The amount is the current desk's pay price as text, and the first argument is 0
                // in both modes.
                request.memberPay("0", membership.getMbno(), String.valueOf(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice()), remark);
                return;
            default:
                String remarkName = value.equals("") ? "" : value;
                HttpRequest request2 = new HttpRequest((JieSuanActivity) owner.target);
                request2.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
                Membership membership2 = DataStore.getInstance().membership;
                request2.callback = new CallbackDispatcher(this, membership2, 14, false);
                request2.memberPay("0", membership2.getMbno(), String.valueOf(DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice()), remarkName);
                return;
        }
    }

    /**
     * Failures are ignored: no message is shown and the handler is not signalled.
     */
    @Override
    public void onFailure2(Object obj) {
    }
}
