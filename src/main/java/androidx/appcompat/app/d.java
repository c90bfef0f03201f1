package androidx.appcompat.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.dish.adapter.DishGridHolder;

/**
 * Close and back buttons. Cases 4 and 6 dismiss a dialog, 5 and 8 finish an activity, 7 and 13
 * dismiss a dialog fragment, 12 adds the dish of a grid cell whose picture was tapped.
 */
public final class d implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public d(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4:
            case 6:
                ((Dialog) owner).dismiss();
                return;
            case 5:
            case 8:
                ((Activity) owner).finish();
                return;
            case 12:
                // The picture does what the add button of the same cell does.
                ((DishGridHolder) owner).addContainer.performClick();
                return;
            default:
                ((DialogFragment) owner).dismiss();
        }
    }
}
