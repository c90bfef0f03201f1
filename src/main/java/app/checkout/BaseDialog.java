/*
 * Abstract Android Dialog base for dialogs that also act as their own click listener, so each
 * subclass must implement onClick.
 */
package app.checkout;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 同时实现点击监听的对话框基类。
 */
public abstract class BaseDialog
        extends Dialog
        implements View.OnClickListener {

    public static final int DEFAULT_CODE = 0;

    protected BaseDialog(Context context) {
        super(context);
    }

}
