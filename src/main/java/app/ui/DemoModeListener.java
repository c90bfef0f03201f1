package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.jaltavio.rest.guopan.RestClientDc78;
import com.dalnolor.dishes.SetActivity;

import app.checkout.AppConfig;

/**
 * 演示模式开关的状态改变监听。
 */
public final class DemoModeListener implements CompoundButton.OnCheckedChangeListener {
    public final SetActivity activity;
    public final SharedPreferences.Editor editor;

    public DemoModeListener(SetActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    /**
     * Called when the checked state of a compound button has changed.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //把选中状态保存在 editor 中并提交
        if (isChecked) {
            editor.putBoolean("demo", true);
        } else {
            editor.putBoolean("demo", false);
        }
        // apply() saves asynchronously, so the flag may reach disk after this method returns.
        editor.apply();
        AppConfig.demoMode = isChecked;
        if (isChecked) {
            // The static base URL is swapped, so everything reading RestClientDc78.baseUrl
            // afterwards sees the test or live address.
            RestClientDc78.baseUrl = RestClientDc78.baseUrl_test;
        } else {
            RestClientDc78.baseUrl = RestClientDc78.baseUrl_api;
        }
        // 输入框
        this.activity.serverAddressEdit.setEnabled(!isChecked);
        this.activity.backupAddressEdit.setEnabled(!isChecked);
    }
};
