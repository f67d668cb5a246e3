/*
 * Shows a web page in a WebView, taking the title and address from intent extras under the TITLE
 * and URL keys. Without an address, the screen closes before any layout is set. Links open inside
 * the same WebView, and the back key steps through that WebView's history before it leaves the
 * screen.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;

public class UIWeb extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "UIWeb";
    public static final String TITLE = "web_title";
    public static final String URL = "web_url";
    private WebView webView;
    private String title;
    private String url;
    private TextView titleView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide enter = new Slide();
            enter.setSlideEdge(Gravity.RIGHT);
            enter.setDuration(200);
            getWindow().setEnterTransition(enter);
            Slide exit = new Slide();
            exit.setMode(Slide.MODE_OUT);
            exit.setSlideEdge(Gravity.LEFT);
            exit.setDuration(200);
            getWindow().setReturnTransition(exit);
        }
        title = getIntent().getStringExtra(TITLE);
        url = getIntent().getStringExtra(URL);
        // Returning right after finish stops the rest of onCreate from running without a layout.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        setContentView(R.layout.ui_web);
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        titleView = ((TextView) findViewById(R.id.tv_title));
        titleView.setText(title);

        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new MWebViewClient());
        // Zoom is allowed, and the wide viewport with overview mode fits the page's width to the
        // screen.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Caching is turned off, so every load fetches the page from the network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (url != null && !url.equals("")) {
                webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while there is one; only on the first page does the
        // activity handle the key and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
        }
    }

    class MWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView, and returning true tells the WebView the
            // load has been handled here.
            view.loadUrl(url);
            return true;
        }
    }


}
