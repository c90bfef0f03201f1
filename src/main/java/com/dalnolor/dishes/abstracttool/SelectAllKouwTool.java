/*
 * Builds the flavor picker state for the current desk and writes the choice back to that desk. The
 * constructor skips cook-style flavors and puts every other one into allFlavors. A flavor is
 * marked selected and added to selectedFlavors when the desk-level id list holds it, or when
 * hasUnconfirmedDish is true and every state-101 dish carries it. saveSelection turns those flags
 * into new flavor strings, stores customKouwText and persists the desk. Enter runs
 * saveSelection(false) and Back is consumed.
 */
package com.dalnolor.dishes.abstracttool;

import android.app.Activity;
import android.view.KeyEvent;


import dialog.DialogCallback;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;

import app.datastore.DataStore;
import app.datastore.DishRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity base that keeps the flavor picker state for the current desk. saveSelection tells the
 * subclass through onSelected.
 */
public abstract class SelectAllKouwTool extends Activity implements DialogCallback {
    public final ArrayList selectedFlavors = new ArrayList(); //记录选中口味
    public final ArrayList allFlavors = new ArrayList(); //记录所有口味信息
    /**
     * Captured once when the object is created, so the constructor and saveSelection both work on
     * the desk that was current at that moment.
     */
    public final DeskDetailInfo deskDetailInfo = DataStore.getInstance().getCurrentDesk().getDeskDetailInfo();
    /**
     * 自定义口味，空字符串说明没有自定义输入
     */
    public String customKouwText;
    /**
     * Field initializers run before this body, so deskDetailInfo is already set here;
     * customKouwText must not be null, since saveSelection calls equals on it.
     */
    public SelectAllKouwTool() {
        ArrayList flavorInfos = ((DishRepository) DataStore.getInstance().getDishRepository()).getFlavorList();
        List deskDishInfos = deskDetailInfo.getmDeskDishInfos();
        boolean isSelect;
        customKouwText = deskDetailInfo.getmCustomKouw();
        for (FlavorInfo flavorInfo : (ArrayList<FlavorInfo>) flavorInfos) {
            if (flavorInfo.isIsCookStyle())
                continue;
            isSelect = false;
            // isSelect starts true and is cleared by any state-101 dish lacking this id; with no
            // state-101 dish it stays true. Wrapping both sides in commas stops partial matches,
            // e.g. id 1 is not found in ",12,3,".
            if (deskDetailInfo.hasUnconfirmedDish()) {
                isSelect = true;
                for (DeskDishInfo deskDishInfo : (List<DeskDishInfo>) deskDishInfos) {
                    if (deskDishInfo.getmState() == 101)
                        if (!("," + deskDishInfo.getmFlavorIds() + ",").contains("," + flavorInfo.getId() + ","))
                            isSelect = false;
                }
            }
            if (isSelect || ("," + deskDetailInfo.getmKouwID() + ",").contains("," + flavorInfo.getId() + ",")) {
                selectedFlavors.add(flavorInfo);
                // This flag, not selectedFlavors, is what saveSelection reads to build the new id
                // lists.
                flavorInfo.setSelected(true);
            } else {
                flavorInfo.setSelected(false);
            }
            allFlavors.add(flavorInfo);
        }

    }

    /**
     * With switch2send true, only the flavor strings of state-101 dishes are rewritten. With
     * false, only the desk-level id and name lists are. Nothing is written when the desk has no
     * dishes, but onSelected still runs.
     */
    public final void saveSelection(boolean switch2send) {
        DeskDetailInfo deskDetailInfo = this.deskDetailInfo;
        List deskDishInfos = deskDetailInfo.getmDeskDishInfos();
        if (deskDishInfos.size() != 0) {
            Iterator iter = deskDishInfos.iterator();
            while (iter.hasNext()) {
                DeskDishInfo deskDishInfo = (DeskDishInfo) iter.next();
                if (deskDishInfo.getmState() != 101)
                    continue;
                // split drops trailing empty strings but keeps leading ones, which the check below
                // skips.
                String[] kouwIds = deskDishInfo.getmFlavorIds().split(",");
                String changedKouw = "";
                for (int i = 0; i < kouwIds.length; i++) {
                    if (kouwIds[i].equals(""))
                        continue;
                    // An id is kept only if it is neither in selectedFlavors nor equal to the
                    // stored custom text; dropped ids come back below if they are still selected.
                    boolean isLastSelect = false;
                    Iterator iter2 = selectedFlavors.iterator();
                    while (iter2.hasNext()) {
                        FlavorInfo flavorInfo = (FlavorInfo) iter2.next();
                        if (kouwIds[i].equals(flavorInfo.getId())) {
                            isLastSelect = true;
                            break;
                        }
                    }
                    if (kouwIds[i].equals(deskDetailInfo.getmCustomKouw())) isLastSelect = true;
                    if (!isLastSelect)
                        changedKouw += kouwIds[i] + ",";
                }
                Iterator iter2 = allFlavors.iterator();
                while (iter2.hasNext()) {
                    FlavorInfo flavorInfo = (FlavorInfo) iter2.next();
                    // The leading comma lets the first entry match too, e.g. "5,7," already holds
                    // id 7, so 7 is not added twice.
                    if (flavorInfo.isSelected() && !("," + changedKouw).contains("," + flavorInfo.getId() + ","))
                        changedKouw += flavorInfo.getId() + ",";
                }
                // Custom text goes last with no trailing comma and is skipped when any part of the
                // string already contains it.
                if (!customKouwText.equals("") && !changedKouw.contains(customKouwText))
                    changedKouw += customKouwText;
                if (switch2send) deskDishInfo.setmFlavorIds(changedKouw); // 设置菜品口味
            }
            // Both lists follow allFlavors order with a comma after each entry and the custom text
            // last, e.g. ids 3 and 8 plus custom text X give "3,8,X".
            String kouwIDs = "";
            String kouwStrs = "";
            iter = allFlavors.iterator();
            while (iter.hasNext()) {
                FlavorInfo flavorInfo = (FlavorInfo) iter.next();
                if (flavorInfo.isSelected()) {
                    kouwIDs += flavorInfo.getId() + ",";
                    kouwStrs += flavorInfo.getName() + ",";
                }
            }
            if (!customKouwText.equals("")) {
                kouwIDs += customKouwText;
                kouwStrs += customKouwText;
            }
            if (!switch2send) {
                deskDetailInfo.setmKouwID(kouwIDs);
                deskDetailInfo.setmKouwStr(kouwStrs);
            }
            // Storing the custom text and saving to disk happen in both modes.
            deskDetailInfo.setmCustomKouw(customKouwText);
            deskDetailInfo.saveOrders2disk();
        }
        onSelected();
    }

    /**
     * 回车键保存口味选择，返回键被屏蔽
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_ENTER:
                saveSelection(false);
                return true;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }
}
