/*
 * One click-listener class serves several MainActivity buttons, and the action code fixed at
 * construction chooses what a click does. Code 0 starts OrderedDishesActivity. Code 2 starts the
 * pay screen with pay_unconfirm set, and code 4 starts the help page with main.htm. Code 1
 * finishes the activity, code 3 forwards the click to the activity's rightButton, and code 5 opens
 * a scan dialog. Any other code finishes the activity, first clearing the current desk when
 * dish-first mode is on.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.dalnolor.dishes.Help;
import com.dalnolor.dishes.JieSuanActivity;
import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.OrderedDishesActivity;

import app.checkout.AppConfig;
import app.datastore.DataStore;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity parent = this.activity;
        switch (action) {
            case 0: {
                Intent intent = new Intent(parent, OrderedDishesActivity.class);
                parent.startActivity(intent);
            }
            break;
            case 1: {
                parent.finish();
            } break;
            case 2: {
                // 待支付
                Intent intent = new Intent(parent, JieSuanActivity.class);
                intent.putExtra("pay_unconfirm", true);
                parent.startActivity(intent);
            } break;
            case 3: {
                // Runs the right button's own listener, so whatever that button does on click is
                // what this action does.
                parent.rightButton.performClick();
            } break;
            case 4: {
                // 帮助页
                Intent intent = new Intent(parent, Help.class);
                intent.putExtra("htmlStr", "main.htm");
                parent.startActivity(intent);
            } break;
            case 5: {
                // 扫描模块
                ScanFragment fragment = new ScanFragment();
                // Scan results are routed through a ResultCallback with id 16, holding this
                // listener.
                ResultCallback callback = new ResultCallback(16, this);
                fragment.showOkButton = true;
                fragment.scanTitle = "扫一扫菜品码";
                fragment.orResultCallback = callback;
                fragment.useKeyInput = false;
                // Keyboard input is off and the OK button is shown; lastScanTime starts at the
                // time of this click.
                fragment.lastScanTime = System.currentTimeMillis();
                fragment.show(parent.getSupportFragmentManager(), "dialog_fragment");
            } break;
            default: {
                // The current desk is cleared before finishing only while AppConfig.dishFirstMode is
                // set; case 1 finishes without clearing it.
                if (AppConfig.dishFirstMode) {
                    DataStore.getInstance().setCurrentDesk(null);
                }
                parent.finish();
            }
        }
    }
}
