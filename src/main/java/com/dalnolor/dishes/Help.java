/*
 * Activity that shows a help page in a WebView, loaded from port 7980 on the host of the saved
 * server address; the page name comes from the "htmlStr" extra with "l" appended.
 */
package com.dalnolor.dishes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.bstupos.dishes.R;

import app.format.PriceFormatter;

public class Help extends Activity {
    public String htmlContent = "";
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        PriceFormatter.prepare(this);
        super.onCreate(bundle);
        setContentView(R.layout.help);
        Intent intent = getIntent();
        try {
            this.htmlContent = intent.getStringExtra("htmlStr");
        } catch (Exception unused) {
        }
        getWindow().addFlags(8192);
        ((Button) findViewById(R.id.help_back)).setOnClickListener(new androidx.appcompat.app.d(5, this));
        WebView webView2 = (WebView) findViewById(R.id.helpWebView);
        this.webView = webView2;
        webView2.getSettings();
        // server_address is read from preferences on every open and is "" when unset.
        // Its port is the back-end's, so only its host is used.
        String str = "http://" + getSharedPreferences("yunPOS", 0).getString("server_address", "").split(":")[0] + ":7980/" + this.htmlContent + "l";
        this.webView.loadUrl(str);
    }
}
