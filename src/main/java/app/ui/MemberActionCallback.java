/*
 * Serves as both the value listener and the result callback for the member-centre page, with type
 * choosing the behaviour. As a ValueListener, onResult takes the entered card number and sends a
 * member payment request; its replies come back through an app.ui.ResultCallback tagged 6 or 7 and
 * holding this object. As a result callback with type 1, onSuccess2 reads a status reply and
 * toggles the page's keyEnabled flag; other types pass the reply to
 * HuiyuanzhongxinActivity.handleDebitResult. The host's target must be a HuiyuanzhongxinActivity,
 * since every branch casts it. Failures reported to onFailure2 are ignored.
 */
package app.ui;

import android.widget.Toast;

import com.jaltavio.emenulib.vo.Membership;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.order.ResultCallback;
import app.checkout.AppConfig;
import app.checkout.ValueListener;
import app.datastore.DataStore;
import app.handler.DispatchHandler;
import app.order.HttpRequest;

/**
 * 会员相关回调：一个类实现两个回调接口，通过 type 区分行为。
 */
public final class MemberActionCallback implements ValueListener, ResultCallback {
    public final int type;
    public final DispatchHandler host;

    public MemberActionCallback(DispatchHandler huiyuanzhongxinActivity, int type) {
        this.type = type;
        host=huiyuanzhongxinActivity;
    }

    @Override
    public void onSuccess2(Object response) {
        switch (type){
            case 1:
                // type=1：解析返回的 status 与 info
                JSONObject jsonObject = (JSONObject) response;
                try {
                    jsonObject.toString();
                    // Status "1" enables keys and shows the info text. Status "2" disables keys
                    // without a toast. Any other status only shows the info text and returns
                    // before message 8 is sent, so keyEnabled is left unchanged.
                    if (jsonObject.getString("status").equals("1")) {
                        ((HuiyuanzhongxinActivity) host.target).keyEnabled = true;
                        Toast toast = Toast.makeText(((HuiyuanzhongxinActivity) host.target).getApplicationContext(), jsonObject.getString("info"), Toast.LENGTH_LONG);
                        toast.setGravity(17, 0, 0);
                        toast.show();


                    } else if (!jsonObject.getString("status").equals("2")) {
                        Toast toast = Toast.makeText(((HuiyuanzhongxinActivity) host.target).getApplicationContext(), jsonObject.getString("info"), Toast.LENGTH_LONG);
                        toast.setGravity(17, 0, 0);
                        toast.show();

                        return;
                    } else {
                        ((HuiyuanzhongxinActivity) host.target).keyEnabled = false;
                    }
                    ((HuiyuanzhongxinActivity) host.target).handler.sendEmptyMessage(8);
                } catch (JSONException e) {
                    // A missing status or info key ends up here, so no message is sent.
                    e.printStackTrace();
                }
                break;
            default:
                // 交给页面处理结果
                HuiyuanzhongxinActivity.handleDebitResult((HuiyuanzhongxinActivity) host.target, response);


        }
    }

    @Override
    public void onResult(String s, String q) {
        String cardNo;
        switch (type){
            case 0:
                // Both branches give cardNo the value of s. s must not be null, since equals is
                // called on it.
                if (s.equals("")) {
                    cardNo = "";
                } else {
                    cardNo = s;
                }
                HttpRequest _req = new HttpRequest(((HuiyuanzhongxinActivity) host.target));
                _req.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
                // Replies to this request go to app.ui.ResultCallback with tag 6 and this
                // callback, not to the imported app.order type.
                _req.callback = new app.ui.ResultCallback(6, this);
                // payMode must hold a number here, or Float.valueOf throws NumberFormatException.
                // The amount is sent in Float form, so "10" becomes "10.0".
                _req.memberPay("1", DataStore.getInstance().membership.getMbno(), String.valueOf(Float.valueOf(((HuiyuanzhongxinActivity) host.target).payMode)), cardNo);

                break;
            default:
                Membership membership;
                if (s.equals("")) {
                    cardNo = "";
                } else {
                    cardNo = s;
                }
                _req= new HttpRequest(((HuiyuanzhongxinActivity) host.target));
                _req.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
                _req.callback = new app.ui.ResultCallback(7, this);
                membership = DataStore.getInstance().membership;
                // The "fix" mode sends the amount field; any other payMode is read as the amount
                // itself, as in type 0.
                if (((HuiyuanzhongxinActivity) host.target).payMode.equals("fix")) {
                    _req.memberPay("1", membership.getMbno(), ((HuiyuanzhongxinActivity) host.target).amount+"", cardNo);
                } else {
                    _req.memberPay("1", membership.getMbno(), String.valueOf(Float.valueOf(((HuiyuanzhongxinActivity) host.target).payMode)), cardNo);
                }
        }

    }

    @Override
    public void onFailure2(Object obj) {
    }
}
