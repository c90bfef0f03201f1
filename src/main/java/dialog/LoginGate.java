/*
 * Decides, when promptLogin is called, whether to ask for sales credentials, show a general login
 * dialog, or call onLoggedIn straight away. The choice depends on the app edition, the activity
 * passed as context, whether DataStore reports online, and the fixed fields set by the constructor
 * that built the gate. Both constructors load DataStore data first.
 */
package dialog;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.o0_2;

import app.ui.DialogBuilder;
import app.ui.DialogDismissListener;

import com.jaltavio.emenulib.vo.UserInfo;
import com.dalnolor.dishes.CoverActivity;
import com.dalnolor.dishes.MainActivity;
import com.dalnolor.dishes.OrderedDishesActivity;

import app.checkout.AppConfig;

import app.datastore.DataStore;

public abstract class LoginGate implements LoginListener {
    public SharedPreferences preferences;
    public String userName;
    public Boolean loggedInFlag;
    /**
     * Both constructors set this to false, so the !isSalesMode tests in promptLogin always pass.
     */
    public final Boolean isSalesMode;
    public final Boolean isPrivileged;
    /**
     * The Boolean constructor sets 0 and the no-arg constructor sets 1. A gate with level 1 never
     * takes the sales branch or the direct onLoggedIn path, so it always shows a login dialog.
     */
    public final int accessLevel;

    public LoginGate(Boolean bool) {
        DataStore.getInstance().loadData();
        this.isSalesMode = Boolean.FALSE;
        this.accessLevel = 0;
        this.isPrivileged = bool;
        DataStore.getInstance().getClass();
    }

    public final void promptLogin(Context context) {
        // Checked first, so in that edition a level-0 gate gets the sales dialog whatever the
        // context is.
        if (AppConfig.edition.equals("DOGGICARD") && !this.isSalesMode.booleanValue() && this.accessLevel != 1) {
            // Sales staff log in with their own account and password
            DialogBuilder dialogBuilder = new DialogBuilder(context, 0);
            dialogBuilder.titleText = "\u8bf7\u8f93\u5165\u9500\u552e\u8d26\u53f7\u5bc6\u7801";
            dialogBuilder.positiveText = "\u786e\u5b9a";
            dialogBuilder.positiveListener = new SalePasswordClickListener(this, dialogBuilder, context);
            dialogBuilder.negativeText = "\u53d6\u6d88";
            dialogBuilder.negativeListener = new DialogDismissListener(27);
            dialogBuilder.buildDialog().show();
        } else if ((context instanceof OrderedDishesActivity) || (context instanceof CoverActivity) || (context instanceof MainActivity)) {
            DataStore dataStore = DataStore.getInstance();
            // A gate skips the dialog only when it has level 0, runs in one of the three listed
            // activities, and DataStore is online.
            if (dataStore.online && !this.isSalesMode.booleanValue() && this.accessLevel != 1) {
                onLoggedIn();
            } else {
                // A blank UserInfo goes to the positive listener along with the builder and
                // context.
                UserInfo userInfo = new UserInfo("", "", "");
                DialogBuilder dialogBuilder2 = new DialogBuilder(context, 0);
                dialogBuilder2.titleText = "\u8bf7\u767b\u5f55";
                dialogBuilder2.positiveText = "\u786e\u5b9a";
                dialogBuilder2.positiveListener = new o0_2(this, userInfo, dialogBuilder2, context);
                dialogBuilder2.negativeText = "\u53d6\u6d88";
                dialogBuilder2.negativeListener = new DialogDismissListener(29);
                dialogBuilder2.buildDialog().show();
            }
        } else {
            UserInfo userInfo2 = new UserInfo("", "", "");
            DialogBuilder dialogBuilder3 = new DialogBuilder(context, 0);
            dialogBuilder3.titleText = "\u8bf7\u767b\u5f55";
            dialogBuilder3.positiveText = "\u786e\u5b9a";
            dialogBuilder3.positiveListener = new o0_2(this, userInfo2, dialogBuilder3, context);
            dialogBuilder3.negativeText = "\u53d6\u6d88";
            dialogBuilder3.negativeListener = new DialogDismissListener(29);
            dialogBuilder3.buildDialog().show();
        }
    }

    public LoginGate() {
        Boolean bool = Boolean.FALSE;
        DataStore.getInstance().loadData();
        this.isSalesMode = bool;
        this.isPrivileged = false;
        this.accessLevel = 1;
        DataStore.getInstance().getClass();
    }
}
