/*
 * Dispatches one JieSuanActivity checkout button to its payment flow, chosen by the action code
 * fixed at construction. Most codes either call a static JieSuanActivity helper or open a
 * ScanFragment whose scan result goes to a CheckoutHandler, PayHolder or ResultCallback. Other
 * codes start an external POS app or the camera activity for a result, which comes back to the
 * activity under request code 1005, 605, 2001, 3000 or 4000. Codes 17, 18 and 26 also set the
 * activity's pendingPayMode.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.dishes.PayHolder;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.CameraActivity;
import com.dalnolor.dishes.JieSuanActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Pay action button listener for JieSuanActivity */
public final class PayClickListener implements View.OnClickListener {
   /**
    * Set once per button, so each listener always runs the same branch.
    */
   public final int action;
   public final JieSuanActivity owner;

   public PayClickListener(JieSuanActivity activity, int action) {
      this.action = action;
      this.owner = activity;
   }

   @Override
   public final void onClick(View v) {
      var activity = this.owner;
      // Several actions share behavior: 0 and 14, 3 and 25, 4 and 9, 17 and 26. For 6, 7 and 8 the
      // code passed to CheckoutHandler differs from the action (7, 8, 6). Unlisted codes fall to
      // card read.
      switch (action) {
         case 0:  JieSuanActivity.startCashJsonTrade(activity); break;
         case 1: {
            // Code 1 toggles the dropdown: it is shown under the button, 1 pixel lower, or
            // dismissed if already open.
            PopupWindow popup = activity.paymentHelper;
            Button button = activity.moreButton;
            if (!popup.isShowing()) {
               popup.showAsDropDown(button, 0, 1);
            } else {
               popup.dismiss();
            }
            break;
         }
         // Codes 2 and 13 differ only in the ResultCallback tag, 10 versus 11; both give PayHolder
         // the current desk and the value 9.
         case 2: {
            OrderPayment.getInstance();
            DeskInfo desk = DataStore.getInstance().getCurrentDesk();
            ResultCallback callback = new ResultCallback(10, this);
            ScanFragment scanFragment = new ScanFragment();
            scanFragment.setScanConfig("扫描微信券码", new PayHolder(activity, desk, callback, 9));
            scanFragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
            break;
         }
         case 3:  JieSuanActivity.showPayInputDialog(activity, "Cash"); break;
         case 4: {
            ScanFragment scanFragment = new ScanFragment();
            // The scanned code goes to a CheckoutHandler built with the activity and the handler
            // code.
            scanFragment.setScanConfig("请扫支付码", new CheckoutHandler(activity, 4));
            scanFragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
            break;
         }
         case 5: {
            ScanFragment scanFragment = new ScanFragment();
            scanFragment.setScanConfig("请扫支付码", new CheckoutHandler(activity, 5));
            scanFragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
            break;
         }
         case 6: {
            ScanFragment scanFragment = new ScanFragment();
            scanFragment.setScanConfig("请扫支付码", new CheckoutHandler(activity, 7));
            scanFragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
            break;
         }
         case 7: {
            ScanFragment scanFragment = new ScanFragment();
            scanFragment.setScanConfig("请扫支付码", new CheckoutHandler(activity, 8));
            scanFragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
            break;
         }
         case 8: {
            ScanFragment scanFragment = new ScanFragment();
            scanFragment.setScanConfig("请扫支付码", new CheckoutHandler(activity, 6));
            scanFragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
            break;
         }
         case 9: {
            ScanFragment scanFragment = new ScanFragment();
            scanFragment.setScanConfig("请扫支付码", new CheckoutHandler(activity, 4));
            scanFragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
            break;
         }
         case 10: JieSuanActivity.launchLklPos(activity); break;
         case 11: JieSuanActivity.checkPayAmountJson(activity); break;
         case 12: JieSuanActivity.startCardRead(activity); break;
         case 13: {
            OrderPayment.getInstance();
            DeskInfo desk = DataStore.getInstance().getCurrentDesk();
            ResultCallback callback = new ResultCallback(11, this);
            ScanFragment scanFragment = new ScanFragment();
            scanFragment.setScanConfig("扫描微信券码", new PayHolder(activity, desk, callback, 9));
            scanFragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
            break;
         }
         case 14: JieSuanActivity.startCashJsonTrade(activity); break;
         case 15: break;
         case 16:
            try {
               // Amount due is getPayScPrice minus the cash already recorded in getCoCut; for
               // example 30.0 minus 17.5 leaves 12.5.
               float paidAmount = DataStore.getInstance().getCoCut().getCash();
               float currentTotal = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getPayScPrice();
               float remaining = currentTotal - paidAmount;
               // Only an exact float zero is blocked; a negative remainder is still sent.
               if (remaining == 0.0f) {
                  Toast.makeText(activity, "金额不能为0", Toast.LENGTH_SHORT).show();
               } else {
                  // Sent as whole hundredths, rounded to nearest: 12.5 becomes "1250".
                  String amountStr = String.valueOf(Math.round(remaining * 100.0f));
                  Intent intent = new Intent();
                  ComponentName comp = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PayActivity");
                  Bundle extras = new Bundle();
                  extras.putString("amount", amountStr);
                  intent.setComponent(comp);
                  intent.putExtras(extras);
                  // Request code 1005 marks this result when it returns to the activity.
                  activity.startActivityForResult(intent, 1005);
               }
            } catch (Exception e) {
               // Any exception in this block, including a missing target app or null store data,
               // shows the install hint.
               Toast.makeText(activity, "请先安装服务程序", Toast.LENGTH_SHORT).show();
            }
            break;
         case 17:
            JieSuanActivity.startQueryPayStatus(activity, "ALIQR");
            // pendingPayMode is 0 for the ALIQR query and 1 for WXQR; code 26 sets it before
            // starting the query, this code after.
            activity.pendingPayMode = 0;
            break;
         case 18: JieSuanActivity.startQueryPayStatus(activity, "WXQR"); activity.pendingPayMode = 1; break;
         case 19: activity.finish(); break;
         case 20: {
            ScanFragment scanFragment = new ScanFragment();
            // The scanned member code reports back through a ResultCallback with tag 12 and this
            // listener.
            scanFragment.setScanConfig("请扫描会员码", new ResultCallback(12, this));
            scanFragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
            break;
         }
         case 21: {
            // versionCode stays 0 if the package lookup fails and is then sent as text to the POS
            // app.
            int versionCode = 0;
            var pm = activity.getPackageManager();
            try { versionCode = pm.getPackageInfo(activity.getPackageName(), 0).versionCode; }
            catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
            try {
               DeskInfo desk = DataStore.getInstance().getCurrentDesk();
               Intent posIntent = new Intent();
               ComponentName posComp = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PayOrderActivity");
               posIntent.putExtra("mAppCode", AppConfig.pendingOrderNo);
               posIntent.putExtra("mMD5Key", AppConfig.paySecretKey);
               posIntent.putExtra("mMerchantNo", AppConfig.merchantNo);
               float paidAmount = DataStore.getInstance().getCoCut().getCash();
               float currentTotal = desk.getDeskDetailInfo().getPayScPrice();
               // Unlike code 16, the amount is sent as the float's decimal text, so 12.5 is sent
               // as "12.5", not "1250".
               posIntent.putExtra("Amount", String.valueOf(currentTotal - paidAmount));
               posIntent.putExtra("versionCode", String.valueOf(versionCode));
               posIntent.setComponent(posComp);
               activity.startActivityForResult(posIntent, 605);
            } catch (Exception e) {
               // Any failure copies the bundled APK to the cache dir and opens the package
               // installer on it.
               Toast.makeText(activity, "请安装通用云Pos服务程序。", Toast.LENGTH_SHORT).show();
               if (activity.copyAssetToFile(activity, "BstIboxPay.apk",
                     activity.getCacheDir() + "/BstIboxPay.apk")) {
                  Intent installIntent = new Intent("android.intent.action.VIEW");
                  installIntent.addFlags(268435456);
                  // The read grant lets the installer open the FileProvider URI, whose authority
                  // is the package name plus ".fileprovider".
                  installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                  installIntent.setDataAndType(
                     FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(activity.getCacheDir(), "BstIboxPay.apk")),
                     "application/vnd.android.package-archive");
                  activity.startActivity(installIntent);
               }
            }
            break;
         }
         case 22:
            try {
               ComponentName posComp = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.PayOrderActivity");
               Intent posIntent = new Intent();
               posIntent.setComponent(posComp);
               Bundle posExtras = new Bundle();
               float paidAmount = DataStore.getInstance().getCoCut().getCash();
               // This amount uses the activity's own deskInfo, not the DataStore's current desk as
               // code 21 does.
               posExtras.putString("Amount", String.valueOf(activity.deskInfo.getDeskDetailInfo().getPayScPrice() - paidAmount));
               new SimpleDateFormat("yyyyMMddhhmmss").format(Calendar.getInstance().getTime());
               posIntent.putExtras(posExtras);
               posIntent.setComponent(posComp);
               activity.startActivityForResult(posIntent, 2001);
            } catch (ActivityNotFoundException e) {
               // Only ActivityNotFoundException is caught here; any other exception leaves this
               // method.
               Toast.makeText(activity, "请安装通用云POS服务程序", Toast.LENGTH_LONG).show();
            }
            break;
         case 23:
            Intent cameraIntent1 = new Intent();
            // Codes 23 and 24 open the camera with isCodePay set and differ only in request code,
            // 3000 versus 4000.
            cameraIntent1.putExtra("isCodePay", true);
            cameraIntent1.setClass(activity, CameraActivity.class);
            activity.startActivityForResult(cameraIntent1, 3000); break;
         case 24:
            Intent cameraIntent2 = new Intent();
            cameraIntent2.putExtra("isCodePay", true);
            cameraIntent2.setClass(activity, CameraActivity.class);
            activity.startActivityForResult(cameraIntent2, 4000);
            break;
         case 25: JieSuanActivity.showPayInputDialog(activity, "Cash"); break;
         case 26:
            activity.pendingPayMode = 0;
            JieSuanActivity.startQueryPayStatus(activity, "ALIQR");
            break;
         case 27: JieSuanActivity.startNewlandPay(activity, ""); break;
         case 28: {
            // Code 28 routes by terminal type: 2 to launchLklPos, 1 to checkPayAmountJson, 3 to
            // startLklPay; any other type does nothing.
            int posType = JieSuanActivity.terminalType;
            if (posType == 2) { JieSuanActivity.launchLklPos(activity); }
            else if (posType == 1) { JieSuanActivity.checkPayAmountJson(activity); }
            else if (posType == 3) { JieSuanActivity.startLklPay(activity, ""); }
            break;
         }
         default: JieSuanActivity.startCardRead(activity); break;
      }
   }
}
