/*
 * Waits on the login gate and, once onLoggedIn runs, opens a DeskActionDialog built from the
 * stored activity and dialog type, with this task as its first argument.
 */
package app.ui;

import com.dalnolor.dishes.CoverActivity;
import dialog.LoginGate;

public final class CoverDialogTask extends LoginGate {
   public final CoverActivity activity;
   public final int dialogType;
   public final Class targetClass;

   public CoverDialogTask(CoverActivity activity, int dialogType, Class targetClass) {
      super(false);
      this.activity = activity;
      this.dialogType = dialogType;
      this.targetClass = targetClass;
   }

   @Override
   public final void onLoggedIn() {
      new DeskActionDialog(this, this.activity, this.dialogType).show();
   }
}
