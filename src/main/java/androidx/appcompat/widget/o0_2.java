package androidx.appcompat.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dalnolor.dishes.OrderedDishesActivity;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.UserInfo;

import app.datastore.DataStore;
import app.order.FbsmartClient;
import app.order.ResultCallback;
import app.ui.DialogBuilder;

import java.util.ArrayList;

/**
 * Two dialog buttons. The login shape (e = LoginGate, b = UserInfo, c = DialogBuilder, d =
 * Context) is the OK button of "请登录": it logs the typed user in behind a progress dialog, and
 * app.ui.ResultCallback's doLogin/onLoginResult steps read these fields. The kitchen-notice shape
 * (activity, dish, options, callback) sends the picked notice for a confirmed dish.
 */
public final class o0_2 implements DialogInterface.OnClickListener {
    private static final int LOGIN = 0;
    private static final int NOTIFY = 1;

    public final int kind;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    public o0_2(dialog.LoginGate gate, UserInfo user, DialogBuilder builder, Context context) {
        this.kind = LOGIN;
        this.e = gate;
        this.b = user;
        this.c = builder;
        this.d = context;
    }

    public o0_2(OrderedDishesActivity activity, DeskDishInfo dish, ArrayList<String> options, ResultCallback callback) {
        this.kind = NOTIFY;
        this.d = activity;
        this.b = dish;
        this.c = options;
        this.e = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case LOGIN: {
                DialogBuilder builder = (DialogBuilder) c;
                UserInfo user = (UserInfo) b;
                user.setId(((EditText) builder.loginNameEdit).getText().toString());
                user.setmPassword(((EditText) builder.passwordEdit).getText().toString());
                new androidx.emoji2.text.n_2((Context) d, 3).b("提示", "登陆中...请稍后...", new app.ui.ResultCallback(27, this));
                dialog.dismiss();
                return;
            }
            default: {
                // Type "3" is the kitchen notice; the text sent is the picked option.
                String notice = ((ArrayList<String>) c).get(which);
                new FbsmartClient((OrderedDishesActivity) d).hastenDish((DeskDishInfo) b,
                        DataStore.getInstance().getCurrentDesk().getId(), "3", notice, (ResultCallback) e);
            }
        }
    }
}
