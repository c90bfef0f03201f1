/*
 * Handles the three entries of the checkout page's popup, with action picking the entry. Action 0
 * asks the server for preset rebates and opens a discount dialog. When none come back the dialog
 * is a free-text discount field, and when some do it is a single-choice list of them. Both forms
 * also show a rounding field prefilled from the activity. Action 1 checks out the bill through
 * OrderPayment. Any other action opens the Help page on the checkout help file. Actions 0 and 1
 * close the activity's payment popup when they finish, and the help action leaves it open.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltavio.emenulib.main.ServerMsgException;
import com.jaltavio.emenulib.vo.Rebate;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.Help;
import com.dalnolor.dishes.JieSuanActivity;

import app.handler.DialogButtonListener;
import app.handler.MultiActionClickListener;
import server.ServerClient;

public final class JieSuanDialogClickListener implements View.OnClickListener {
    public final int action;
    public final MorePopupWindow owner;

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                JieSuanActivity jieSuanActivity = (JieSuanActivity) this.owner.activity;
                Rebate[] queryRebate;
                try {
                    ServerClient instance = ServerClient.getInstance();
                    // The request is a treeData command with param1 set to rebate. It carries this
                    // client's uid and device and the next sequence number, and the uid is sent
                    // again as the waiter id. send runs straight from the click, so it runs on the
                    // UI thread.
                    queryRebate = ServerClient.parseRebates(instance.send(String.format("<?xml version='1.0' encoding='UTF-8'?>\n\n<fbsmart UID='%s' dev='%s' cmd='treeData' seq='%d' dnt=\"1\"><data><waiterid>%s</waiterid><deskid/><consumeid/><param1>rebate</param1><param2/></data></fbsmart>",
                            instance.uid, instance.dev, Integer.valueOf(instance.nextSeq()), instance.uid)));
                } catch (ServerMsgException e) {
                    e.printStackTrace();
                    // On a server error the message is shown, the popup is closed and no discount
                    // dialog opens.
                    new AlertDialog.Builder(jieSuanActivity).setTitle("提示").setMessage(e.getMessage())
                            .setPositiveButton("确定", new DialogButtonListener(22)).show();
                    ((JieSuanActivity) this.owner.activity).paymentHelper.dismiss();
                    return;
                }
                // A null result and an empty array both lead to the free-text form.
                if (queryRebate == null || queryRebate.length == 0) {
                    // No preset rebates: let the user type a discount
                    View inflate = LayoutInflater.from(jieSuanActivity).inflate(R.layout.pay, null);
                    TextView textView = inflate.findViewById(R.id.pay_et);
                    EditText textView2 = inflate.findViewById(R.id.moling_et);
                    TextView textView3 = inflate.findViewById(R.id.pay_yingfu);
                    TextView textView4 = inflate.findViewById(R.id.pay_zhaoling);
                    textView.setHint("请输入折扣");
                    // A discount typed earlier is kept in discountText and shown again, and an
                    // empty string means there is none.
                    if (!jieSuanActivity.discountText.equals("")) {
                        textView.setText(jieSuanActivity.discountText);
                    }
                    // The shared pay layout also holds amount-due and change fields, and both
                    // discount forms hide them.
                    textView3.setVisibility(View.GONE);
                    textView4.setVisibility(View.GONE);
                    textView2.setVisibility(View.VISIBLE);
                    if (!jieSuanActivity.roundingText.equals("")) {
                        textView2.setText(jieSuanActivity.roundingText);
                    }
                    new AlertDialog.Builder(jieSuanActivity).
                            setTitle("折扣").
                            setView(inflate).setPositiveButton((int) R.string.ok_button_label, new DialogButtonClickListener(jieSuanActivity, textView, textView2, 1)).
                            setNegativeButton((int) R.string.cancel_button_label, new DialogButtonListener(23)).show();

                } else {
                    // strArr2 holds the labels shown and strArr3 the matching codes at the same
                    // index, so a chosen row maps to its code.
                    String[] strArr2 = new String[queryRebate.length];
                    String[] strArr3 = new String[queryRebate.length];
                    for (int i3 = 0; i3 < queryRebate.length; i3++) {
                        strArr2[i3] = queryRebate[i3].getZhekou();
                        strArr3[i3] = queryRebate[i3].getCode();
                    }
                    View inflate2 = LayoutInflater.from(jieSuanActivity).inflate(R.layout.pay, null);
                    EditText editText = inflate2.findViewById(R.id.pay_et);
                    EditText editText2 = inflate2.findViewById(R.id.moling_et);
                    TextView textView5 = inflate2.findViewById(R.id.pay_yingfu);
                    TextView textView6 = inflate2.findViewById(R.id.pay_zhaoling);
                    // In the preset form the free-text discount field is hidden, and only the
                    // rounding field can be typed into.
                    editText.setVisibility(View.GONE);
                    textView5.setVisibility(View.GONE);
                    textView6.setVisibility(View.GONE);
                    editText2.setVisibility(View.VISIBLE);
                    if (!jieSuanActivity.roundingText.equals("")) {
                        editText2.setText(jieSuanActivity.roundingText);
                    }
                    // rebateIndex preselects a row, and MultiActionClickListener with 16 handles
                    // row picks for the activity.
                    new AlertDialog.Builder(jieSuanActivity).setTitle("折扣").setView(inflate2).
                            setSingleChoiceItems(strArr2, jieSuanActivity.rebateIndex, new MultiActionClickListener(16, jieSuanActivity)).
                            setPositiveButton((int) R.string.ok_button_label, new DialogButtonClickListener(jieSuanActivity, editText2, strArr3, 2)).
                            setNegativeButton((int) R.string.cancel_button_label, new DialogButtonListener(26)).show();
                }
                ((JieSuanActivity) this.owner.activity).paymentHelper.dismiss();
                return;
            case 1:
                // Checkout runs before the popup is dismissed.
                OrderPayment.getInstance().checkoutBill((JieSuanActivity) this.owner.activity);
                ((JieSuanActivity) this.owner.activity).paymentHelper.dismiss();
                return;
            default:
                Intent intent = new Intent((JieSuanActivity) this.owner.activity, Help.class);
                // The help page is chosen by file name through the htmlStr extra.
                intent.putExtra("htmlStr", "jiesuan.htm");
                ((JieSuanActivity) this.owner.activity).startActivity(intent);
                return;
        }
    }
    public JieSuanDialogClickListener(MorePopupWindow morePopupWindow, int i) {
        this.action = i;
        this.owner = morePopupWindow;
    }
}
