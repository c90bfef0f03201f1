/*
 * Closes a QrPayDialog and, for modes 1 to 3, reports which payment kind was picked. Each of those
 * modes stores a fixed string in the dialog's amountText and passes it to the dialog's
 * PaymentSelectListener if one is set. Mode 0 and every mode above 3 only dismiss the dialog.
 */
package app.ui;

import android.view.View;

import app.payment.PaymentSelectListener;

public final class PaymentChoiceClickListener implements View.OnClickListener
{
    public final int mode;
    public final QrPayDialog dialog;

    public PaymentChoiceClickListener(QrPayDialog dialog, int mode)
    {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        switch (mode)
        {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                final QrPayDialog dialog1 = dialog;
                dialog1.dismiss();
                // Despite its name, amountText here gets the chosen kind, not an amount.
                dialog1.amountText = "AliPay";
                PaymentSelectListener listener1 = dialog1.callback;
                // With no callback set, the choice is kept only in amountText.
                if (listener1 != null)
                {
                    listener1.onSelect("AliPay");
                }
                break;
            case 2:
                final QrPayDialog dialog2 = dialog;
                dialog2.dismiss();
                dialog2.amountText = "WeiXinPay";
                PaymentSelectListener listener2 = dialog2.callback;
                if (listener2 != null)
                {
                    listener2.onSelect("WeiXinPay");
                }
                break;
            case 3:
                final QrPayDialog dialog3 = dialog;
                dialog3.amountText = "CardPay";
                dialog3.dismiss();
                PaymentSelectListener listener3 = dialog3.callback;
                if (listener3 != null)
                {
                    // This passes the field that was just set, so the listener gets the same fixed
                    // string as the literal two lines above.
                    listener3.onSelect(dialog3.amountText);//CardPay
                }
                break;
            default:
                dialog.dismiss();
        }
    }
}
