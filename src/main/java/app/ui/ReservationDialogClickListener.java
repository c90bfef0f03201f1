/*
 * Click handler for ModifyDeskDialog, with one behaviour per mode. Some modes build picker lists
 * from the owner's user map, desk types or seat index and hand each selection to a separate
 * handler. Others submit or dismiss the dialog, step the people count up or down, or open
 * DeskActionDialog mode 4. Every picker passes its backing list or key array along with the
 * labels, so the index of the chosen item lines up with its source entry.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import app.dishes.PayHolder;
import app.handler.MultiActionClickListener;
import com.jaltavio.emenulib.vo.DeskLX;
import com.jaltavio.emenulib.vo.UserInfo;
import app.format.PriceFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ReservationDialogClickListener implements View.OnClickListener {
    public final ModifyDeskDialog owner;
    public final int mode;


    public ReservationDialogClickListener(ModifyDeskDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View t) {
        switch (mode) {
            case 0 -> {
                ModifyDeskDialog owner = (ModifyDeskDialog) this.owner;
                PayHolder holder = owner.shopDataManager;
                // The text in reserveTimeInput filters the users. Empty text keeps all of them;
                // otherwise a user matches when its name or id contains the text, so "12" keeps id
                // "1203".
                final String str = owner.reserveTimeInput.getText().toString();
                List<UserInfo> arrayList = new ArrayList<>();
                // HashMap order is unspecified, so the list handed to CheckoutHost mode 4 is what
                // ties each label index back to its user.
                for (UserInfo userInfo : ((HashMap<String, UserInfo>) holder.first).values()) {
                    if (str.equals("") || userInfo.getName().contains(str) || userInfo.getId().contains(str)) {
                        arrayList.add(userInfo);
                    }
                }
                String[] strArr = new String[arrayList.size()];
                for (int i = 0; i < arrayList.size(); i++) {
                    // Labels take the form id, three spaces, name.
                    strArr[i] = ((UserInfo) arrayList.get(i)).getId() + "   " + ((UserInfo) arrayList.get(i)).getName();
                }
                new AlertDialog.Builder(owner.context)
                        .setTitle("请选择预定人")
                        .setItems(strArr, new CheckoutHost(this, 4, arrayList)).setNegativeButton("取消", null).show();
            }
            case 1 -> {
                owner.onSubmit();
            }
            case 2 -> {
                owner.dismiss();
            }
            case 3 -> {
                ModifyDeskDialog owner = (ModifyDeskDialog) this.owner;
                PayHolder holder = owner.shopDataManager;
                List<UserInfo> arrayList = new ArrayList<>();
                // Same list as mode 0 but unfiltered, with selections going to CheckoutHost mode
                // 5.
                for (UserInfo userInfo : ((HashMap<String, UserInfo>) holder.first).values()) {
                    arrayList.add(userInfo);
                }
                String[] strArr = new String[arrayList.size()];
                for (int i = 0; i < arrayList.size(); i++) {
                    strArr[i] = ((UserInfo) arrayList.get(i)).getId() + "   " + ((UserInfo) arrayList.get(i)).getName();
                }
                new AlertDialog.Builder(owner.context)
                        .setTitle("请选择服务员")
                        .setItems(strArr, new CheckoutHost(this, 5, arrayList))
                        .setNegativeButton("取消", null)
                        .show();
            }
            case 4 -> {
                ModifyDeskDialog owner = (ModifyDeskDialog) this.owner;
                // Desk-type labels follow deskLxList order, and MultiActionClickListener mode 19
                // receives the selection.
                String[] strArr2 = new String[owner.deskLxList.size()];
                for (int i2 = 0; i2 < owner.deskLxList.size(); i2++) {
                    strArr2[i2] = ((DeskLX) owner.deskLxList.get(i2)).getId() + "   " + ((DeskLX) owner.deskLxList.get(i2)).getName();
                }
                new AlertDialog.Builder(owner.context)
                        .setTitle("请选择类型")
                        .setItems(strArr2, new MultiActionClickListener(19, this)).setNegativeButton("取消", null).show();
            }
            case 5 -> {
                ModifyDeskDialog owner = (ModifyDeskDialog) this.owner;
                String[] strArr = new String[owner.deskManager.index.size()];
                String[] strArr2 = new String[owner.deskManager.index.size()];
                int i = 0;
                // Keys and labels are filled in the same pass, so index i pairs them. Only the
                // keys go to CheckoutHost mode 6.
                for (Map.Entry<String, String> entry : ((Map<String, String>) owner.deskManager.index).entrySet()) {
                    strArr[i] = entry.getKey();
                    strArr2[i] = entry.getKey() + " " + entry.getValue();
                    i++;
                }
                new AlertDialog.Builder(owner.context)
                        .setTitle("请选择座位")
                        .setItems(strArr2, new CheckoutHost(this, 6, strArr)).setNegativeButton("取消", null).show();
            }
            case 6 -> {
                ModifyDeskDialog owner = (ModifyDeskDialog) this.owner;
                // Adds one to the parsed people count, so "3" becomes "4".
                int int0 = PriceFormatter.toInt(owner.peopleInput.getText().toString());
                owner.peopleInput.setText(String.valueOf(int0 + 1));
            }
            case 7 -> {
                ModifyDeskDialog owner = (ModifyDeskDialog) this.owner;
                int int0 = PriceFormatter.toInt(owner.peopleInput.getText().toString());
                // The count never drops below 1: "1" stays as it is and "3" becomes "2".
                if (int0 > 1) {
                    owner.peopleInput.setText(String.valueOf(int0 - 1));
                }
            }
            default -> {
                // Any mode above 7 opens DeskActionDialog mode 4.
                new DeskActionDialog(this, owner.context, 4).show();
            }
        }

    }
}
