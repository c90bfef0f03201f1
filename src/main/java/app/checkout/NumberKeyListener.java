/*
 * Performs one keypad action for NumberInputDialog, chosen by the fixed key code given at
 * construction. Editing keys change the dialog's inputText and then copy it into numField, so the
 * field shows inputText after each such press. Confirm and cancel read or clear the field and
 * dismiss the dialog.
 */
package app.checkout;

import android.view.View;

/**
 * NumberInputDialog 各按键的点击监听器，由 keyCode 区分按键行为。
 *
 * @see NumberInputDialog
 */
public final class NumberKeyListener implements View.OnClickListener {

    public final NumberInputDialog dialog;
    public final int keyCode;

    public NumberKeyListener(NumberInputDialog dialog, int keyCode) {
        this.keyCode = keyCode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (keyCode) {
            // keyCode 0~5 对应数字 4~9
            case 0:
                dialog.inputText = dialog.inputText + "4";
                dialog.numField.setText(dialog.inputText);
                break;
            case 1:
                dialog.inputText = dialog.inputText + "5";
                dialog.numField.setText(dialog.inputText);
                break;
            case 2:
                dialog.inputText = dialog.inputText + "6";
                dialog.numField.setText(dialog.inputText);
                break;
            case 3:
                dialog.inputText = dialog.inputText + "7";
                dialog.numField.setText(dialog.inputText);
                break;
            case 4:
                dialog.inputText = dialog.inputText + "8";
                dialog.numField.setText(dialog.inputText);
                break;
            case 5:
                dialog.inputText = dialog.inputText + "9";
                dialog.numField.setText(dialog.inputText);
                break;
            case 6:
                dialog.inputText = "";
                dialog.numField.setText(dialog.inputText);
                break;
            case 7:
                // Backspace on an empty string changes nothing but still rewrites the field, which
                // also wipes a seeded value shown when the dialog opened.
                if (dialog.inputText.length() > 0) {
                    dialog.inputText = dialog.inputText.substring(0, dialog.inputText.length() - 1);
                }
                dialog.numField.setText(dialog.inputText);
                break;
            case 8:
                // With the separator ".", a point is added only if none is present yet, and an
                // empty input becomes "0."; for example, pressing . then 5 gives "0.5".
                if (!dialog.decimalSeparator.equals(".")) {
                    dialog.inputText = dialog.inputText + dialog.decimalSeparator;
                } else if (!dialog.inputText.contains(".")) {
                    if (dialog.inputText.length() == 0) {
                        dialog.inputText = dialog.inputText + "0.";
                    } else {
                        dialog.inputText = dialog.inputText + ".";
                    }
                }
                dialog.numField.setText(dialog.inputText);
                break;
            case 9:
                // Confirm sends the field text, not inputText, so an untouched seeded value comes
                // back unchanged. The deposit flag is the string "true" or "false", and it is
                // "false" when the toggle is missing or unchecked.
                String z = (dialog.depositToggle != null
                        && dialog.depositToggle.isChecked())
                        ? "true" : "false";
                dialog.presenter.onResult(dialog.numField.getText().toString(), z);
                dialog.dismiss();
                break;
            case 10:
                // Cancel clears the field and dismisses without calling presenter.
                dialog.numField.setText("");
                dialog.dismiss();
                break;
            case 11:
                dialog.inputText = dialog.inputText + "0";
                dialog.numField.setText(dialog.inputText);
                break;
            case 12:
                dialog.inputText = dialog.inputText + "1";
                dialog.numField.setText(dialog.inputText);
                break;
            case 13:
                dialog.inputText = dialog.inputText + "2";
                dialog.numField.setText(dialog.inputText);
                break;
            // Code 14, and any other unlisted code, appends "3".
            default:
                dialog.inputText = dialog.inputText + "3";
                dialog.numField.setText(dialog.inputText);
        }
    }
}
