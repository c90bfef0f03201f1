/*
 * Handles view clicks for several screens, with the type given at construction choosing the action
 * and fixing how target and data are cast. Type 0 starts a scan or a TaskWithOwner dialog on the
 * ordered-dishes screen, type 1 offers a list of recipes, type 2 saves a flavor choice, and the
 * remaining types mark a QR payment dialog as cancelled.
 */
package app.ui;

import com.dalnolor.dishes.abstracttool.SelectAllKouwTool;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.format.PriceFormatter;
import app.handler.MultiActionClickListener;
import app.payment.AllinQrDialog;
import app.payment.BaseQrDialog;
import app.payment.JlPayQrDialog;
import app.payment.LeShuaQrDialog;
import app.payment.PayQrDialog;
import app.payment.PlutusQrDialog;

import com.jaltavio.emenulib.vo.CaiPu;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.OrderedDishesActivity;
import com.dalnolor.dishes.SetActivity;

import java.util.ArrayList;

public final class ClickActionListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object data;

    public ClickActionListener(Object target, int type, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    /**
     * Fixes type 0 with an empty list as data; type 0 never reads data, so only target matters for
     * this constructor.
     */
    public ClickActionListener(OrderedDishesActivity orderedDishesActivity) {
        this.type = 0;
        this.target = orderedDishesActivity;
        DataStore.getInstance().getCurrentDesk().getDeskDetailInfo().getmDeskDishInfos();
        this.data = new ArrayList<>();
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                FragmentActivity activity = (OrderedDishesActivity) target;
                // The DOGGICARD and GUOPAN editions scan with ScanFragment, whose result goes to
                // ResultCallback 20 together with this listener; any other edition shows
                // TaskWithOwner instead.
                if (AppConfig.edition.equals("DOGGICARD") || AppConfig.edition.equals("GUOPAN")) {
                    ScanFragment scanFragment = new ScanFragment();
                    scanFragment.setScanConfig("扫一扫会员码", new ResultCallback(20, this));
                    scanFragment.show(activity.getSupportFragmentManager(), "dialog_fragment");
                }
                else {
                    new TaskWithOwner(this, activity).show();
                }
            }
            break;
            case 1: {
                ArrayList<CaiPu> recipeList = (ArrayList<CaiPu>) data;
                // Titles are copied in list order, so the position the dialog reports for a chosen
                // item is also that recipe's index in data; an empty list gives a dialog with only
                // the cancel button.
                String[] recipeTitles = new String[recipeList.size()];
                for (int i = 0; i < recipeList.size(); i++) {
                    recipeTitles[i] = recipeList.get(i).getName();
                }

                new AlertDialog.Builder((SetActivity) target)
                        .setTitle("请选择菜谱")
                        .setItems(recipeTitles, new MultiActionClickListener(29, this))
                        .setNegativeButton(R.string.cancel_button_label, null)
                        .show();
                break;
            }
            case 2: {
                // The custom text is read before the dialog is dismissed, then the selection is
                // saved with the inverse of requestToggle: a checked box passes false.
                FlavorDialog dialog = (FlavorDialog) data;
                ((SelectAllKouwTool) target).customKouwText = dialog.selectedEdit.getText().toString();
                dialog.dismiss();
                ((SelectAllKouwTool) target).saveSelection(!dialog.requestToggle.isChecked());
            }
            break;
            // The payment-dialog cases only set a flag and relabel the button; the dialog is not
            // closed here. Types 5, 6 and the default also append a cancel entry to the
            // AppConfig.logMessage log.
            case 3:
                ((AllinQrDialog) target).timedOut = true;
                ((Button) data).setText("取消支付...");
                break;

            // PayQrDialog is marked through finished rather than timedOut; as in every payment
            // case, target must be the named dialog class and data a Button, or the casts throw
            // ClassCastException.
            case 4:
                ((PayQrDialog) target).finished = true;
                ((Button) data).setText("取消支付...");
                break;

            case 5:
                ((JlPayQrDialog) target).timedOut = true;
                ((Button) data).setText("取消支付...");
                AppConfig.logMessage += PriceFormatter.timestamp() + "，取消支付\r\n";
                break;

            case 6:
                ((LeShuaQrDialog) target).timedOut = true;
                ((Button) data).setText("取消支付...");
                AppConfig.logMessage += PriceFormatter.timestamp() + "，取消支付\r\n";
                break;

            case 7:
                ((PlutusQrDialog) target).timedOut = true;
                ((Button) data).setText("取消支付...");
                break;

            // Any type not listed, negative ones included, is treated as a BaseQrDialog cancel and
            // logged.
            default:
                ((BaseQrDialog) target).timedOut = true;
                ((Button) data).setText("取消支付...");
                AppConfig.logMessage += PriceFormatter.timestamp() + "，取消支付\r\n";
        }
    }
}
