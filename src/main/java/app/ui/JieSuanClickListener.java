/*
 * Routes a click to one of three payment entry points on JieSuanActivity, passing along the stored
 * text. The mode fixed at construction picks which entry point is used.
 */
package app.ui;

import android.view.View;

import com.dalnolor.dishes.JieSuanActivity;

public final class JieSuanClickListener implements View.OnClickListener {
    public final JieSuanActivity activity;
    public final String text;
    public final int mode;


    public JieSuanClickListener(JieSuanActivity activity, String text,int mode) {
        this.mode = mode;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 and 1 each start a different payment path. Any other value, such as 2 or -1,
        // falls through to the manual input dialog.
        switch (mode) {
            case 0 -> {
                JieSuanActivity.startNewlandPay(activity, text);
            }
            case 1 -> {
                JieSuanActivity.startLklPay(activity, text);
            }
            default -> {
                JieSuanActivity.showPayInputDialog(activity, text);
            }
        }
    }
}
