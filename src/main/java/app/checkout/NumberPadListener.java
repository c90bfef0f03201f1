/*
 * Performs the keypad actions for NumberEnterDialog. Each instance holds a fixed action code and
 * edits the owner's initialValue string, then mirrors it into numberField. Codes 0–5 append digits
 * 4–9 and 11–13 append 0–2. Code 6 clears, 7 deletes the last character, 8 adds a decimal point, 9
 * confirms through owner.listener, 10 cancels, and any other code appends 3.
 */
package app.checkout;

import android.view.View;

/**
 * NumberEnterDialog 各按键的点击监听器，由 action 区分按键行为。
 *
 * @see NumberEnterDialog
 */

public final class NumberPadListener implements View.OnClickListener{

    public final int action;
    public final NumberEnterDialog owner;

    public NumberPadListener(NumberEnterDialog owner, int action){

        this.action=action;
        this.owner=owner;
    }
    @Override
    public void onClick(View view){
        switch(this.action){
            case 0: {
                owner.initialValue = owner.initialValue + "4";
                owner.numberField.setText(owner.initialValue);
                return;
            }
            case 1:{
                owner.initialValue = owner.initialValue + "5";
                owner.numberField.setText(owner.initialValue);
                return;
            }
            case 2: {
                owner.initialValue = owner.initialValue + "6";
                owner.numberField.setText(owner.initialValue);
                return;
            }
            case 3: {
                owner.initialValue = owner.initialValue + "7";
                owner.numberField.setText(owner.initialValue);
                return;
            }
            case 4: {
                owner.initialValue = owner.initialValue + "8";
                owner.numberField.setText(owner.initialValue);
                return;
            }
            case 5: {
                owner.initialValue = owner.initialValue + "9";
                owner.numberField.setText(owner.initialValue);
                return;
            }
            case 6: {
                owner.initialValue = "";
                owner.numberField.setText(owner.initialValue);
                return;
            }
            case 7: {
                // Deleting from an empty value does nothing, but the field is still rewritten from
                // initialValue.
                if (owner.initialValue.length() > 0) {
                    String currentVal = owner.initialValue;
                    owner.initialValue = currentVal.substring(0,currentVal.length() - 1);
                }
                owner.numberField.setText(owner.initialValue);
                return;
            }
            case 8: {
                // When the owner's hideDot flag is set, the point key does nothing and does not
                // even refresh the field.
                if(owner.hideDot==false){

                    // Only one point is allowed, and an empty value becomes "0."; for example,
                    // pressing ., 2, 5 produces "0.25".
                    if (!owner.initialValue.contains(".")) {
                        if (owner.initialValue.length() == 0) {
                            owner.initialValue = owner.initialValue + "0.";
                        } else {
                            owner.initialValue = owner.initialValue + ".";
                        }

                    }
                    owner.numberField.setText(owner.initialValue);
                }
                return;
            }
            case 9: {

                // The result is the field text plus "true" or "false" for the deposit unit toggle,
                // which counts as false when the toggle is absent; the dialog is dismissed after
                // the listener returns.
                boolean isDeposit = (owner.depositUnitToggle != null && owner.depositUnitToggle.isChecked());
                String depositStr = isDeposit ? "true" : "false";
                owner.listener.onResult(owner.numberField.getText().toString(), depositStr);

                owner.dismiss();
                return;
            }
            case 10: {
                owner.numberField.setText("");
                // Unlike confirm, cancel calls cancel() rather than dismiss() and never reaches
                // the listener.
                owner.cancel();
                return;
            }
            case 11: {
                owner.initialValue = owner.initialValue + "0";
                owner.numberField.setText(owner.initialValue);
                return;
            }
            case 12: {
                owner.initialValue = owner.initialValue + "1";
                owner.numberField.setText(owner.initialValue);
                return;
            }
            case 13: {
                owner.initialValue = owner.initialValue + "2";
                owner.numberField.setText(owner.initialValue);
                return;
            }
            // Code 14 and any other code not listed above end up here and append "3".
            default: {
                owner.initialValue = owner.initialValue + "3";
                owner.numberField.setText(owner.initialValue);
                return;
            }
        }
    }

}
