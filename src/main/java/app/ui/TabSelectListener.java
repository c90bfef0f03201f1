/*
 * Handles the taps of a desk-selection dialog through one listener class whose action code chooses
 * the behaviour. Codes work in pairs: 0 and 1 show in-use desks under tab 3, 4 and 5 show all
 * desks under tab 0, and 6 and 7 show idle desks under tab 1. Code 8 or any other value shows
 * booked desks under tab 2, 2 cancels the dialog and 3 calls its onSelectionChanged. Every tab
 * case first resets all desk texts and tabs, then highlights one tab and replaces the adapter's
 * items, so after such a tap exactly one tab is highlighted.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bstupos.dishes.R;

// ======================== Tab选择监听器适配器 ========================
public final class TabSelectListener implements View.OnClickListener {
    public final DeskSelectDialog controller;
    /**
     * Codes outside 0 to 8 fall to the default branch and show booked desks, the same as 8.
     */
    public final int action;

    public TabSelectListener(DeskSelectDialog controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        DeskSelectDialog dialog;
        int i;

        switch (this.action) {
            case 0:
                // 标签3: 使用中的桌台
                dialog = this.controller;
                // Clears any desk-row highlight with a gray background and -16777216, which is
                // 0xFF000000, or opaque black text.
                for (i = 0; i < dialog.deskTexts.length; i++) {
                    dialog.deskTexts[i].setBackgroundResource(R.drawable.zhuotaigraybac);
                    dialog.deskTexts[i].setTextColor(-16777216);
                }
                // Every tab is set to white before one is marked, so the previous highlight does
                // not stay.
                for (i = 0; i < dialog.tabLayouts.length; i++) {
                    dialog.tabLayouts[i].setBackgroundResource(R.color.white);
                }
                // tabLayouts needs at least four entries, or a shorter array throws
                // ArrayIndexOutOfBoundsException here.
                dialog.tabLayouts[3].setBackgroundResource(R.drawable.zhuotaigraybac);
                // In-use desks are fetched from getUsingDesks on each tap rather than held in a
                // field.
                dialog.adapter.setItems(dialog.getUsingDesks());
                return;

            case 1:
                // 标签3: 使用中的桌台
                dialog = this.controller;
                for (i = 0; i < dialog.deskTexts.length; i++) {
                    dialog.deskTexts[i].setBackgroundResource(R.drawable.zhuotaigraybac);
                    dialog.deskTexts[i].setTextColor(-16777216);
                }
                for (i = 0; i < dialog.tabLayouts.length; i++) {
                    dialog.tabLayouts[i].setBackgroundResource(R.color.white);
                }
                dialog.tabLayouts[3].setBackgroundResource(R.drawable.zhuotaigraybac);
                dialog.adapter.setItems(dialog.getUsingDesks());
                return;

            case 2:
                // 取消
                this.controller.cancel();
                return;

            case 3:
                // Nothing is restyled here; the dialog's own method handles the change.
                this.controller.onSelectionChanged();
                return;

            case 4:
                // 标签0: 全部桌台
                dialog = this.controller;
                for (i = 0; i < dialog.deskTexts.length; i++) {
                    dialog.deskTexts[i].setBackgroundResource(R.drawable.zhuotaigraybac);
                    dialog.deskTexts[i].setTextColor(-16777216);
                }
                for (i = 0; i < dialog.tabLayouts.length; i++) {
                    dialog.tabLayouts[i].setBackgroundResource(R.color.white);
                }
                dialog.tabLayouts[0].setBackgroundResource(R.drawable.zhuotaigraybac);
                // The adapter gets the allDesks field itself, unlike the other tabs, which pass a
                // getter's result.
                dialog.adapter.setItems(dialog.allDesks);
                return;

            case 5:
                // 标签0: 全部桌台
                dialog = this.controller;
                for (i = 0; i < dialog.deskTexts.length; i++) {
                    dialog.deskTexts[i].setBackgroundResource(R.drawable.zhuotaigraybac);
                    dialog.deskTexts[i].setTextColor(-16777216);
                }
                for (i = 0; i < dialog.tabLayouts.length; i++) {
                    dialog.tabLayouts[i].setBackgroundResource(R.color.white);
                }
                dialog.tabLayouts[0].setBackgroundResource(R.drawable.zhuotaigraybac);
                dialog.adapter.setItems(dialog.allDesks);
                return;

            case 6:
                // 标签1: 空闲桌台
                dialog = this.controller;
                for (i = 0; i < dialog.deskTexts.length; i++) {
                    dialog.deskTexts[i].setBackgroundResource(R.drawable.zhuotaigraybac);
                    dialog.deskTexts[i].setTextColor(-16777216);
                }
                for (i = 0; i < dialog.tabLayouts.length; i++) {
                    dialog.tabLayouts[i].setBackgroundResource(R.color.white);
                }
                dialog.tabLayouts[1].setBackgroundResource(R.drawable.zhuotaigraybac);
                // Idle desks are fetched from getIdleDesks on each tap.
                dialog.adapter.setItems(dialog.getIdleDesks());
                return;

            case 7:
                // 标签1: 空闲桌台
                dialog = this.controller;
                for (i = 0; i < dialog.deskTexts.length; i++) {
                    dialog.deskTexts[i].setBackgroundResource(R.drawable.zhuotaigraybac);
                    dialog.deskTexts[i].setTextColor(-16777216);
                }
                for (i = 0; i < dialog.tabLayouts.length; i++) {
                    dialog.tabLayouts[i].setBackgroundResource(R.color.white);
                }
                dialog.tabLayouts[1].setBackgroundResource(R.drawable.zhuotaigraybac);
                dialog.adapter.setItems(dialog.getIdleDesks());
                return;

            case 8:
                // 标签2: 已预订桌台
                dialog = this.controller;
                for (i = 0; i < dialog.deskTexts.length; i++) {
                    dialog.deskTexts[i].setBackgroundResource(R.drawable.zhuotaigraybac);
                    dialog.deskTexts[i].setTextColor(-16777216);
                }
                for (i = 0; i < dialog.tabLayouts.length; i++) {
                    dialog.tabLayouts[i].setBackgroundResource(R.color.white);
                }
                dialog.tabLayouts[2].setBackgroundResource(R.drawable.zhuotaigraybac);
                // Code 8 shares this result with the default branch below.
                dialog.adapter.setItems(dialog.getBookedDesks());
                return;

            default:
                // 标签2: 已预订桌台
                dialog = this.controller;
                for (i = 0; i < dialog.deskTexts.length; i++) {
                    dialog.deskTexts[i].setBackgroundResource(R.drawable.zhuotaigraybac);
                    dialog.deskTexts[i].setTextColor(-16777216);
                }
                for (i = 0; i < dialog.tabLayouts.length; i++) {
                    dialog.tabLayouts[i].setBackgroundResource(R.color.white);
                }
                dialog.tabLayouts[2].setBackgroundResource(R.drawable.zhuotaigraybac);
                // Reached by code 9 or any other unmatched code.
                dialog.adapter.setItems(dialog.getBookedDesks());
                return;
        }
    }
}
