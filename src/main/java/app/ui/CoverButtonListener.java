/*
 * Routes each home-screen button tap to an action chosen by the actionId fixed at construction,
 * with one listener per button sharing the CoverActivity. Most branches start an activity or show
 * a dialog. Several first rewrite static AppConfig settings (preorderMode, showPrices,
 * dishFirstMode) and the current desk held by the DataStore singleton. The outcome also depends on
 * AppConfig.edition and on flags read from the activity's sp, so the same id can lead to different
 * screens. Callbacks such as ActionDispatcher, ActionTask, DeskLoadThread and
 * MultiActionClickListener are given this listener, and through it the public activity field.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.jaltavio.emenulib.PlanListDialog;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.OrderListDialog;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.PlutusDepositOutDialog;
import com.dalnolor.dishes.SelectYudingCanbDialog;

import app.checkout.AppConfig;
import app.checkout.NumberEnterDialog;
import app.dishes.ActionDispatcher;
import app.dishes.StringFormatter;
import app.datastore.DataStore;
import app.datastore.DishRepository;

/**
 * 首页按钮
 */
public final class CoverButtonListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 11 have their own cases, and every other value,
     * negative ones included, falls to the default branch.
     */
    public final int actionId;
    /**
     * Host screen that every branch uses to start activities and show dialogs, and whose sp,
     * posfunc, deskConfig and progressDialogSecond fields the branches read or set.
     */
    public final CoverActivity activity;

    public CoverButtonListener(CoverActivity a, int id) {
        actionId = id;
        activity = a;
    }


    @Override
    public final void onClick(View v) {
        final CoverActivity a = activity;
        switch (actionId) {
            case 0://查询订单  交接班

                // The order of these checks matters: the GUOPAN and DOGGICARD editions never reach
                // the login and shift logic below.
                if (AppConfig.edition.equals("GUOPAN")) {
                    OrderListDialog dialog = new OrderListDialog();
                    dialog.show(a.getSupportFragmentManager(), "dialog_fragment");
                } else if (AppConfig.edition.equals("DOGGICARD")) {//点餐兼查询
                    // When the saleman flag is set, DOGGICARD shows the salesman report instead of
                    // the order list.
                    if(a.sp.getBoolean("saleman",false)) {
                        SalesmanReportFragment dialog1 = new SalesmanReportFragment();
                        dialog1.show(a.getSupportFragmentManager(), "dialog_fragment");
                    }else{
                        OrderListDialog dialog = new OrderListDialog();
                        dialog.show(a.getSupportFragmentManager(), "dialog_fragment");
                    }
                } else if (DataStore.getInstance().online) {
                    // 已登录：有交班权限则进入交班，否则询问是否注销
                    if (a.posfunc.contains("Shift")) {
                        a.startActivity(new Intent(a, com.dalnolor.dishes.JieBanActivity.class));
                    } else {
                        // The confirm button hands code 3 and this listener to
                        // MultiActionClickListener. Cancel only closes the dialog.
                        new android.app.AlertDialog.Builder(a).setTitle("提示")
                                .setMessage("已经登录,需要注销吗?")
                                .setPositiveButton("确定",
                                        new app.handler.MultiActionClickListener(3,this))
                                .setNegativeButton("取消", null).show();
                    }
                } else {//未登录
                    // With no login, ActionTask prompts for one. This case uses the one-argument
                    // constructor, while case 9 also passes a byte.
                    new ActionTask(this).promptLogin(a);
                }
                break;
            case 1://点餐
                // Cases 1, 6, 8 and 11 all clear preorderMode and set showPrices before entering
                // ordering. Only the preorder path in the default branch sets preorderMode back to
                // true.
                AppConfig.preorderMode = false;
                AppConfig.showPrices=true;
                // The direct path needs a non-empty dish cache and a current desk other than the
                // takeoutDeskId desk used by fast food and preorder. Anything else goes through
                // openActivityDelayed mode 0.
                if (((DishRepository) a.deskConfig).cache != null && ((DishRepository) a.deskConfig).cache.size() > 0 && !DataStore.getInstance().getCurrentDesk().getId().equals(AppConfig.takeoutDeskId)) {
                    // A desk state of "1" shows the desk-state dialog instead of the menu. Any
                    // other state opens MainActivity directly.
                    if (DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskState().equals("1")) {
                        CoverActivity.showDeskStateDialog(a);
                    } else {
                        a.startActivity(new Intent(a, MainActivity.class));
                    }
                } else {//第一次 点餐
                    a.openActivityDelayed(0, MainActivity.class);
                }
                break;
            case 2://点击设置
                a.startActivity(new Intent(a, com.dalnolor.dishes.SetActivity.class));
                // Passing 0 and 0 turns off the enter and exit animations for the settings screen.
                a.overridePendingTransition(0, 0);
                break;
            case 3://点击会员中心
                // Case 9 opens the same activity without the takeorder and action extras.
                Intent hyzx = new Intent(a, com.dalnolor.dishes.HuiyuanzhongxinActivity.class);
                hyzx.putExtra("takeorder", true);
                hyzx.putExtra("action", "card");
                a.startActivity(hyzx);
                break;
            case 4://教程

                Intent intent = new Intent(a,com.dalnolor.dishes.Help.class);
                // The help screen receives the page name cover.htm under the htmlStr key.
                intent.putExtra("htmlStr","cover.htm");
                a.startActivity(intent);
                break;
            case 5:// 已点菜 按钮，点餐
                // Unlike case 1, this check also rejects a current desk whose id is empty.
                if (((DishRepository) a.deskConfig).cache != null && ((DishRepository) a.deskConfig).cache.size() > 0
                        && !DataStore.getInstance().getCurrentDesk().getId().equals("")
                        && !DataStore.getInstance().getCurrentDesk().getId().equals(AppConfig.takeoutDeskId)) {
                    // The progress dialog is stored on the activity, so it outlives this handler
                    // while DeskLoadThread runs.
                    a.progressDialogSecond=ProgressDialog.show(a, "提示", "获取桌台信息...，请稍后...");
                    // Started as its own thread, so onClick returns while the desk loads, and the
                    // progress dialog is already showing.
                    new DeskLoadThread(this).start();
                } else if (AppConfig.edition.equals("PLUTUS")) {
                    // PLUTUS passes a null target class to mode 1. Other editions pass
                    // JieSuanActivity.
                    a.openActivityDelayed(1, null);
                } else {
                    a.openActivityDelayed(1, JieSuanActivity.class);
                }
                break;
            case 6://查看已点
                AppConfig.preorderMode = false;
                AppConfig.showPrices=true;
                // With no desk selected, or only the takeoutDeskId desk, the ordered list opens at
                // once. Otherwise the desk is fetched first in DeskDetailLoader.
                if(DataStore.getInstance().getCurrentDesk().getId().equals("") ||
                        DataStore.getInstance().getCurrentDesk().getId().equals(AppConfig.takeoutDeskId)){
                    a.openActivityDelayed(0, OrderedDishesActivity.class);
                }else {

                    a.progressDialogSecond=ProgressDialog.show(a, "提示", "获取桌台信息...，请稍后...");
                    // As in case 5, the progress dialog is stored on the activity before the
                    // loader thread starts.
                    new DeskDetailLoader(this).start();
                }
                break;
            case 7://快结
                // The entered amount goes to ActionDispatcher with code 16 and this listener.
                ActionDispatcher repeatDail = new ActionDispatcher(16,this);
                StringFormatter.showDialog(new NumberEnterDialog(a, "请输入收款金额", "", repeatDail), Gravity.BOTTOM, R.style.mystyle);
                break;
            case 8://快餐
                AppConfig.preorderMode = false;
                AppConfig.showPrices=true;
                // PLUTUS shows its deposit dialog and skips the pickup-number and desk setup,
                // although preorderMode and showPrices have already been reset.
                if (AppConfig.edition.equals("PLUTUS")){
                    PlutusDepositOutDialog dialog = new PlutusDepositOutDialog();
                    dialog.show(a.getSupportFragmentManager(), "dialog_fragment");
                }else {
                    // When needPickupNumber is "1", a pickup number is asked for first. Other modes build
                    // the fast-food desk at once.
                    if (AppConfig.needPickupNumber.equals("1")) {
                        // Code 17 receives the entered pickup number. This uses the constructor
                        // with an extra true argument, which the amount prompt in case 7 does not
                        // pass.
                        ActionDispatcher repeatDail8 = new ActionDispatcher(17,this);
                        StringFormatter.showDialog(new NumberEnterDialog(a, "请输入取餐牌号", "",true, repeatDail8), Gravity.BOTTOM, R.style.mystyle);
                    } else {
                        //设置快餐值
                        DataStore.getInstance().setCurrentDesk(new DeskInfo(AppConfig.takeoutDeskId, "快餐#" + AppConfig.pickupNumber, "", 100, ""));
                        // The desk takes the configured name when getDeskById or, failing that,
                        // getDeskByName finds takeoutDeskId. If neither finds it, the name stays "快餐#"
                        // plus pickupNumber.
                        DeskInfo di = DataStore.getInstance().getDeskData().getDeskById(AppConfig.takeoutDeskId);
                        if (di == null) {
                            di = DataStore.getInstance().getDeskData().getDeskByName(AppConfig.takeoutDeskId);
                        }
                        if (di != null) {
                            DataStore.getInstance().getCurrentDesk().setName(di.getName());
                        }
                        a.startActivity(new Intent(a, MainActivity.class));
                    }
                }
                break;
            case 9://会员管理
                // When saleman is set, member management goes through ActionTask's login prompt,
                // built with the byte 0 constructor.
                if(a.sp.getBoolean("saleman",false)) {
                    new ActionTask(this, (byte) 0).promptLogin(a);
                }else{
                    a.startActivity(new Intent(a, com.dalnolor.dishes.HuiyuanzhongxinActivity.class));
                }
                break;
            case 10:
                //微信叫号
                try {
                    // Starts the separate call-number app by its explicit component. If it is not
                    // installed, startActivity throws, and the toast asks the user to install it.
                    Intent wxIntent = new Intent();
                    ComponentName name = new ComponentName("com.bstupos.wxjh", "com.bstupos.wxjh.MainActivity");
                    Bundle bundle = new Bundle();
                    // The shop id is taken from AppConfig.tableNo, and the token is always sent
                    // empty.
                    bundle.putString("iwxshopid", AppConfig.tableNo);
                    bundle.putString("iwxapikey", AppConfig.wxApiKey);
                    bundle.putString("token_id", "");
                    wxIntent.putExtras(bundle);
                    wxIntent.setComponent(name);
                    a.startActivity(wxIntent);
                } catch (Exception e) {
                    Toast.makeText(a, "请安装等位叫号程序。", Toast.LENGTH_SHORT).show();
                }
                break;
            case 11:
                AppConfig.preorderMode = false;
                AppConfig.showPrices=true;
                // Dish-first ordering starts with no chosen desk. Orders saved on disk are loaded
                // into whatever getCurrentDesk returns before the menu opens.
                DataStore.getInstance().setCurrentDesk(null);
                // dishFirstMode is set before the disk load and is still true when the menu opens.
                AppConfig.dishFirstMode = true;
                DataStore.getInstance().getCurrentDesk().loadOrdersfromDisk();
                a.startActivity(new Intent(a, MainActivity.class));
                break;
            default:
                // ATECH clears the current desk and lets the plan list choose one through the
                // ActionDispatcher code 18 callback.
                if (AppConfig.edition.equals("ATECH")) {
                    DataStore.getInstance().setCurrentDesk(null);
                    final PlanListDialog df = new PlanListDialog();
                    df.callback = new ActionDispatcher(18,this);
                    df.show(a.getSupportFragmentManager(), "dialog_fragment");
                } else {
                    // When the preorder flag is false, the default branch does nothing at all.
                    if (a.sp.getBoolean("preorder", false)) { //打开预点能看到预点
                        if (AppConfig.edition.equals("PLUTUS")) {
                            // PLUTUS hands preorder to DeskActionDialog in mode 1 instead of
                            // building a desk here.
                            final DeskActionDialog mDeskDialog = new DeskActionDialog(this, a, 1);
                            mDeskDialog.show();
                        } else {
                            if (AppConfig.edition.equals("GUOPAN")) {
                                // GUOPAN goes through SelectYudingCanbDialog.loadYudingCanb and
                                // leaves the current desk and preorderMode untouched.
                                SelectYudingCanbDialog.loadYudingCanb(a);
                            } else {
                                //设置预点桌台
                                DataStore.getInstance().setCurrentDesk(new DeskInfo(AppConfig.takeoutDeskId, "预点", "", 100, ""));
                                // This is the same lookup as case 8: by id first, then by name.
                                // The desk keeps the name "预点" if neither lookup matches.
                                DeskInfo di = DataStore.getInstance().getDeskData().getDeskById(AppConfig.takeoutDeskId);
                                if (di == null) {
                                    di = DataStore.getInstance().getDeskData().getDeskByName(AppConfig.takeoutDeskId);
                                }
                                if (di != null) {
                                    DataStore.getInstance().getCurrentDesk().setName(di.getName());
                                }
                                // This is the only path here that opens the menu with preorderMode
                                // left true.
                                AppConfig.preorderMode = true;
                                a.startActivity(new Intent(a, MainActivity.class));
                            }
                        }
                    }
                }
                break;
        }
    }
}
