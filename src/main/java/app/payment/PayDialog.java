/*
 * Payment dialog that passes its data and result callback to BaseQrDialog, exposes the IK client
 * that PayStatusObserver calls, and sets timeoutSeconds after base setup.
 */
package app.payment;

import android.content.Context;
import android.os.Bundle;

import com.jaltavio.rest.guopan.PayData;
import com.jaltavio.rest.ikudot.IKRestClient;

public final class PayDialog extends BaseQrDialog {
    public static final int defaultValue = 0;
    public final IKRestClient.ApiInterface api = IKRestClient.getClient();

    public PayDialog(Context context, PayData payData, PayResultCallback payResultCallback) {
        super(context, payData, payResultCallback);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Assigned after super.onCreate returns, so it overrides any value the base setup stored
        // there.
        this.timeoutSeconds = 1;
    }
}
