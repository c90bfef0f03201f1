/*
 * Builds a wrap-content drop-down menu in one of two forms, chosen by the constructor used. The
 * member-center form has six rows wired to card listeners, some of them hidden by
 * AppConfig.edition. The settlement form has three rows. Both forms are focusable, dismiss on
 * outside touch, have a transparent background and use the AnimationPreview style. Every listener
 * receives this popup, through which it can reach activity and contentView.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.checkout.AppConfig;
import com.bstupos.dishes.R;
import com.jaltavio.emenulib.BaseActivity;
import com.dalnolor.dishes.HuiyuanzhongxinActivity;
import com.dalnolor.dishes.JieSuanActivity;

public final class MorePopupWindow extends PopupWindow
{
    /**
     * Declared as BaseActivity so both constructors can store their own activity type here.
     */
    public final BaseActivity activity;
	public final View contentView;

    public MorePopupWindow(HuiyuanzhongxinActivity activity, HuiyuanzhongxinActivity context)
    {
        super();
        this.activity = activity;
		// The inflater comes from context, but activity is what gets stored; callers may pass the
		// same activity for both.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.hyzx_popupwindow, null);
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);

		setHeight(LayoutParams.WRAP_CONTENT);
		
		setFocusable(true);
		setOutsideTouchable(true);
		
		update();
		
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.AnimationPreview);
		
		RelativeLayout layout0 = (RelativeLayout) contentView.findViewById(R.id.hyzx_more_layout0);
		RelativeLayout layout1 = (RelativeLayout) contentView.findViewById(R.id.hyzx_more_layout1);
		RelativeLayout layout2 = (RelativeLayout) contentView.findViewById(R.id.hyzx_more_layout2);
		RelativeLayout layout3 = (RelativeLayout) contentView.findViewById(R.id.hyzx_more_layout3);
		RelativeLayout layout4 = (RelativeLayout) contentView.findViewById(R.id.hyzx_more_layout4);
		RelativeLayout layout5 = (RelativeLayout) contentView.findViewById(R.id.hyzx_more_layout5);
		// One editor over activity.asc is shared by both CardOpenListener rows, so what either
		// puts goes into the same edit.
		SharedPreferences.Editor edit = activity.asc.edit();

        // Rows 0 and 1 use CardOpenListener with codes 0 and 1; rows 2 to 5 use
        // MemberCardClickListener with codes 0 to 3.
        layout0.setOnClickListener(new CardOpenListener(this, edit, 0));
        layout1.setOnClickListener(new CardOpenListener(this, edit, 1));
        layout2.setOnClickListener(new MemberCardClickListener(this, 0));
        layout3.setOnClickListener(new MemberCardClickListener(this, 1));
        layout4.setOnClickListener(new MemberCardClickListener(this, 2));
        layout5.setOnClickListener(new MemberCardClickListener(this, 3));
		// DOGGICARD hides only row 1. GUOPAN hides every row except row 1, leaving a single item.
		// Any other edition shows all six rows.
		if(AppConfig.edition.equals("DOGGICARD"))
		    layout1.setVisibility(View.GONE);
        else if ((AppConfig.edition).equals("GUOPAN")) {
			layout0.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
			layout4.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
		}
	}

	/**
	 * The settlement-screen form uses the same popup setup with a different three-row layout.
	 */
	public MorePopupWindow(JieSuanActivity activity, JieSuanActivity context) {
		super();
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.jiesuan_zuhe_more_popupwindow, null);
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);

		setHeight(LayoutParams.WRAP_CONTENT);

		setFocusable(true);
		setOutsideTouchable(true);

		update();

		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.AnimationPreview);

		RelativeLayout layout1 = (RelativeLayout) contentView.findViewById(R.id.jiesuanzuhe_more_layout1);
		RelativeLayout layout2 = (RelativeLayout) contentView.findViewById(R.id.jiesuanzuhe_more_layout2);
		RelativeLayout layout3 = (RelativeLayout) contentView.findViewById(R.id.jiesuanzuhe_more_layout3);

		// Codes 0 to 2 follow the row order, telling JieSuanDialogClickListener which row was
		// tapped.
		layout1.setOnClickListener(new JieSuanDialogClickListener(this, 0));
		layout2.setOnClickListener(new JieSuanDialogClickListener(this, 1));
		layout3.setOnClickListener(new JieSuanDialogClickListener(this, 2));
	}
}
