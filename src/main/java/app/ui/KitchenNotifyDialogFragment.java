/*
 * Shows a kitchen-notice dialog for one desk, with its order number, the desk's dish list and nine
 * buttons. Each button is wired to a DishCallClickListener carrying this fragment and a code. The
 * dialog cannot be cancelled, is centred with a transparent background and hides the status and
 * navigation bars. displayMode 0 gives a fixed size and a gray dish name; other values size the
 * dialog to its content.
 */
package app.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.CallbackDispatcher;
import com.jaltavio.emenulib.vo.DeskDishInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.bstupos.dishes.R;
import com.dalnolor.dishes.adapter.BillItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class KitchenNotifyDialogFragment extends DialogFragment{
    /**
     * Static, so one value is shared by every instance of the fragment.
     */
    public static DeskDishInfo currentDish;
    /**
     * Must be set before the view is created; without it the view is left unwired.
     */
    public DeskInfo desk;
    public CallbackDispatcher dialogListener;
    public TextView deskNameText;
    public TextView dishNameText;
    public Button raisePreButton;
    public Button raiseAllButton;
    public Button raiseButton;
    public Button waitAllButton;
    /**
     * 0 selects the fixed 900 by 790 scaled size and the gray dish name; any other value uses
     * wrap-content sizing.
     */
    public int displayMode = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Not cancelable, so back presses and outside touches do not dismiss it; only the dialog's
        // own buttons can.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature
                (Window.FEATURE_NO_TITLE);
        View root = inflater.inflate(
                R.layout.dialog_kds_notify, container);
        // With no desk, the bare layout is returned and no field or listener is set, so the view
        // fields stay null.
        if(desk == null) return root;
        deskNameText = root.findViewById(R.id.jd_item_desknameTv);
        dishNameText = root.findViewById(R.id.jd_item_dishNameTv);
        TextView countText = root.findViewById(R.id.jd_item_dishCountTv);
        TextView sn =root.findViewById(R.id.jd_item_snTv);
        // Only the order number view is null-checked; the other views are assumed to be in the
        // layout.
        if(sn != null)
            sn.setText("单号：" + desk.getDeskDetailInfo().getmConsumeId());

        if(displayMode == 0)
            dishNameText.setTextColor(getResources().getColor(R.color.dark_gray));

        deskNameText.setText("[" + desk.getName() + "] 厨房通知");
        TextView memoText = root.findViewById(R.id.jd_item_memoTv);
        memoText.setText("");
        // Each listener gets a code telling the buttons apart: 0 back, 1 ok, 2 raise_pre, 3 raise,
        // 4 allrise, 5 allwait, 6 hurry, 7 allhurry, 8 done.
        root.findViewById(R.id.tv_back).setOnClickListener(new DishCallClickListener(this, 0));

        root.findViewById(R.id.tv_ok).setOnClickListener(new DishCallClickListener(this, 1));
        raisePreButton = root.findViewById(R.id.button_raise_pre);
        raiseButton = root.findViewById(R.id.button_raise);
        raiseAllButton = root.findViewById(R.id.button_allrise);
        waitAllButton = root.findViewById(R.id.button_allwait);
        raisePreButton.setOnClickListener(new DishCallClickListener(this, 2));
        raiseButton.setOnClickListener(new DishCallClickListener(this, 3));
        raiseAllButton.setOnClickListener(new DishCallClickListener(this, 4));
        waitAllButton.setOnClickListener(new DishCallClickListener(this, 5));
        root.findViewById(R.id.button_hurry).setOnClickListener(new DishCallClickListener(this, 6));
        root.findViewById(R.id.button_allhurry).setOnClickListener(new DishCallClickListener(this, 7));
        root.findViewById(R.id.button_done).setOnClickListener(new DishCallClickListener(this, 8));
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view_dishs);
        // A one-column vertical grid lists the desk's dishes. Item taps go to
        // BillItemClickListener, which receives this fragment and the adapter.
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<DeskDishInfo> dishes = desk.getDeskDetailInfo().getmDeskDishInfos();
        final BillItemAdapter adapter = new BillItemAdapter(dishes);
        adapter.setOnItemClickListener(new BillItemClickListener(this, adapter));
        recyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onStart() {
        // The window is made non-focusable before super.onStart shows it, and focus is restored
        // only after the immersive flags below are applied.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams params = window
                .getAttributes();
        params.gravity = Gravity.CENTER;
        if(displayMode == 0) {
            // The size is in scaled pixels: with a scaledDensity of 1.5 this gives 1350 by 1185
            // px.
            params.width =  (int) (900 * dm.scaledDensity);
            params.height = (int) (790 * dm.scaledDensity);
            window.setAttributes(params);
        }
        else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        //隐藏状态栏和虚拟按键的View
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Restores focus so the buttons and list take input again.
        getDialog().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
