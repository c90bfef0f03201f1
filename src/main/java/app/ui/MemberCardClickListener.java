/*
 * Handles the card buttons of the member center's MorePopupWindow, casting its activity to
 * HuiyuanzhongxinActivity in every branch that uses it. The destructive actions, voiding a card
 * (id 0) and returning it (the default), only ask for confirmation here. They pass codes 12 and
 * 13, with this listener, to MultiActionClickListener. Id 1 starts a debit only when memberMode is
 * 0. Id 2 builds a dialog for typing in a voucher number.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bstupos.dishes.R;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;

import app.checkout.AppConfig;
import app.handler.DialogButtonListener;
import app.handler.MultiActionClickListener;

/**
 * 会员中心消费卡操作
 */
public final class MemberCardClickListener implements View.OnClickListener {
    public final int actionId;
    public final MorePopupWindow owner;

    public MemberCardClickListener(MorePopupWindow o, int id) {
        actionId = id;
        owner = o;
    }

    @Override
    public final void onClick(View v) {
        final MorePopupWindow mpw = owner;
        switch (actionId) {
            case 0://作废按钮
                // A member counts as absent only when both the card number and the id are empty.
                // In that case the user is told to swipe a card first.
                if (((HuiyuanzhongxinActivity) mpw.activity).member.getMbno().equals("") && ((HuiyuanzhongxinActivity) mpw.activity).member.getId().equals(""))
                    new AlertDialog.Builder((HuiyuanzhongxinActivity) mpw.activity).setTitle("提示").setMessage("请刷卡后操作").setNegativeButton("取消", null).setPositiveButton("确定", new DialogButtonListener(15)).show();
                else
                    new AlertDialog.Builder((HuiyuanzhongxinActivity) mpw.activity).setTitle("提示").setMessage("会员卡作废后不能重新启用!是否要确定作废此卡?").setNegativeButton("取消", null).setPositiveButton("确定", new MultiActionClickListener(12,this)).show();
                break;
            case 1:
                // For any other memberMode value, the button does nothing.
                if(AppConfig.memberMode==0){
                    HuiyuanzhongxinActivity.startDebit((HuiyuanzhongxinActivity) mpw.activity, false, false);
                }
                break;
            case 2: //消费券输手写 按钮
                HuiyuanzhongxinActivity cd = (HuiyuanzhongxinActivity) mpw.activity;
                // SCAN is a static field, so this reset is seen through the class as a whole
                // rather than through one activity.
                HuiyuanzhongxinActivity.SCAN = "0";
                LayoutInflater factory = LayoutInflater.from(cd);
                final View v1 = factory.inflate(R.layout.xiaofeiquanshoushu, null);
                final EditText numberEt = (EditText) v1.findViewById(R.id.xiaofeiquan_numberEt);
                RadioGroup rg = (RadioGroup) v1.findViewById(R.id.RadioGroup_xiaofeiquan);
                RadioButton rb1 = (RadioButton)v1.findViewById(R.id.RadioButton1);
                RadioButton rb2 = (RadioButton)v1.findViewById(R.id.RadioButton2);
                // RoleRadioListener gets both radio buttons so it can respond to the group's
                // checked changes.
                rg.setOnCheckedChangeListener(new RoleRadioListener(rb1,rb2));
                new AlertDialog.Builder(cd)
                        .setTitle("请输入消费券号。")
                        .setView(v1)
                        .setPositiveButton(R.string.ok_button_label, new CheckoutHost(cd,3, numberEt))
                        .setNeutralButton("扫描", new MemberCenterClickListener(cd,2))
                        .setNegativeButton(R.string.cancel_button_label, new DialogButtonListener(12)).show();
                break;
            // Any id other than 0 to 2 is treated as a card return.
            default://退卡操作
                new AlertDialog.Builder((HuiyuanzhongxinActivity) mpw.activity).setTitle("提示").setMessage("是否确定要退卡?").setNegativeButton("取消", null).setPositiveButton("确定", new MultiActionClickListener(13,this)).show();
        }
    }
}
