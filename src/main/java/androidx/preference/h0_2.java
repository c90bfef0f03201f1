package androidx.preference;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalnolor.dishes.MainActivity;

import app.ui.ScanFragment;

/**
 * Enter key of a text box. Case 1 (dish search) only hides the keyboard, the search runs as the
 * text changes. Case 2 (scan dialog in key-reader mode) hands the typed code to the result
 * callback and closes the dialog.
 */
public final class h0_2 implements View.OnKeyListener {
    public final int kind;
    public final Object owner;

    public h0_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_UP) {
            // The scan box takes the whole Enter key; the search box only its release.
            return kind != 1;
        }
        switch (kind) {
            case 1: {
                MainActivity activity = (MainActivity) owner;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.searchText.getWindowToken(), 0);
                return true;
            }
            default: {
                ScanFragment fragment = (ScanFragment) owner;
                String code = fragment.keyInput.getText().toString().trim();
                if (!code.equals("")) {
                    fragment.keyText = code;
                    if (fragment.beepPlayer != null) {
                        fragment.beepPlayer.start();
                    }
                    if (fragment.orResultCallback != null) {
                        fragment.orResultCallback.onSuccess2(code);
                    }
                    fragment.dismiss();
                }
                return true;
            }
        }
    }
}
