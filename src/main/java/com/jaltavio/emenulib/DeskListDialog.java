/*
 * Dialog that lists desks in a three-column grid and rooms in a horizontal row, both read from the
 * shared DataStore when the view is created. Each desk button is coloured from the desk's status
 * colour or its state and shows a badge. Room buttons highlight the room held in selectedRoom.
 * Room clicks go to RoomItemClickListener together with the desk adapter, and desk clicks go to
 * DeskItemClickListener.
 */
package com.jaltavio.emenulib;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.d;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenulib.vo.RoomInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.checkout.DeskItemClickListener;
import app.checkout.RoomItemClickListener;

import app.datastore.DataStore;
import app.datastore.DeskData;

import java.util.ArrayList;
import java.util.Iterator;

public class DeskListDialog extends DialogFragment {
    /**
     * The same list object the desk adapter displays, taken from getDesksSorted.
     */
    public ArrayList deskList;
    /**
     * Built anew on each onCreateView from the values of tablesByKey, in that map's iteration
     * order.
     */
    public ArrayList floorList;
    /**
     * Compared by reference in FloorsAdapter; while it is null, no room is highlighted.
     */
    public RoomInfo selectedRoom = null;

    public class DeskAdapter extends BaseQuickAdapter<Object, ButtonViewHolder> {
        public DeskAdapter(int i, ArrayList arrayList) {
            super(i, arrayList);
        }

        @Override // com.chad.library.adapter.base.BaseQuickAdapter
        public final void convert(ButtonViewHolder baseViewHolder, Object obj) {
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) baseViewHolder;
            DeskInfo deskInfo = (DeskInfo) obj;
            buttonViewHolder.setText(R.id.buttonItem, deskInfo.getName()).addOnClickListener(R.id.buttonItem);
            DeskDetailInfo deskDetailInfo = deskInfo.getDeskDetailInfo();
            // 0 means no usable status color
            int i = 0;
            // An empty string skips parsing, and a value that Color.parseColor rejects is caught,
            // so both leave i at 0. A colour that parses to 0, such as "#00000000", is treated the
            // same way and falls through to the state-based colours.
            if (!deskDetailInfo.getStatColor().equals("")) {
                try {
                    deskDetailInfo.getStatColor();
                    i = Color.parseColor(deskDetailInfo.getStatColor());
                } catch (Exception unused) {
                }
            }
            Fragment fragment = DeskListDialog.this;
            // A parsed status colour wins, with white text. Otherwise state "6" gets the accent
            // colour and any other state gets light gray. Afterwards the button is cast to
            // NotificationButton for its badge from getmResName, so buttonItem in list_desk_item
            // must be that view type.
            if (i != 0) {
                int i2 = R.id.buttonItem;
                buttonViewHolder.setButtonColor(i2, i);
                buttonViewHolder.setTextColor(i2, fragment.getResources().getColor(R.color.white));
            } else if (deskInfo.getDeskDetailInfo().getmDeskState().equals("6")) {
                int i3 = R.id.buttonItem;
                buttonViewHolder.setButtonColor(i3, fragment.getResources().getColor(R.color.colorAccent));
                buttonViewHolder.setTextColor(i3, fragment.getResources().getColor(R.color.light_gray));
            } else {
                int i4 = R.id.buttonItem;
                buttonViewHolder.setButtonColor(i4, fragment.getResources().getColor(R.color.light_gray));
                buttonViewHolder.setTextColor(i4, fragment.getResources().getColor(R.color.text_color));
            }
            ((NotificationButton) buttonViewHolder.getView(R.id.buttonItem)).setNotificationNumber(deskInfo.getDeskDetailInfo().getmResName());
        }
    }

    public class FloorsAdapter extends BaseQuickAdapter<Object, ButtonViewHolder> {
        public FloorsAdapter(int i, ArrayList arrayList) {
            super(i, arrayList);
        }

        @Override // com.chad.library.adapter.base.BaseQuickAdapter
        public final void convert(ButtonViewHolder baseViewHolder, Object obj) {
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) baseViewHolder;
            RoomInfo roomInfo = (RoomInfo) obj;
            int i = R.id.buttonItem;
            buttonViewHolder.setText(i, roomInfo.getmName()).addOnClickListener(i);
            DeskListDialog dialog = DeskListDialog.this;
            // Identity check, so a separate but equal-looking RoomInfo is not highlighted.
            if (roomInfo == dialog.selectedRoom) {
                buttonViewHolder.setButtonColor(i, dialog.getResources().getColor(R.color.colorAccent));
                buttonViewHolder.setTextColor(i, dialog.getResources().getColor(R.color.light_gray));
                return;
            }
            buttonViewHolder.setButtonColor(i, dialog.getResources().getColor(R.color.light_gray));
            buttonViewHolder.setTextColor(i, dialog.getResources().getColor(R.color.text_color));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.dialog_theme);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        System.out.println("tag = " + getTag());
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(R.layout.dialog_desk, (ViewGroup) null);
        ((Button) viewGroup2.findViewById(R.id.deskslect_back)).setOnClickListener(new d(13, this));
        RecyclerView recyclerView = (RecyclerView) viewGroup2.findViewById(R.id.recyclerView_items);
        // Desks fill three columns and scroll vertically; orientation 1 is vertical.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, 1, false));
        DataStore dataStore = DataStore.getInstance();
        ArrayList desksSorted = dataStore.getDeskData().getDesksSorted();
        this.deskList = desksSorted;
        DeskAdapter deskAdapter = new DeskAdapter(R.layout.list_desk_item, desksSorted);
        deskAdapter.setOnItemChildClickListener(new DeskItemClickListener(this, deskAdapter));
        recyclerView.setAdapter(deskAdapter);
        RecyclerView recyclerView2 = (RecyclerView) viewGroup2.findViewById(R.id.recyclerView_floor);
        // Rooms sit in one horizontal row.
        recyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 1, 0, false));
        DeskData deskData = DataStore.getInstance().getDeskData();
        deskData.getClass();
        ArrayList arrayList = new ArrayList();
        // Every value of tablesByKey is cast to RoomInfo, so a value of any other type throws
        // here.
        Iterator it = deskData.tablesByKey.values().iterator();
        while (it.hasNext()) {
            arrayList.add((RoomInfo) it.next());
        }
        this.floorList = arrayList;
        FloorsAdapter floorsAdapter = new FloorsAdapter(R.layout.list_room_item, arrayList);
        // The room listener is given the desk adapter, not floorsAdapter.
        floorsAdapter.setOnItemChildClickListener(new RoomItemClickListener(this, deskAdapter));
        recyclerView2.setAdapter(floorsAdapter);
        return viewGroup2;
    }
}
