package app.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.checkout.AppConfig;
import app.order.ResultCallback;

import com.dalnolor.dishes.MainActivity;

/**
 * Mode 27: the dishes of the chosen reservation menu are loaded, so ordering for the reservation
 * opens; a failure ends the loading state and shows the server's message.
 */
public final class MultiActionCallback implements ResultCallback {
    public final int mode;
    public final DishListConsumer owner;

    public MultiActionCallback(int mode, DishListConsumer owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onSuccess2(Object obj) {
        Context context = owner.owner.b;
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    public final void onFailure2(Object obj) {
        AppConfig.preorderMode = false;
        if (obj != null && !obj.toString().equals("")) {
            Toast.makeText(owner.owner.b, obj.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
