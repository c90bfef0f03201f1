/*
 * Builds and shows a shift-close report for the current user. onCreate binds the views and asks
 * the ServerClient singleton for the shift data by the current user's id. It wires the back and
 * exit listeners, then calls refreshReport. refreshReport sums the bill amounts, fills the title,
 * bill and category text views, and only then attaches the listeners for the three action buttons.
 * It rebuilds summary, catesSummary and reportText from scratch on each call, and fitToEightChars
 * pads or cuts the column headers.
 */
package com.dalnolor.dishes;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.ui.JieBanClickListener;

import com.jaltavio.emenulib.vo.BillsInfo;
import com.jaltavio.emenulib.vo.JieBan;
import com.bstupos.dishes.R;

import app.format.PriceFormatter;

import app.datastore.DataStore;
import server.ServerClient;

public class JieBanActivity extends Activity {
    public static final int defaultValue = 0;
    public JieBan jb = null;
    public String summary = "";
    public String catesSummary = "";
    public String reportText = "结班单"+"\n\n";
    public Button jiebanButton;//结班按钮
    public Button printButton;//打印按钮
    public Button checkoutButton;//交账按钮
    public Button backButton;
    public TextView titleMsgText;
    public TextView billsText;
    public TextView catesText;
    public TextView exitText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PriceFormatter.initSkin(this);
        setContentView(R.layout.jieban);
        billsText = findViewById(R.id.jieban_billsTv);
        catesText = findViewById(R.id.jieban_catesTv);
        titleMsgText = findViewById(R.id.jieban_title_msgTv);
        jiebanButton =  findViewById(R.id.jieban_jiebanBt);
        printButton = findViewById(R.id.jieban_prtBt);
        checkoutButton= findViewById(R.id.jieban_jiaozhangBt);
        backButton = findViewById(R.id.jieban_back);
        exitText =  findViewById(R.id.jb_exitTv);

        // Any failure while fetching the shift data is only logged. jb then stays null, so
        // refreshReport leaves the text views empty and the shift, print and checkout buttons get
        // no listeners.
        try{
            ServerClient srvClient = ServerClient.getInstance();
            jb = srvClient.getBanTree(DataStore.getInstance().getCurrentUser().getId());
        }catch(Exception e){
            e.printStackTrace();
        }

        //返回按钮
        backButton.setOnClickListener(new JieBanClickListener(this, 0));

        //刷新一下界面
        refreshReport();

        //退出按钮
        exitText.setOnClickListener(new JieBanClickListener(this, 1));

    }

    /**
     * 刷新结班单
     */
    public final void refreshReport(){
        float sf = 0;//实收
        float yyf = 0;//营业
        String title= "";
        // Resetting these three strings first means a second call rebuilds the report instead of
        // appending to the previous text.
        summary ="";
        catesSummary = "";
        reportText = "结班单";
        reportText += "\n\n";
        if(jb!=null){
            // Empty credit strings are skipped, and any other value must parse as a float or
            // parseFloat throws NumberFormatException out of this method. Example: credits "12.5",
            // "" and "7.5" give sf = 20.0.
            for(int i=0;i<jb.getBills().size();i++){
                BillsInfo bills = jb.getBills().get(i);
                if (!bills.getCredit().equals(""))
                    sf += Float.parseFloat(bills.getCredit());
            }
            for(int i=0;i<jb.getBills().size();i++){
                BillsInfo bills = jb.getBills().get(i);
                if (!bills.getDebit().equals(""))
                    yyf += Float.parseFloat(bills.getDebit());
            }
            summary += "账单数:"+jb.getBills().size()+"\n实收额:"+sf+"\n营业额:"+yyf+"\n开始时间:"+jb.getBeginTime()+"\n结束时间:"+jb.getEndTime();
            titleMsgText.setText(summary);

            reportText += "班次号:"+jb.getBancid()+"\n收银员:"+DataStore.getInstance().getCurrentUser().getName()+"\n"+summary+"\n\n";
            String tmp = fitToEightChars("账单明细")+"金额\n--------------------------------";
            for(int i=0;i<jb.getBills().size();i++){
                // Bills without an id are listed under a "***" placeholder padded to line up with
                // the id rows. In both cases the value shown is the debit amount.
                if(jb.getBills().get(i).getBillid().equals("")){
                    tmp += "\n***                          "+jb.getBills().get(i).getDebit();
                }else{
                    tmp += "\n"+jb.getBills().get(i).getBillid()+"     "+jb.getBills().get(i).getDebit();
                }

            }

            //添加账单明细文本
            billsText.setText(tmp);
            catesSummary = fitToEightChars("消费科目")+"金额" +"\n--------------------------------";
            String tmpStr = "";
            // Category entries with an empty credit are spending items. Those whose debit contains
            // a minus sign are collected in tmpStr and appended after the rest, so negative
            // amounts end the list. %-10s left-justifies each name in at least ten characters.
            for(int i=0;i<jb.getCates().size();i++){
                if(jb.getCates().get(i).getCredit().equals("")){
                    if(jb.getCates().get(i).getDebit().contains("-")){
                        tmpStr+="\n"+String.format("%-10s", jb.getCates().get(i).getAcname())+jb.getCates().get(i).getDebit();
                    }else{
                        catesSummary+="\n"+String.format("%-10s", jb.getCates().get(i).getAcname())+jb.getCates().get(i).getDebit();
                    }
                }
            }
            catesSummary += tmpStr+"\n--------------------------------\n";
            title= fitToEightChars("付款方式")+"金额\n";
            catesSummary +="\n"+ title+"--------------------------------";
            // Entries with a non-empty credit make up the payment-method section, each name
            // followed by two spaces and its credit amount.
            for(int i=0;i<jb.getCates().size();i++){
                if(!jb.getCates().get(i).getCredit().equals("")){
                    catesSummary+="\n"+String.format("%-10s", jb.getCates().get(i).getAcname())+"  "+jb.getCates().get(i).getCredit();
                }
            }
            catesSummary +="\n--------------------------------\n";

            //添加消费科目文本
            catesText.setText(catesSummary);

            //结班按钮
            jiebanButton.setOnClickListener(new JieBanClickListener(this,2));
            printButton.setOnClickListener(new JieBanClickListener(this,3));
            checkoutButton.setOnClickListener(new JieBanClickListener(this,4));
        }
    }

    /**
     * Each missing character up to 8 adds four spaces, so "账单明细" (4 chars) gains 16 spaces and
     * ends at 20 chars. A string of exactly 8 is returned as is, and a longer one is cut to its
     * first 8 characters.
     */
    public static String fitToEightChars(String str) {
        int len = str.length();
        if (len == 8) {
            return str;
        } else if (len < 8) {
            int numberSpace = (8 - len);
            String strSpace = "";
            for (int i = 0; i < numberSpace; i++) {
                strSpace += "    ";
            }
            str += strSpace;
            return str;

        } else {
            str = str.substring(0, 8);
            return str;
        }
    }
}
