/*
 * Confirm handler for the credential dialog that LoginGate builds in its edition-specific branch.
 * It sends the typed account and password to the REST client, or resets c_sale_man when either
 * field is empty.
 */
package dialog;

import app.dispatch.CallbackDispatcher;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import app.ui.DialogBuilder;

import com.jaltavio.rest.faceApi.DoggiRestApi;

public final class SalePasswordClickListener implements DialogInterface.OnClickListener {
    public final LoginGate owner;
    public final DialogBuilder builder;
    public final Context context;

    public SalePasswordClickListener(LoginGate loginGate, DialogBuilder dialogBuilder, Context context) {
        this.owner = loginGate;
        this.builder = dialogBuilder;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        DialogBuilder dialogBuilder = this.builder;
        // Emptiness is tested on untrimmed text, so a field of only spaces passes and is sent
        // trimmed to empty.
        if (!((EditText) dialogBuilder.loginNameEdit).getText().toString().equals("") && !((EditText) dialogBuilder.passwordEdit).getText().toString().equals("")) {
            // The reply is handled asynchronously by CallbackDispatcher, which gets this listener,
            // the dialog and the code 23.
            DoggiRestApi.getClient().CardApi(DoggiRestApi.map_SaleMainLogin(((EditText) dialogBuilder.loginNameEdit).getText().toString().trim(), ((EditText) dialogBuilder.passwordEdit).getText().toString().trim())).enqueue(new CallbackDispatcher(this, dialogInterface, 23, false));
            return;
        }
        DoggiRestApi.c_sale_man = "";
    }
}
