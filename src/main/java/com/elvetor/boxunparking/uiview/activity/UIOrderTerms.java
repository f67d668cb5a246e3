/*
 * Shows a web page whose URL and title come from the launching intent, and returns the user's
 * accept or decline choice to the caller. onCreate finishes at once when the URL extra is empty.
 * Otherwise it configures a WebView for zoom, wide viewport, overview mode and no caching, then
 * loads the page. The two buttons put 1 (yes) or 0 (no) under TERMS_RESULT with RESULT_OK before
 * closing, while the return arrow closes without setting a result. The back key first walks back
 * through the WebView's history and leaves the screen only when there is nothing left to go back
 * to.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;

public class UIOrderTerms extends BaseActivity implements View.OnClickListener {

    /**
     * Result extra key; the int stored under it is 1 for accepted and 0 for declined.
     */
    public static final String TERMS_RESULT = "terms_result";
    public static final String TAG = "UIWeb";
    public static final String URL = "web_url";
    public static final String TITLE = "web_title";
    private WebView webView;
    private String url;
    private String title;
    private TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra(TITLE);
        url = getIntent().getStringExtra(URL);
        // Finishing before setContentView means an activity opened without a URL never builds its
        // views or WebView.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.ui_order_terms);
        findViewById(R.id.no).setOnClickListener(this);
        findViewById(R.id.yes).setOnClickListener(this);
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText(title);
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new MWebViewClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(false);
        // With LOAD_NO_CACHE every load fetches the page from the network rather than from a
        // stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.no) {
            Intent intent = new Intent();
            intent.putExtra(TERMS_RESULT, 0);
            setResult(RESULT_OK, intent);
        } else if (view.getId() == R.id.yes) {
            Intent intent = new Intent();
            intent.putExtra(TERMS_RESULT, 1);
            setResult(RESULT_OK, intent);
        }
        // Every registered button reaches this line, including the return arrow, which leaves
        // without a result so the caller receives the default cancelled code.
        onBackPressed();
    }

    class MWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading each link in this same WebView and returning true keeps navigation inside
            // the activity instead of handing links to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of any page whose certificate check fails, so such a page
            // stays blank.
            handler.cancel();
        }
    }

}
