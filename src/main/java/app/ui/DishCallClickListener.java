/*
 * Handles the buttons of a KitchenNotifyDialogFragment, each bound to a fixed actionId. Every id
 * dismisses the dialog. Ids 2 to 7, and any id outside 0 to 7, then pass a fixed Chinese command
 * text to the owner's dialogListener if one is set. Ids 0 and 1 only close the dialog. The texts
 * are passed unchanged, so whatever reads them must match these exact strings.
 */
package app.ui;

import android.view.View;

/**
 * 堂主叫菜
 */
public final class DishCallClickListener implements View.OnClickListener {
    public final int actionId;
    public final KitchenNotifyDialogFragment owner;

    public DishCallClickListener(KitchenNotifyDialogFragment o, int id) {
        actionId = id;
        owner = o;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0:
                // Ids 0 and 1 behave the same way: the dialog closes and no listener is notified.
                owner.getDialog().dismiss();
                return;
            case 1:
                owner.getDialog().dismiss();
                return;
            case 2:
                owner.getDialog().dismiss();
                // When dialogListener is null, the tap only closes the dialog.
                if(owner.dialogListener !=null){
                    owner.dialogListener.onSuccess2("起凉菜");
                }
                return;
            case 3:
                owner.getDialog().dismiss();
                if(owner.dialogListener !=null){
                    owner.dialogListener.onSuccess2("起热菜");
                }
                return;
            case 4:
                owner.getDialog().dismiss();
                if(owner.dialogListener !=null){
                    owner.dialogListener.onSuccess2("整桌起");
                }
                return;
            case 5:
                owner.getDialog().dismiss();
                if(owner.dialogListener !=null){
                    owner.dialogListener.onSuccess2("整桌等");
                }
                return;
            case 6:
                owner.getDialog().dismiss();
                if(owner.dialogListener !=null){
                    owner.dialogListener.onSuccess2("起主食");
                }
                return;
            case 7:
                owner.getDialog().dismiss();
                if(owner.dialogListener !=null){
                    owner.dialogListener.onSuccess2("整桌催");
                }
                return;
            // Any id outside 0 to 7, negative ones included, reports the "菜已上齐" text.
            default:
                owner.getDialog().dismiss();
                if(owner.dialogListener !=null){
                    owner.dialogListener.onSuccess2("菜已上齐");
                }
        }
    }
}
