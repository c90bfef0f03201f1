/*
 * Click handler whose kind selects both the action and the type that target is cast to. Kind 0
 * shows a progress dialog on CoverActivity and starts a background task. Kind 1 prompts for login
 * from MainActivity. Kind 2 opens SettingsActivity from SetActivity.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import app.handler.BackgroundTask;

import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.SetActivity;
import com.dalnolor.dishes.SettingsActivity;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only kinds 0 to 2 are named. Any other value does nothing.
        switch (this.kind) {
            case 0: {
                CoverActivity coverActivity = (CoverActivity) this.target;
                // The dialog is assigned to the activity's field before the task starts.
                coverActivity.progressDialog = ProgressDialog.show(coverActivity, "提示", "获取沽清信息...，请稍后...");
                new BackgroundTask(1, coverActivity).start();
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) this.target;
                new ActionTask(mainActivity).promptLogin(mainActivity);
                return;
            }
            case 2: {
                SetActivity setActivity = (SetActivity) this.target;
                setActivity.startActivity(new Intent(setActivity, SettingsActivity.class));
                // Passing zero for both animations turns off the screen transition.
                setActivity.overridePendingTransition(0, 0);
                return;
            }
        }
    }
}
