/*
 * Handles clicks on the member-card screen, with one instance per button chosen by mode. Mode 0
 * closes the screen, mode 1 checks and submits the card form, and any other mode opens a date
 * picker set from the activity's calendar. Submission reads the form fields straight from the
 * activity. It picks one of three remote paths by AppConfig.memberCardBackend, the edition string
 * and a stored preference. Each path hands its reply to a HykCardCallback whose mode tells it
 * which reply format to expect.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import app.checkout.ActionDispatcher;
import app.checkout.AppConfig;
import app.checkout.CardPaymentManager;
import app.handler.BackgroundTask;
import app.order.HttpRequest;

import com.alibaba.fastjson.JSONObject;
import com.jaltavio.rest.faceApi.DoggiRestApi;
import com.dalnolor.dishes.HuiyuankaikaActivity;

public final class ButtonClickListener implements View.OnClickListener
{
    /**
     * Selects the action in onClick: 0 finishes the screen, 1 submits the form, and any other
     * value opens the date picker.
     */
    public final int mode;
    public final HuiyuankaikaActivity activity;

    public ButtonClickListener(HuiyuankaikaActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView)
    {
        switch (mode)
        {
            case 0:
                activity.finish();
                return;
            case 1:
                // Backend 0 checks the form locally first; any other value skips those checks and
                // sends the form through HttpRequest.
                if (AppConfig.memberCardBackend == 0)
                {
                    // Trimmed password and confirmation must match exactly, so 'abc ' and 'abc'
                    // pass. On a mismatch the error is shown on the confirmation field and nothing
                    // is sent.
                    if (!activity.pwdEdit.getText().toString().trim().equals(activity.pwdConfirmEdit.getText().toString().trim()))
                    {
                        activity.pwdConfirmEdit.setError("两次密码输入不一致");
                    }
                    else if (AppConfig.edition.equals("DOGGICARD"))
                    {
                        // For the edition matched above, the form goes through the REST client
                        // instead of HttpRequest. The progress dialog is shown first and kept in
                        // activity.dialog.
                        activity.dialog = ProgressDialog.show(activity, "提示", "请稍后...");
                        CardPaymentManager cardPaymentManager = CardPaymentManager.getInstance(activity);
                        String str1 = activity.cardResult;
                        String str2 = activity.cardNoEdtit.getText().toString();
                        String str3 = activity.usernameEdit.getText().toString().trim();
                        String str4 = activity.telEdit.getText().toString().trim();
                        // Callback mode 1 expects a String reply, stores it on the activity and
                        // sends message 2 to activityListener.
                        HykCardCallback callback = new HykCardCallback(activity, 1);
                        // Arguments go in the order card number, name, phone, then cardResult.
                        // enqueue makes the call asynchronous, and the callback is passed inside
                        // an ActionDispatcher with code 0.
                        DoggiRestApi.getClient().CardApi(DoggiRestApi.map_CommandNew(str2, str3, str4, str1)).enqueue(new ActionDispatcher(0, callback));
                    }
                    else if ((activity.cardTypeValues == null) || (activity.cardTypeValues.length == 0))
                    {
                        // Other editions need at least one card type loaded; a null array and an
                        // empty array both stop here.
                        Toast.makeText(activity, "请选择会员类型！", Toast.LENGTH_LONG).show();
                    }
                    else if (activity.identEdit.getText().toString().trim().equals(""))
                    {
                        // The member number field, trimmed, must be non-empty; only then is the
                        // progress dialog shown and the task started.
                        Toast.makeText(activity, "请输入会员号", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        activity.dialog = ProgressDialog.show(activity, "提示", "请稍后...");
                        // Task code 3 runs the submission on a BackgroundTask while the dialog
                        // stored just before stays open.
                        new BackgroundTask(3, activity).start();
                    }
                }
                else
                {
                    int i = HuiyuankaikaActivity.REQUEST_CARD;
                    // The boolean hykfaxinka in the yunPOS preferences chooses between issuing a
                    // new card (mb_newcard) and modifying a member record (mb_modify). It defaults
                    // to false, so modify is used until the preference is set.
                    if (activity.getSharedPreferences("yunPOS", 0).getBoolean("hykfaxinka", false))
                    {
                        HttpRequest localHttpRequest2 = new HttpRequest(activity);
                        localHttpRequest2.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
                        localHttpRequest2.callback = new HykCardCallback(activity, 2);
                        // Gender is sent as 1 for the male label and 0 for any other value,
                        // including an empty string.
                        String str5 = activity.gender.equals("男") ? "1" : "0";
                        String str10 = activity.cardResult;
                        String phone = activity.telEdit.getText().toString().trim();
                        String username = activity.usernameEdit.getText().toString().trim();
                        // Dashes are stripped from the birthday, so text of the form yyyy-MM-dd is
                        // sent as yyyyMMdd.
                        String birthday = activity.birthdayEdittext.getText().toString().trim().replace("-", "");
                        String idNumber = activity.identEdit.getText().toString().trim();
                        String str6 = activity.pwdEdit.getText().toString().trim();
                        String str7 = activity.creditLimitEdit.getText().toString().trim();
                        String s2 = activity.addrEdit.getText().toString();
                        String str8 = activity.memoEdit.getText().toString();
                        localHttpRequest2.addParam("cardno", str10);
                        localHttpRequest2.addParam("phone", phone);
                        localHttpRequest2.addParam("name", username);
                        localHttpRequest2.addParam("sex", str5);
                        localHttpRequest2.addParam("birthday", birthday);
                        localHttpRequest2.addParam("idnumber", idNumber);
                        localHttpRequest2.addParam("password", str6);
                        localHttpRequest2.addParam("credit", str7);
                        // Address and memo are not separate params; they travel together as one
                        // JSON string set as the ext info.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("addr", s2);
                        jsonObject.put("memo", str8);
                        localHttpRequest2.setExtInfo(jsonObject.toJSONString());
                        // The reply goes to callback mode 2, which on success shows the server
                        // info with the returned card number.
                        localHttpRequest2.request("mb_newcard");
                    }
                    else
                    {
                        HttpRequest localHttpRequest1 = new HttpRequest(activity);
                        localHttpRequest1.setAccount(AppConfig.tableNo, AppConfig.wxApiKey);
                        localHttpRequest1.callback = new HykCardCallback(activity, 3);
                        String str11 = activity.gender.equals("男") ? "1" : "0";
                        String str9 = activity.cardResult;
                        String str12 = activity.usernameEdit.getText().toString().trim();
                        String str13 = activity.telEdit.getText().toString().trim();
                        String str14 = activity.birthdayEdittext.getText().toString().trim().replace("-", "");
                        String str15 = activity.identEdit.getText().toString().trim();
                        String str16 = activity.creditLimitEdit.getText().toString().trim();
                        String str17 = activity.addrEdit.getText().toString();
                        String str18 = activity.memoEdit.getText().toString();
                        // The card result is sent as mbno here, not as cardno as in the new-card
                        // request. id, password and level are sent empty, and state is fixed at 1.
                        localHttpRequest1.addParam("mbno", str9);
                        localHttpRequest1.addParam("id", "");
                        localHttpRequest1.addParam("state", "1");
                        localHttpRequest1.addParam("name", str12);
                        localHttpRequest1.addParam("phone", str13);
                        localHttpRequest1.addParam("password", "");
                        localHttpRequest1.addParam("level", "");
                        localHttpRequest1.addParam("sex", str11);
                        localHttpRequest1.addParam("birthday", str14);
                        localHttpRequest1.addParam("idnumber", str15);
                        localHttpRequest1.addParam("credit", str16);
                        // The operator is the username saved in the same preferences, or empty if
                        // none is stored.
                        localHttpRequest1.addParam("op", localHttpRequest1.activity.getSharedPreferences("yunPOS", 0).getString("username", ""));
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("addr", str17);
                        jsonObject.put("memo", str18);
                        localHttpRequest1.setExtInfo(jsonObject.toJSONString());
                        // The reply goes to callback mode 3, which shows a fixed success dialog
                        // when status is 1.
                        localHttpRequest1.request("mb_modify");
                    }
                }
                return;
            default:
                // Default mode opens a date picker; the chosen date is delivered to a
                // DatePickerListener built with mode 1 and this listener.
                DatePickerListener clickListener = new DatePickerListener(1, this);
                HuiyuankaikaActivity calendarActivity = activity;
                // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, so the
                // picker opens on the date already held in activity.calendar.
                int year = calendarActivity.calendar.get(1);
                int month = activity.calendar.get(2);
                int day = activity.calendar.get(5);
                new DatePickerDialog(calendarActivity, clickListener, year, month, day).show();
                return;
        }
    }
}
