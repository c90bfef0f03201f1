/*
 * Routes a custom button click in QrCodeDialog to the matching listener stored on its
 * DialogBuilder, as a standard dialog button would.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;

public final class DialogButtonClick implements View.OnClickListener
{
    public final int mode;
    public final DialogBuilder holder;
    public final QrCodeDialog owner;

    public DialogButtonClick(DialogBuilder dialogBuilder, QrCodeDialog qrCodeDialog, int mode)
    {
        this.mode = mode;
        this.holder = dialogBuilder;
        this.owner = qrCodeDialog;
    }

    @Override
    public final void onClick(View paramView)
    {
        switch (this.mode)
        {
            // Mode 0 calls the positive listener with -1 and any other mode calls the negative
            // listener with -2, the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
            case 0:
                ((DialogInterface.OnClickListener) this.holder.positiveListener).onClick(this.owner, -1);
                return;
            default:
                ((DialogInterface.OnClickListener) this.holder.negativeListener).onClick(this.owner, -2);
                return;
        }
    }
}
