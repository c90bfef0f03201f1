/*
 * Lists the price plans as buttons and shows the chosen plan's page in a web view. The plan list
 * comes from the shared DishRepository, and each button's listener carries its index into that
 * list. Navigation listeners get modes 0, 1 and 2 for back, forward and return.
 */
package com.dalnolor.dishes;

import com.jaltavio.emenulib.BaseActivity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import app.datastore.DataStore;
import app.datastore.DishRepository;
import app.ui.CaipuNavigationClickListener;
import app.ui.MultiActionClickListener;

import com.bstupos.dishes.R;
import com.jaltavio.emenulib.vo.CaiPu;

import java.util.ArrayList;

/**
 * Menu pages: one button per price plan (caipu.dat); a button opens the plan's page in the web
 * view, with back and forward buttons.
 */
public class CaipuActivity extends BaseActivity {
    public WebView webView;
    public ArrayList caiPuList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caipu);
        webView = (WebView) findViewById(R.id.caipu_webview);
        findViewById(R.id.caipu_back).setOnClickListener(new CaipuNavigationClickListener(this, 0));
        findViewById(R.id.caipu_go).setOnClickListener(new CaipuNavigationClickListener(this, 1));
        findViewById(R.id.caipu_fanhui).setOnClickListener(new CaipuNavigationClickListener(this, 2));
        // The repository from DataStore must be a DishRepository; the same list is kept for the
        // click listeners.
        caiPuList = ((DishRepository) DataStore.getInstance().getDishRepository()).caiPus;
        LinearLayout buttons = (LinearLayout) findViewById(R.id.caipu_linearLayout);
        for (int i = 0; i < caiPuList.size(); i++) {
            Button button = new Button(this);
            button.setText(((CaiPu) caiPuList.get(i)).getName());
            // The index i ties the button to the plan at that position in caiPuList.
            button.setOnClickListener(new MultiActionClickListener(i, 0, this));
            buttons.addView(button);
        }
    }
}
