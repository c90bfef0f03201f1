/*
 * Activity base that, after creation, makes sure the shared display metrics object exists and
 * attaches a layout-change listener to the window's decor view. It also hides the system bars
 * whenever its window gains focus. Subclasses cannot override either hook because both are final.
 */
package com.jaltavio.emenulib;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.c3_2;

import app.checkout.AppConfig;

import java.lang.reflect.Method;

public class BaseActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAGS;
    /**
     * Set in onPostCreate, so it is null until that callback has run.
     */
    public View decorView;

    static {
        DEFAULT_FLAGS = 0;
    }

    public BaseActivity() {
        new Handler();
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Created once and kept in AppConfig, so later activities reuse the same instance.
        if (AppConfig.displayMetrics == null) {
            AppConfig.displayMetrics = new DisplayMetrics();
        }
        View decorView = getWindow().getDecorView();
        this.decorView = decorView;
        decorView.addOnLayoutChangeListener(new c3_2(2, this));
    }

    @Override // android.app.Activity, android.view.Window.Callback
    public final void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        try {
            // Reads the soft keyboard height through a hidden API; failures are ignored
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
            Method declaredMethod = inputMethodManager.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight", null);
            declaredMethod.setAccessible(true);
            Integer.parseInt(declaredMethod.invoke(inputMethodManager, null).toString());
        } catch (Throwable unused) {
        }
        // The bars are hidden again on every focus gain, not only the first one.
        if (z) {
            View decorView = getWindow().getDecorView();
            // API 30 and above use the insets controller; older releases fall back to a fixed
            // system-UI flag value.
            if (Build.VERSION.SDK_INT >= 30) {
                decorView.getWindowInsetsController().hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
            } else {
                decorView.setSystemUiVisibility(4871);
            }
            decorView.getHeight();
        }
    }
}
