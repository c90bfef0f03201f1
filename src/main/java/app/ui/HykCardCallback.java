/*
 * Receives replies for the member-card screen, with the mode chosen by the caller to match the
 * reply format. Mode 0 parses a member record into a Membership, fills the form, stores it in
 * DataStore and dismisses the progress dialog. Mode 1 stores a raw string reply and signals the
 * activity's handler. Modes 2 and 3 show the server info as a toast or a confirmation dialog.
 * Failures in any mode store the string in cardInfoC and send message 1 to the same handler.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import app.datastore.DataStore;
import app.handler.MultiActionClickListener;
import app.order.ResultCallback;

import com.jaltavio.emenulib.vo.Membership;
import com.dalnolor.dishes.HuiyuankaikaActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class HykCardCallback implements ResultCallback
{
    /**
     * Set by the caller: ButtonClickListener uses 1 for the REST call, 2 for a new card and 3 for
     * a modify.
     */
    public final int mode;
    public final HuiyuankaikaActivity activity;

    public HykCardCallback(HuiyuankaikaActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess2(Object paramObject)
    {
        switch (this.mode)
        {
            case 0:
            {
                HuiyuankaikaActivity cardActivity = this.activity;
                JSONObject response = (JSONObject) paramObject;
                try
                {
                    // Any status other than the string 1 shows the info and closes the screen. A
                    // missing status key raises JSONException, which is handled below.
                    if (!response.getString("status").equals("1"))
                    {
                        Dialog dialog = cardActivity.dialog;
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                        Toast toast = Toast.makeText(cardActivity.getApplicationContext(), response.getString("info"), Toast.LENGTH_LONG);
                        // Gravity 17 is Gravity.CENTER, so the toast appears mid-screen.
                        toast.setGravity(17, 0, 0);
                        toast.show();
                        cardActivity.finish();
                        return;
                    }
                    // A new Membership replaces any previous one. getString throws if any of these
                    // keys is absent, which sends control to the catch and closes the screen.
                    cardActivity.member = new Membership();
                    cardActivity.member.setHYK(response.getString("mbno"), response.getString("id"), response.getString("level"),
                            response.getString("name"), response.getString("phone"), response.getString("balance"),
                            response.getString("points"), response.getString("card_no"),
                            response.getString("card_balance"), response.getString("card_type"),
                            response.getString("card_name"), response.getString("card_points"),
                            response.getString("mbid"));
                    cardActivity.member.setCredit(response.getString("credit"));
                    cardActivity.member.setState(response.getString("state"));
                    // ext_info is read once as an object and once as a JSON string
                    try
                    {
                        // addr and memo are read only if ext_info is an embedded object. If the
                        // cast or a lookup fails, the fields not yet set stay unset.
                        JSONObject extInfo = (JSONObject) response.get("ext_info");
                        cardActivity.member.setAddr(extInfo.getString("addr"));
                        cardActivity.member.setMemo(extInfo.getString("memo"));
                    }
                    catch (Exception ignored)
                    {
                    }
                    try
                    {
                        // Promotion is read by parsing ext_info as text; a parse failure or
                        // missing key leaves it unset.
                        JSONObject extInfo = new JSONObject(response.getString("ext_info"));
                        cardActivity.member.setPromotion(extInfo.getString("promotion"));
                    }
                    catch (Exception ignored)
                    {
                    }
                    // Only name, phone, credit, address and memo are copied back into the form.
                    cardActivity.usernameEdit.setText(cardActivity.member.getName());
                    cardActivity.telEdit.setText(cardActivity.member.getPhone());
                    cardActivity.creditLimitEdit.setText(cardActivity.member.getCredit());
                    cardActivity.addrEdit.setText(cardActivity.member.getAddr());
                    cardActivity.memoEdit.setText(cardActivity.member.getMemo());
                    // The shared DataStore membership is set before the dialog is dismissed.
                    DataStore.getInstance().membership = cardActivity.member;
                    Dialog dialog = cardActivity.dialog;
                    if (dialog != null)
                    {
                        dialog.dismiss();
                    }
                }
                catch (JSONException localJSONException)
                {
                    // Any JSON error in the required fields shows this fixed message and closes
                    // the screen.
                    Toast toast = Toast.makeText(cardActivity.getApplicationContext(), "此卡不允许发卡", Toast.LENGTH_LONG);
                    toast.setGravity(17, 0, 0);
                    toast.show();
                    cardActivity.finish();
                }
                return;
            }
            case 1:
                // A mode 1 reply must be a String. It goes into cardInfoA with cardInfoB cleared,
                // and message 2 lets the activity's handler act on it.
                String paramString = (String) paramObject;
                this.activity.cardInfoA = paramString;
                this.activity.cardInfoB = "";
                this.activity.activityListener.sendEmptyMessage(2);
                return;
            case 2:
                JSONObject object = (JSONObject) paramObject;
                try
                {
                    object.toString();
                    // Success is status 1. Any other value shows the server info as a centered
                    // toast and leaves the screen open.
                    boolean bool = object.getString("status").equals("1");
                    Context context = this.activity;
                    if (!bool)
                    {
                        Toast toast2 = Toast.makeText(context.getApplicationContext(), object.getString("info"), Toast.LENGTH_LONG);
                        toast2.setGravity(17, 0, 0);
                        toast2.show();
                    }
                    else
                    {
                        // The success dialog shows the server info and the issued mbno. It cannot
                        // be closed by touching outside, so the user must press the button,
                        // handled by MultiActionClickListener code 7.
                        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("提示!")
                                .setMessage(object.getString("info") + "\n卡号:" + object.getString("mbno"))
                                .setPositiveButton("确定", new MultiActionClickListener(7, this))
                                .show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                }
                catch (JSONException localJSONException)
                {
                    // A JSON error is only logged; no message reaches the user.
                    localJSONException.printStackTrace();
                    return;
                }
                return;
            default:
                JSONObject object1 = (JSONObject) paramObject;
                try
                {
                    object1.toString();
                    // Same status rule as mode 2, but success shows a fixed success message and
                    // the button goes to MultiActionClickListener code 8.
                    boolean bool = object1.getString("status").equals("1");
                    Context context = this.activity;
                    if (!bool)
                    {
                        Toast toast = Toast.makeText(context.getApplicationContext(), object1.getString("info"), Toast.LENGTH_LONG);
                        toast.setGravity(17, 0, 0);
                        toast.show();
                    }
                    else
                    {
                        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("操作成功")
                                .setPositiveButton("确定", new MultiActionClickListener(8, this))
                                .show();
                        alertDialog.setCanceledOnTouchOutside(false);
                    }
                }
                catch (JSONException localJSONException)
                {
                    localJSONException.printStackTrace();
                    return;
                }
                return;
        }
    }

    @Override
    public void onFailure2(Object paramObject)
    {
        // The failure value must be a String or the cast throws. It is stored in cardInfoC and
        // message 1 is sent in every mode.
        String paramString = (String) paramObject;
        this.activity.cardInfoC = paramString;
        this.activity.activityListener.sendEmptyMessage(1);
    }
}
