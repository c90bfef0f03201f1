/*
 * Builds an OtherFunctionsDialog for a context and keeps the ClickActionListener that created it
 * in owner.
 */
package app.ui;

import android.content.Context;

public final class TaskWithOwner extends OtherFunctionsDialog {
    public final ClickActionListener owner;

    public TaskWithOwner(ClickActionListener owner, Context context) {
        super(context);
        this.owner = owner;
    }
}
