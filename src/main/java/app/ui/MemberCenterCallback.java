/*
 * Serves as the member centre's value listener, server-result callback and receipt-template
 * source, with mode choosing the step. Success results update fields on HuiyuanzhongxinActivity
 * and the shared DataStore, then drive the screen through its handler messages or follow-up calls
 * such as startPayment, submitOrder and requestCut. A card read with an amount waiting leads to a
 * charge, and that charge's settle result arrives as mode 5. Every failure clears busy and
 * cardPending. Mode 9 answers template keys from the current member and AppConfig.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.Toast;

import app.checkout.AppConfig;
import app.checkout.ValueListener;
import app.datastore.DataStore;
import app.format.PriceFormatter;
import app.order.NoticeCallback;
import app.order.ResultCallback;

import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.google.gson.Gson;
import com.jaltavio.emenulib.vo.CustomCardInfo;
import com.jaltavio.emenulib.vo.Membership;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Callbacks of the member centre screen; mode picks the step: 0 fixed debit amount entered,
 * 1 card voided (mb_modify), 2 member code scanned, 3 password entered, 4 card read (cardxiaof),
 * 5 card settled (cardjies), 6 member found (mb_check), 7 coupon checked (co_check), 8 coupon
 * used (co_cut), 9 values of the receipt template.
 */
public final class MemberCenterCallback implements ValueListener, ResultCallback, NoticeCallback {
    public final HuiyuanzhongxinActivity activity;
    public final int mode;

    public MemberCenterCallback(HuiyuanzhongxinActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onResult(String value, String extra) {
        // Mode 0 only stores the amount; every other mode treats the entered value as the
        // password.
        switch (mode) {
            case 0:
                activity.amount = PriceFormatter.toFloat(value);
                break;
            default:
                // The password goes with the card query.
                activity.submitDebit(value);
                break;
        }
    }

    @Override
    public final void onSuccess2(Object obj) {
        switch (mode) {
            case 1: {
                JSONObject json = (JSONObject) obj;
                showToast(json.optString("info"));
                // Only status "1" resets the card; the server's info message is shown whatever the
                // status.
                if (json.optString("status").equals("1")) {
                    HuiyuanzhongxinActivity.resetCard(activity);
                }
                break;
            }
            case 2: {
                // The scanned code is stored and marked ready before startPayment runs, so the
                // payment reads this code.
                activity.cardCode = (String) obj;
                activity.inputReady = true;
                activity.startPayment();
                break;
            }
            case 4: {
                // A read card is shown; when an amount is waiting, it is charged to the card.
                if (obj instanceof Membership) {
                    activity.member = (Membership) obj;
                    DataStore.getInstance().membership = activity.member;
                } else {
                    activity.cardInfo = (CustomCardInfo) obj;
                    DataStore.getInstance().currentCard = activity.cardInfo;
                    // The card stands for the member too: the return button and the receipts read the member.
                    activity.member.setMbno(activity.cardInfo.getCardid());
                    activity.member.setName(activity.cardInfo.getCustomerName());
                    activity.member.setBalance("" + activity.cardInfo.getCardMoney());
                    activity.member.setPoints("" + activity.cardInfo.getBonus());
                }
                // Message 0 comes first, for either result type; message 3 follows only for an
                // unissued card.
                activity.handler.sendEmptyMessage(0);
                // A card the back-end has not issued yet (newcard "1"): the screen asks whether to issue it.
                if (obj instanceof CustomCardInfo && "1".equals(activity.cardInfo.getNewcard())) {
                    activity.handler.sendEmptyMessage(3);
                }
                // The "||" short-circuits, so "fix" charges without parsing; any other payMode
                // charges only when it parses above zero.
                if (activity.payMode.equals("fix") || PriceFormatter.toFloat(activity.payMode) > 0) {
                    activity.cardPending = true;
                    activity.submitOrder();
                }
                break;
            }
            case 5: {
                // Same outcome as the settle in BackgroundTask: message, receipt, then refresh.
                activity.busy = false;
                // Clears payMode, the value case 4 tests before charging.
                activity.payMode = "";
                if (obj instanceof CustomCardInfo) {
                    CustomCardInfo card = (CustomCardInfo) obj;
                    // Null message and print text become "" so the later trim and comparisons
                    // cannot fail on null.
                    activity.pendingCode = card.getMsg() == null ? "" : card.getMsg();
                    activity.withdrawTemplate = card.getPrintstr() == null ? "" : card.getPrintstr();
                    if (!activity.withdrawTemplate.trim().equals("")) {
                        // The card code is remembered only when there is a receipt template to
                        // print for it.
                        activity.lastCardCode = activity.cardCode;
                    }
                }
                activity.handler.sendEmptyMessage(5);
                break;
            }
            case 6: {
                // The member record is parsed with Gson from the result's string form.
                Membership member = new Gson().fromJson(obj.toString(), Membership.class);
                activity.member = member;
                DataStore.getInstance().membership = member;
                HuiyuanzhongxinActivity.showCardInfo(activity, null);
                break;
            }
            case 7: {
                JSONObject json = (JSONObject) obj;
                if (!json.optString("status").equals("1")) {
                    showToast(json.optString("info"));
                    break;
                }
                // Final so the dialog's confirm lambda can pass this coupon number to requestCut.
                final String no = json.optString("no");
                String message = "消费券名称:" + json.optString("name") + "\n消费券号:" + no
                        + "\n有效期:" + json.optString("vdate") + "\n金额:" + json.optString("cash");
                new AlertDialog.Builder(activity).setTitle("确认使用本消费券?").setMessage(message)
                        .setPositiveButton("确定", (dialog, which) -> HuiyuanzhongxinActivity.requestCut(activity, no))
                        .setNegativeButton("取消", null).show();
                break;
            }
            case 8: {
                JSONObject json = (JSONObject) obj;
                // Status "1" shows a fixed success message; any other status shows the server's
                // info.
                showToast(json.optString("status").equals("1") ? "核销成功" : json.optString("info"));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onFailure2(Object obj) {
        activity.busy = false;
        activity.cardPending = false;
        if (obj instanceof String && !((String) obj).equals("")) {
            showToast((String) obj);
        }
    }

    private void showToast(String text) {
        // Uses the application context and centres the toast.
        Toast toast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Mode 9: the member's values for the receipt template. */
    @Override
    public final String GetValue(String key, String format, int row) {
        Membership member = activity.member;
        // Keys are upper-cased, so template keys match case-insensitively; format and row are
        // ignored.
        key = key.toUpperCase();
        switch (key) {
            case "SHOPNAME":
                // The store code wins when set; with an empty store code the current user's name
                // is used.
                return AppConfig.storeCode.equals("") ? DataStore.getInstance().getCurrentUser().getName() : AppConfig.storeCode;
            case "SHOPID":
                return AppConfig.tableNo;
            case "CARDNO":
                return member.getMbno();
            case "CARDNAME":
                return member.getName();
            case "USERNAME":
                return DataStore.getInstance().getCurrentUser().getName();
            case "BALANCE":
                return member.getBalance();
            case "POINT":
                return member.getPoints();
            case "DEBITAMT":
            // Debit and credit keys share one value, the member's transaction amount.
            case "CREDITAMT":
                return member.getmTransAmt();
            case "TRADENO":
            case "ORDERNO":
                return member.getMtradno();
            case "ORDERNUM":
                return AppConfig.pickupNumber;
            case "MEMO":
                return member.getMemo();
            case "PRNTIME":
                // The print time is the current device time when the template asks for it.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            default:
                // Unknown keys print as an empty string.
                return "";
        }
    }
}
