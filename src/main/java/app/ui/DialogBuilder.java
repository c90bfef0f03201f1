/*
 * Builds a QrCodeDialog from a standard layout with a title, a login-name field, a password field
 * and two buttons, filled from fields set on this builder before buildDialog is called. Button
 * clicks go through DialogButtonClick, which receives this builder, the dialog and a button code.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.checkout.AppConfig;

import com.bstupos.dishes.R;

/**
 * Builder for standard dialogs with title, input fields, and buttons.
 */
public final class DialogBuilder {

    /**
     * Fields are typed Object. buildDialog reads them as context, strings, listeners and views.
     */
    public final Object context;
    public Object passwordEdit;
    public Object loginNameEdit;
    public Object titleText;
    public Object positiveText;
    public Object negativeText;
    public Object positiveListener;
    public Object negativeListener;

    /**
     * Every mode only keeps the context. buildDialog casts context to Context.
     */
    public DialogBuilder(Context context, int i) {
        switch (i) {
            default:
                this.context = context;
                return;
        }
    }

    /**
     * titleText must be set first. It is cast to String and, in the DOGGICARD edition, searched
     * with contains, so a null title fails there. loginNameEdit and passwordEdit are replaced by
     * the new layout's views on each call.
     */
    public QrCodeDialog buildDialog() {
        final Context con = (Context) this.context;
        LayoutInflater inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final QrCodeDialog dialog = new QrCodeDialog(con, 0);
        View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
        dialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ((TextView) layout.findViewById(R.id.title)).setText((String) this.titleText);
        this.loginNameEdit = layout.findViewById(R.id.login_name);
        if (AppConfig.edition.equals("DOGGICARD")) {
            // In the DOGGICARD edition, a title containing 销售 prefills the login field with the
            // sale_man value from the yunPOS preferences, or with an empty string if none is
            // stored.
            if (((String) this.titleText).contains("销售")) {
                ((EditText) this.loginNameEdit).setText(
                        con.getSharedPreferences("yunPOS", Context.MODE_PRIVATE).getString("sale_man", ""));
            }
        }
        this.passwordEdit = (EditText) layout.findViewById(R.id.login_password_edit);

        // A null positiveText hides the positive button, while text without a listener shows a
        // button with no click handler. The negative button is never hidden; when negativeText is
        // null it is left as the layout defines it.
        if ((String) this.positiveText != null) {
            ((Button) layout.findViewById(R.id.positiveButton)).setText((String) this.positiveText);
            if (this.positiveListener != null) {
                // Code 0 marks the positive button and 1 the negative one.
                layout.findViewById(R.id.positiveButton).setOnClickListener(new app.ui.DialogButtonClick(this, dialog, 0));
            }
        } else {
            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }

        if ((String) this.negativeText != null) {
            ((Button) layout.findViewById(R.id.negativeButton)).setText((String) this.negativeText);
            if (this.negativeListener != null) {
                layout.findViewById(R.id.negativeButton).setOnClickListener(new app.ui.DialogButtonClick(this, dialog, 1));
            }
        }
        dialog.setContentView(layout);
        return dialog;
    }
}
