/*
 * Full-screen dialog for picking flavors from the repository's flavor list. onCreate sorts that
 * list into category entries, whose id equals their own cate, and other flavors that are not cook
 * styles. It fills the grid with the flavors of the first category, or with all other flavors when
 * there are no categories. Each category also becomes a tab in a horizontal row: the first tab is
 * highlighted by the current skin, the rest are gray, and each tab click goes to
 * MultiActionClickListener with its index.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaltavio.emenulib.vo.FlavorInfo;
import com.bstupos.dishes.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.checkout.AppConfig;
import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.format.PriceFormatter;

public final class FlavorDialog extends Dialog {
    public static final int DEFAULT_TAB = 0;
    public TextView backView;
    public EditText selectedEdit;
    public Button confirmButton;
    public ToggleButton requestToggle;
    public final Context context;
    public ArrayList flavorList;
    public ArrayList cateFlavors;
    public ArrayList otherFlavors;

    public TextView[] cateTexts;
    public GridView gridView;
    public DeskAdapter adapter;
    /**
     * Set true by the constructor, so both checks in onCreate pass for any dialog built here.
     */
    public boolean initialized;
    public ArrayList filteredFlavors;
    public ArrayList selectedIndexes;

    public FlavorDialog(final Context context) {
        super(context, R.style.dialog_fullscreen);
        this.initialized = false;
        this.selectedIndexes = new ArrayList();
        this.context = context;
        this.initialized = true;
    }

    /**
     * Uses the same skin mapping as setTableBackground: values 0 to 2 choose a drawable, and any
     * other value leaves the background as it was.
     */
    public static void highlightTab(TextView view) {
        if (AppConfig.skinIndex == 0) {
            view.setBackgroundResource(R.drawable.zhuotaibluebac);
        } else if (AppConfig.skinIndex == 1) {
            view.setBackgroundResource(R.drawable.zhuotaiorangebac);
        } else if (AppConfig.skinIndex == 2) {
            view.setBackgroundResource(R.drawable.zhuotailvsebac);
        }
    }

    @Override
    public final void onBackPressed() {
        // backView is assigned in onCreate, so back must not be pressed before the dialog is
        // created; its click runs before the default dismissal.
        backView.performClick();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        PriceFormatter.prepare(this.context);
        super.onCreate(bundle);
        this.getWindow().setSoftInputMode(35);
        this.setContentView(R.layout.kouwei_dialog);
        if (!this.initialized) {
            this.selectedIndexes = new ArrayList();
            // An uninitialized dialog cannot be shown
            throw new NullPointerException();
        }

        this.getWindow().setWindowAnimations(R.style.mystyle_tr);
        this.backView = (TextView) findViewById(R.id.kouweidialog_back);
        this.confirmButton = (Button) findViewById(R.id.kowweidialog_queding);
        final TextView mSelectedLabel = (TextView) this.findViewById(R.id
                .kouwei_dialog_yixuan);
        selectedEdit = (EditText) this.findViewById(R.id.kouwei_dialog_yixuanEt);
        requestToggle = (ToggleButton) this.findViewById(R.id.toggleButton_desk_req);
        final LinearLayout mFlavorCateLayout = (LinearLayout) findViewById(R.id.lin_kwOneFloor_Hs);
        final View mDivider = findViewById(R.id.kouweileibie_fengexian);
        final HorizontalScrollView mFlavorScroll = (HorizontalScrollView) findViewById(R.id.kwOneFloor_Hs);
        this.flavorList = ((DishRepository) DataStore.getInstance().getDishRepository()).getFlavorList();
        this.cateFlavors = new ArrayList();
        this.otherFlavors = new ArrayList();

        for (int i = 0; i < this.flavorList.size(); ++i) {
            // Example: a flavor with id "A" and cate "A" is a category. One with id "B" and cate
            // "A" goes to otherFlavors, unless it is a cook style, in which case it is dropped. A
            // category entry is kept even when it is a cook style.
            if (((FlavorInfo) this.flavorList.get(i)).getId().equals(((FlavorInfo) this.flavorList.get(i)).getmCate())) {
                this.cateFlavors.add((FlavorInfo) this.flavorList.get(i));
            } else if (!((FlavorInfo) this.flavorList.get(i)).isIsCookStyle()) {
                this.otherFlavors.add((FlavorInfo) this.flavorList.get(i));
            }
        }

        this.gridView = (GridView) this.findViewById(R.id.kouweidialog_gridview);
        // When categories exist, only flavors whose cate equals the first category's id are shown,
        // which matches the tab highlighted below.
        if (this.cateFlavors.size() == 0) {
            this.adapter = new DeskAdapter(this, this.otherFlavors);
        } else {
            this.filteredFlavors = new ArrayList();
            Iterator mFlavorIterator = this.otherFlavors.iterator();

            while (mFlavorIterator.hasNext()) {
                FlavorInfo mFlavor = (FlavorInfo) mFlavorIterator.next();
                if (((FlavorInfo) this.cateFlavors.get(0)).getId().equals(mFlavor.getmCate())) {
                    this.filteredFlavors.add(mFlavor);
                }
            }

            this.adapter = new DeskAdapter(this, this.filteredFlavors);
        }

        this.gridView.setAdapter(this.adapter);
        if (this.initialized) {
            this.backView = (TextView) this.findViewById(R.id.kouweidialog_back);
            // Indexed like cateFlavors, so the tab at i stands for category i.
            this.cateTexts = new TextView[this.cateFlavors.size()];
            // With no categories, the tab row and its divider are hidden.
            if (this.cateFlavors.size() == 0) {
                mFlavorScroll.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
            }

            for (int i = 0; i < this.cateFlavors.size(); ++i) {
                final TextView mFlavorCate = new TextView(this.context);
                mFlavorCate.setTextSize(14.0F);
                mFlavorCate.setTextColor(-1);
                mFlavorCate.setText(((FlavorInfo) this.cateFlavors.get(i)).getName());
                mFlavorCate.setGravity(17);
                mFlavorCate.setLayoutParams(new WindowManager.LayoutParams(60, 35));
                mFlavorCate.setMinWidth(60);
                mFlavorCateLayout.addView(mFlavorCate);
                final View mDivider2 = new View(this.context);
                // A wrap-content spacer with a 15 pixel left margin follows every tab.
                final ViewGroup.MarginLayoutParams mLayoutParams = new LinearLayout.LayoutParams(-2, -2);
                mLayoutParams.setMargins(15, 0, 0, 0);
                mDivider2.setLayoutParams(mLayoutParams);
                mFlavorCateLayout.addView(mDivider2);
                this.cateTexts[i] = mFlavorCate;
                // The first tab gets the skin background with white text (-1); the rest get a gray
                // background with black text (-16777216).
                if (i == 0) {
                    highlightTab(mFlavorCate);
                    mFlavorCate.setTextColor(-1);
                } else {
                    mFlavorCate.setBackgroundResource(R.drawable.zhuotaigraybac);
                    mFlavorCate.setTextColor(-16777216);
                }

                mFlavorCate.setOnClickListener(new MultiActionClickListener(i, 3, this));
            }
        } else {
            throw new NullPointerException();
        }

    }
}
