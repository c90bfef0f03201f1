/*
 * Dispatches the settings screen's buttons, with action selecting one of twelve behaviours fixed
 * at construction. Some actions act at once: running a sync, finishing the activity, launching an
 * external app's activity, or opening help or CustormerInformationActivit. Others pass this
 * listener to dialogs or background objects that do the work later: the prompt whose positive
 * CheckoutHost maps to action 10, the clear-all confirmation, the skin picker, and BackgroundTask
 * action 7. The default action validates the authorization user and password fields and hands them
 * to a PayThread after showing a progress dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.dishes.PayHolder;
import app.handler.BackgroundTask;
import app.handler.MultiActionClickListener;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.CustormerInformationActivit;
import com.dalnolor.dishes.Help;
import com.dalnolor.dishes.SetActivity;
import app.dialog.DialogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class SetClickListener implements View.OnClickListener {
    /**
     * Values above 10 all reach the default branch, which reads the authorization fields.
     */
    public final int action;
    public final SetActivity activity;

    public SetClickListener(SetActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SetActivity setActivity;
        switch (action) {
            case 0 : {
                setActivity = activity;
                // The builder itself is passed to the positive CheckoutHost, which takes
                // action 10.
                DialogBuilder builder = new DialogBuilder(setActivity, 0);
                builder.titleText = "请输入授权密码";
                CheckoutHost positive = new CheckoutHost(this, 10, builder);
                builder.positiveText = "确定";
                builder.positiveListener = positive;
                DialogDismissListener negative = new DialogDismissListener(25);
                builder.negativeText = "取消";
                builder.negativeListener = negative;
                builder.buildDialog().show();
                break;
            }
            case 1 : {
                setActivity = activity;
                // Action 1 clears dirty and action 2 sets it, each before calling startSync with
                // its own kind, so startSync sees the flag already updated.
                setActivity.dirty = false;
                SetActivity.startSync(setActivity, 1);
                // The preference defaults to true, so offline data is cleared unless
                // sync_clear_offline was saved as false.
                if (setActivity.prefs.getBoolean("sync_clear_offline", true)) {
                    try {
                        // A failed file delete is only printed; the in-memory orders are still
                        // cleared and the toast is still shown.
                        PayHolder.getInstance().deleteDskFiles(AppConfig.dataDir);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The cast requires getDesksSorted to return an ArrayList; every desk's detail
                    // has its orders cleared, not only the current desk.
                    Iterator desks = ((ArrayList) DataStore.getInstance()
                            .getDeskData()
                            .getDesksSorted()).iterator();

                    while (desks.hasNext()) {
                        DeskInfo desk = (DeskInfo) desks.next();
                        desk.getDeskDetailInfo().clearDeskOrders();
                    }

                    Toast.makeText(setActivity, "清空点菜缓存", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2 : {
                setActivity = activity;
                setActivity.dirty = true;
                SetActivity.startSync(setActivity, 2);
                break;
            }
            case 3 : {
                setActivity = activity;
                setActivity.progressDialog = ProgressDialog.show(setActivity, "提示", "获取沽清信息...，请稍后...");
                BackgroundTask task = new BackgroundTask(7, this);
                task.start();
                break;
            }
            case 4 : {
                setActivity = activity;
                // The clear-all work runs only through MultiActionClickListener action 27 on the
                // positive button; cancelling goes to DialogDismissListener 26 and clears nothing.
                new AlertDialog.Builder(setActivity)
                        .setTitle("注意")
                        .setMessage("确定要清空所有数据？")
                        .setPositiveButton("确定", new MultiActionClickListener(27, this))
                        .setNegativeButton("取消", new DialogDismissListener(26))
                        .show();
                break;
            }
            case 5 : {
                // setItems reports the tapped position, so action 28 receives 0, 1 or 2 in the
                // order of this array.
                String[] skins = new String[]{"蓝色", "橙色", "绿色"};
                setActivity = activity;
                new AlertDialog.Builder(setActivity)
                        .setTitle("请选择皮肤")
                        .setItems(skins, new MultiActionClickListener(28, this))
                        .setNegativeButton(R.string.cancel_button_label, null)
                        .show();
                break;
            }
            case 6 : {
                activity.finish();
                break;
            }
            case 7 : {
                Context context = activity;

                try {
                    // The toast shows package name, version, locale tag, table number, the
                    // "mch_no" preference (empty if unset) and AppConfig.merchantNo. If package
                    // lookup fails the toast is skipped, but DialogUtil.show still runs.
                    String versionName = context.getPackageManager()
                            .getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
                    String info = context.getApplicationContext().getPackageName() + "  " + versionName;
                    info = info + "\n " + AppConfig.edition;
                    info = info + " GP: " + AppConfig.tableNo;
                    info = info + "\n  商户：" + context.getSharedPreferences("yunPOS", 0)
                            .getString("mch_no", "");
                    Toast.makeText(context, info + "\n商户SN：" + AppConfig.merchantNo, Toast.LENGTH_LONG).show();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                DialogUtil.show(context, false);
                break;
            }
            case 8 : {
                try {
                    Intent intent = new Intent();
                    ComponentName component = new ComponentName("com.bstext.lklpos", "com.bstext.lklpos.MainActivity");
                    Bundle extras = new Bundle();
                    extras.putString("prntxt", "");
                    intent.setComponent(component);
                    intent.putExtras(extras);
                    // When the target app is absent, startActivity throws
                    // ActivityNotFoundException, which is caught and only printed, so the user
                    // sees nothing.
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 9 : {
                Context context = activity;
                Intent help = new Intent(context, Help.class);
                help.putExtra("htmlStr", "set.htm");
                // Uses the same htmlStr extra key as the login screen's help button, with set.htm
                // as the page.
                context.startActivity(help);
                break;
            }
            case 10 : {
                Context context = activity;
                context.startActivity(new Intent(context, CustormerInformationActivit.class));
                break;
            }
            default : {
                setActivity = activity;
                // Both fields are trimmed first, so whitespace-only input counts as empty and is
                // rejected with a toast; the user name is checked before the password.
                String user = setActivity.shouquanUserEdit.getText().toString().trim();
                String password = setActivity.shouquanPwdEdit.getText().toString().trim();
                if (user.equals("")) {
                    Toast.makeText(setActivity, "请输入授权用户名.", Toast.LENGTH_SHORT).show();
                } else if (password.equals("")) {
                    Toast.makeText(setActivity, "请输入授权密码.", Toast.LENGTH_SHORT).show();
                } else {
                    setActivity.progressDialog = ProgressDialog.show(setActivity, "提示", "请稍后...");
                    // PayThread receives this listener and the trimmed credentials; the progress
                    // dialog stays on the activity and is not passed along.
                    PayThread thread = new PayThread(this, user, password);
                    thread.start();
                }
            }
        }

    }
}
