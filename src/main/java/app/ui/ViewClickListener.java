package app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.handler.BackgroundTask;

import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.SetActivity;
import com.dalnolor.dishes.SettingsActivity;

/**
 * One listener serves several screens. kind picks the branch, and target must be the object that
 * branch casts to, or the cast throws ClassCastException.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only kinds 0 to 4 are named. Any other value falls into the last branch, which also
        // casts target.
        switch (this.kind) {
            case 0: {
                CoverActivity coverActivity = (CoverActivity) this.target;
                // The progress dialog is shown and kept on the activity before the background task
                // starts, so it is already up while the data is fetched.
                coverActivity.progressDialog = ProgressDialog.show(coverActivity, "提示", "获取沽清信息...，请稍后...");
                new BackgroundTask(1, coverActivity).start();
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) this.target;
                new MainActivityAction(mainActivity).perform(mainActivity);
                return;
            }
            case 2: {
                SetActivity setActivity = (SetActivity) this.target;
                setActivity.startActivity(new Intent(setActivity, SettingsActivity.class));
                // Passing 0 for both animations opens the settings screen with no transition.
                setActivity.overridePendingTransition(0, 0);
                return;
            }
            case 3: {
                com.google.android.material.textfield.c_2 textDelegate = (com.google.android.material.textfield.c_2) this.target;
                EditText editText = textDelegate.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    textDelegate.q();
                    return;
                }
                return;
            }
            case 4:
                ((com.google.android.material.textfield.g_2) this.target).u();
                return;
            default: {
                com.google.android.material.textfield.q_2 passwordDelegate = (com.google.android.material.textfield.q_2) this.target;
                TextView textView = passwordDelegate.f;
                if (textView != null) {
                    // The caret position is read before the transformation changes, because
                    // swapping the transformation method can reset the selection.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView currentView = passwordDelegate.f;
                    // This is a toggle. A field masked with PasswordTransformationMethod is shown
                    // in plain text, and anything else becomes masked.
                    if (currentView != null && currentView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        passwordDelegate.f.setTransformationMethod(null);
                    } else {
                        passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd gives -1 when there is no selection, and then the caret is
                    // not restored.
                    if (selectionEnd >= 0) {
                        passwordDelegate.f.setSelection(selectionEnd);
                    }
                    passwordDelegate.q();
                    return;
                }
                return;
            }
        }
    }
}
