package androidx.appcompat.widget;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.jaltavio.emenulib.BaseActivity;

/**
 * Case 2: after each layout of the decor view the system bars are hidden again, as
 * BaseActivity.onWindowFocusChanged does on focus gain.
 */
public final class c3_2 implements View.OnLayoutChangeListener {
    public final BaseActivity activity;

    public c3_2(int kind, BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View decorView = activity.decorView;
        if (Build.VERSION.SDK_INT >= 30) {
            decorView.getWindowInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
        } else {
            decorView.setSystemUiVisibility(4871);
        }
    }
}
