/*
 * Loads every requested link inside the same WebView and reports it as handled.
 */
package app.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebViewUrlClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
