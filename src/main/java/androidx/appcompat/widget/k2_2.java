package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;

import app.ui.ModifyDeskDialog;

/**
 * Case 1: a touch on the seat box opens the seat chooser through its click listener instead of
 * the soft keyboard.
 */
public final class k2_2 implements View.OnTouchListener {
    public final ModifyDeskDialog dialog;

    public k2_2(int kind, ModifyDeskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
        }
        return true;
    }
}
