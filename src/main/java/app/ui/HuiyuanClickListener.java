/*
 * Handles the buttons of a dialog raised from the member center and reaches the
 * HuiyuanzhongxinActivity through the DispatchHandler's target. Kind 0 resets the card state and
 * first swaps out the current desk when it is the takeout desk. Any other kind opens
 * HuiyuankaikaActivity with the activity's card code, card uid and company id as extras, and waits
 * for its result.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltavio.emenulib.vo.DeskInfo;
import com.dalnolor.dishes.HuiyuankaikaActivity;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;

import app.checkout.AppConfig;
import app.handler.DispatchHandler;
import app.datastore.DataStore;

public final class HuiyuanClickListener implements DialogInterface.OnClickListener {
    public final DispatchHandler host;
    public final int kind;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // A desk named exactly takeoutDeskId is replaced by an empty DeskInfo before the
                // card is reset.
                if (DataStore.getInstance().getCurrentDesk().getName().equals(AppConfig.takeoutDeskId)) {
                    DataStore.getInstance().setCurrentDesk(new DeskInfo());
                }
                HuiyuanzhongxinActivity.resetCard((HuiyuanzhongxinActivity) this.host.target);
                return;
            default:
                Intent intent = new Intent((HuiyuanzhongxinActivity) this.host.target, HuiyuankaikaActivity.class);
                intent.putExtra("posResult", ((HuiyuanzhongxinActivity) this.host.target).cardCode);
                intent.putExtra("carduid", ((HuiyuanzhongxinActivity) this.host.target).cardUid);
                intent.putExtra("compid", ((HuiyuanzhongxinActivity) this.host.target).compId);
                ((HuiyuanzhongxinActivity) this.host.target).startActivityForResult(intent, 0);
                return;
        }
    }
    public HuiyuanClickListener(DispatchHandler dispatchHandler, int i) {
        this.kind = i;
        this.host = dispatchHandler;
    }
}
