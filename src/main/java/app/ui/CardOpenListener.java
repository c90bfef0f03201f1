/*
 * Launches the card-opening screen from a popup-menu item after storing, under "hykfaxinka" in the
 * editor's preferences, whether this is a new-card issue. Action 0 stores false and always
 * launches. Any other action launches only if the host activity's "hyt_charge" preference is on,
 * storing true first, and otherwise shows a toast. Both launches use request code 0, so the stored
 * flag is what tells them apart here.
 */
package app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.dalnolor.dishes.HuiyuankaikaActivity;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;

/**
 * 开卡菜单项点击适配器
 */
public final class CardOpenListener implements View.OnClickListener {
    public final MorePopupWindow host;
    public final SharedPreferences.Editor editor;
    /**
     * 0 selects the normal card path, and every other value takes the new-card path.
     */
    public final int action;

    public CardOpenListener(MorePopupWindow host, SharedPreferences.Editor editor, int action) {
        this.action = action;
        this.host = host;
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences.Editor editor = this.editor;
        MorePopupWindow host = this.host;
        switch (this.action) {
            case 0:
                // 正常开卡
                editor.putBoolean("hykfaxinka", false);
                // apply() updates memory at once and writes to disk in the background, whereas the
                // other branch uses commit(), which writes synchronously.
                editor.apply();
                // host.activity must be a HuiyuanzhongxinActivity, or this cast throws
                // ClassCastException.
                Intent intent = new Intent((HuiyuanzhongxinActivity) host.activity, HuiyuankaikaActivity.class);
                ComponentActivity componentActivity = (HuiyuanzhongxinActivity) host.activity;
                String str1 = HuiyuanzhongxinActivity.defaultId;
                componentActivity.startActivityForResult(intent, 0);
                return;

            default:
                // 发新卡
                if (!((HuiyuanzhongxinActivity) host.activity).asc.getBoolean("hyt_charge", true)) {
                    Toast.makeText((HuiyuanzhongxinActivity) host.activity, "开卡功能没有启用！", Toast.LENGTH_SHORT).show();
                } else {
                    editor.putBoolean("hykfaxinka", true);
                    editor.commit();
                    Intent openIntent = new Intent((HuiyuanzhongxinActivity) host.activity, HuiyuankaikaActivity.class);
                    ComponentActivity activity = (HuiyuanzhongxinActivity) host.activity;
                    String str2 = HuiyuanzhongxinActivity.defaultId;
                    activity.startActivityForResult(openIntent, 0);
                }
                return;
        }
    }
}
