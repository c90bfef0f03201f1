/*
 * A numeric keypad dialog. onCreate binds the layout's ten digit keys and its clear, second
 * backspace, dot, OK and cancel keys to NumberPadListener instances that share this dialog, each
 * told apart by an integer code. It also shows the title and initial value in a field that touch
 * cannot focus. onStart centres the window on a transparent background in immersive full screen.
 * onWindowFocusChanged shows or hides the deposit unit toggle from toggleVisible. The constructors
 * differ in title, initial value, whether the dot key is hidden, and whether a cancel listener is
 * set.
 */
package app.checkout;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaltavio.emenulib.R;

public final class NumberEnterDialog extends Dialog {
    public Button digit0;
    public Button digit1;
    public Button digit2;
    public Button digit3;
    public Button digit4;
    public Button digit5;
    public Button digit6;
    public Button digit7;
    public Button digit8;
    public Button digit9;
    public Button clearButton;
    public EditText numberField;
    public final ValueListener listener;
    public ToggleButton depositUnitToggle;
    public final boolean hideDot;
    /**
     * Shown once by onCreate and then reset to "", so it seeds the field only on first creation.
     */
    public String initialValue;
    public final String title;
    /**
     * Read each time the window gains focus; every constructor leaves it false.
     */
    public boolean toggleVisible;

    /**
     * Leaves initialValue null, which the field displays as empty text.
     */
    public NumberEnterDialog(Context context, ValueListener valueListener) {
        super(context, R.style.dialog_theme);
        title = "";
        hideDot = false;
        toggleVisible = false;
        this.listener = valueListener;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        setContentView(R.layout.dialog_number_enter);
        this.digit0 = (Button) findViewById(R.id.B0);
        this.digit1 = (Button) findViewById(R.id.B1);
        this.digit2 = (Button) findViewById(R.id.B2);
        this.digit3 = (Button) findViewById(R.id.B3);
        this.digit4 = (Button) findViewById(R.id.B4);
        this.digit5 = (Button) findViewById(R.id.B5);
        this.digit6 = (Button) findViewById(R.id.B6);
        this.digit7 = (Button) findViewById(R.id.B7);
        this.digit8 = (Button) findViewById(R.id.B8);
        this.digit9 = (Button) findViewById(R.id.B9);
        this.depositUnitToggle = (ToggleButton) findViewById(R.id.toggleButton_deposit_unit);
        ToggleButton toggleButton = this.depositUnitToggle;
        if (toggleButton != null) {
            // Hidden at once; onWindowFocusChanged decides the final visibility after focus
            // arrives.
            toggleButton.setVisibility(View.GONE);
        }
        this.clearButton = (Button) findViewById(R.id.B_bs);
        this.clearButton.setText("清除");
        // Pad codes are not digit values. Clear is 6, the second backspace key 7, dot 8, OK 9 and
        // cancel 10. Digits 0 to 3 use 11 to 14 and digits 4 to 9 use 0 to 5, so the listener must
        // map each code to its own action.
        this.clearButton.setOnClickListener(new NumberPadListener(this, 6));
        findViewById(R.id.B_bs1).setOnClickListener(new NumberPadListener(this, 7));
        // INVISIBLE keeps the key's space in the layout, and its click listener is still attached
        // on the next line.
        if (this.hideDot) {
            findViewById(R.id.B_dot).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.B_dot).setOnClickListener(new NumberPadListener(this, 8));
        findViewById(R.id.B_ok).setOnClickListener(new NumberPadListener(this, 9));
        findViewById(R.id.B_cancel).setOnClickListener(new NumberPadListener(this, 10));
        this.numberField = (EditText) findViewById(R.id.numField);
        this.numberField.setText(this.initialValue);
        this.initialValue = "";
        ((TextView) findViewById(R.id.number_title)).setText(this.title);
        // With touch focus turned off, tapping the field does not focus it, so entry comes only
        // from the pad keys.
        this.numberField.setInputType(InputType.TYPE_CLASS_TEXT);
        this.numberField.setFocusableInTouchMode(false);
        this.digit0.setOnClickListener(new NumberPadListener(this, 11));
        this.digit1.setOnClickListener(new NumberPadListener(this, 12));
        this.digit2.setOnClickListener(new NumberPadListener(this, 13));
        this.digit3.setOnClickListener(new NumberPadListener(this, 14));
        this.digit4.setOnClickListener(new NumberPadListener(this, 0));
        this.digit5.setOnClickListener(new NumberPadListener(this, 1));
        this.digit6.setOnClickListener(new NumberPadListener(this, 2));
        this.digit7.setOnClickListener(new NumberPadListener(this, 3));
        this.digit8.setOnClickListener(new NumberPadListener(this, 4));
        this.digit9.setOnClickListener(new NumberPadListener(this, 5));
        super.onCreate(bundle);
    }

    @Override
    public final void onStart() {
        // Makes the window unfocusable while the system UI flags are applied. Clearing the flag at
        // the end lets the dialog take input again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onStart();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // Immersive full screen: hide status and navigation bars
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applied only when focus is gained, since losing focus changes nothing.
        if (hasFocus) {
            ToggleButton toggleButton = this.depositUnitToggle;
            if (toggleButton != null) {
                if (this.toggleVisible) {
                    toggleButton.setVisibility(View.VISIBLE);
                } else {
                    toggleButton.setVisibility(View.GONE);
                }
            }
        }
    }

    public NumberEnterDialog(Context context, String title, String initialValue, ValueListener listener) {
        super(context, R.style.dialog_theme);
        this.hideDot = false;
        this.toggleVisible = false;
        this.listener = listener;
        this.title = title;
        this.initialValue = initialValue;
    }

    /**
     * The only constructor that can hide the dot key.
     */
    public NumberEnterDialog(Context context, String title, String initialValue, boolean hideDot, ValueListener listener) {
        super(context, R.style.dialog_theme);
        this.toggleVisible = false;
        this.listener = listener;
        this.title = title;
        this.initialValue = initialValue;
        this.hideDot = hideDot;
    }

    /**
     * Cancelable with the given listener, and it uses the platform's default dialog theme rather
     * than dialog_theme.
     */
    public NumberEnterDialog(Context context, DialogInterface.OnCancelListener onCancelListener, String title, String initialValue, ValueListener listener) {
        super(context, true, onCancelListener);
        this.hideDot = false;
        this.toggleVisible = false;
        this.listener = listener;
        this.title = title;
        this.initialValue = initialValue;
    }
}
