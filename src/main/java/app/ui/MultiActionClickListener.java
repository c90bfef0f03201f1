/*
 * Lets one click handler serve four screens, with the action code choosing what holder is cast to
 * and what index counts. Action 0 loads a CaiPu entry's URL into CaipuActivity's web view. Action
 * 1 switches the room tab in a DeskSelectDialog and lists that room's desks. Action 2 picks a desk
 * from a DeskAdapter and closes its dialog. Any other code switches the category tab in a
 * FlavorDialog and rebuilds its grid.
 */
package app.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jaltavio.emenulib.vo.CaiPu;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.FlavorInfo;
import com.jaltavio.emenulib.vo.RoomInfo;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.CaipuActivity;

import app.handler.DialogButtonListener;

import java.util.ArrayList;

public final class MultiActionClickListener implements View.OnClickListener
{
    public final int action;
    /**
     * The holder must match the action: a CaipuActivity for 0, a DeskSelectDialog for 1, a
     * DeskAdapter for 2 and a FlavorDialog otherwise, or the cast throws ClassCastException.
     */
    public final Object holder;
    public final int index;
    //------Constructor-----------------------------------------------------------------------------------------------
    public MultiActionClickListener(int index, int action, Object holder)
    {
        this.action = action;
        this.holder = holder;
        this.index = index;
    }

    @Override
    public final void onClick(View v)
    {
        switch (action)
        {
            case 0:
                final CaipuActivity activity0 = (CaipuActivity) holder;
                activity0.webView.setWebViewClient(new WebViewUrlClient());
                activity0.webView.loadUrl(((CaiPu) activity0.caiPuList.get(index)).getUrl());
                break;
            case 1:
                final DeskSelectDialog dialog1 = (DeskSelectDialog) holder;
                // Every tab is reset to gray with black text before the tapped one is highlighted,
                // so only one tab looks selected.
                for (TextView deskText : dialog1.deskTexts)
                {
                    deskText.setBackgroundResource(R.drawable.zhuotaigraybac);
                    deskText.setTextColor(Color.BLACK);
                }
                final int i = index;
                DeskSelectDialog.setTableBackground(dialog1.deskTexts[i]);
                dialog1.deskTexts[i].setTextColor(Color.WHITE);
                // selectedList is cleared and refilled in place, then handed to the adapter again.
                dialog1.gridView.removeAllViewsInLayout();
                dialog1.selectedList.clear();
                // selectedDesks is indexed by tab and holds RoomInfo entries. A desk is kept when
                // its roomId equals that room's id, so tapping tab 2 keeps only desks whose roomId
                // matches the third room's id.
                for (int j = 0; j < dialog1.allDesks.size(); j++)
                {
                    if (((RoomInfo) dialog1.selectedDesks.get(i)).getmId().equals(((DeskInfo) dialog1.allDesks
                            .get(j)).getRoomId()))
                    {
                        dialog1.selectedList.add((DeskInfo) dialog1.allDesks.get(j));
                    }
                }
                dialog1.adapter.setItems(dialog1.selectedList);
                break;
            case 2:
                DeskAdapter adapter2 = (DeskAdapter) holder;
                DeskSelectDialog owner2 = (DeskSelectDialog) adapter2.owner;
                // The tapped desk is stored on the owning dialog first, and the checks below read
                // it back from there, even when it is null.
                owner2.deskInfo = (DeskInfo) adapter2.items.get(index);
                DeskSelectDialog owner3 = (DeskSelectDialog) adapter2.owner;

                // A null entry shows a failure alert and leaves the dialog open without notifying
                // anyone.
                if (owner3.deskInfo == null) {
                    new AlertDialog.Builder(owner3.context)
                            .setTitle("失败")
                            .setMessage("桌台名称不存在！")
                            .setPositiveButton("确定",
                                    new DialogButtonListener(5))
                            .show();
                } else if (!owner3.deskInfo.getDeskDetailInfo().getmDeskState()
                        .equals("4")
                        && !owner3.deskInfo.getDeskDetailInfo().getmDeskState().equals("5")) {
                    // Desk states other than 4 and 5 go through onDataLoaded, and those two
                    // through onLoadFinished. In both cases onDeskChanged follows and the dialog
                    // closes.
                    owner3.onDataLoaded();
                    owner3.onDeskChanged();
                    owner3.dismiss();
                } else {
                    owner3.onLoadFinished();
                    owner3.onDeskChanged();
                    owner3.dismiss();
                }
                break;
            default:
                final FlavorDialog dialog3 = (FlavorDialog) holder;
                for (int k = 0; k < dialog3.cateTexts.length; k++)
                {//reset all category tabs
                    dialog3.cateTexts[k].setBackgroundResource(R.drawable.zhuotaigraybac);
                    dialog3.cateTexts[k].setTextColor(Color.BLACK);
                }
                final int k = index;
                FlavorDialog.highlightTab(dialog3.cateTexts[k]);
                dialog3.cateTexts[k].setTextColor(Color.WHITE);
                // A fresh list and a fresh DeskAdapter are built on every tap, so the grid shows
                // only flavors whose category equals the id of the tapped category entry.
                dialog3.filteredFlavors = new ArrayList<FlavorInfo>();
                for (FlavorInfo f : (ArrayList<FlavorInfo>) dialog3.otherFlavors)
                {
                    if (((FlavorInfo) dialog3.cateFlavors.get(k)).getId().equals(f.getmCate()))
                    {//flavor is in specified category, and will be displayed in the grid view.
                        dialog3.filteredFlavors.add(f);
                    }
                }
                dialog3.adapter = new DeskAdapter(dialog3, dialog3.filteredFlavors);
                dialog3.gridView.setAdapter(dialog3.adapter);
        }
    }
}
