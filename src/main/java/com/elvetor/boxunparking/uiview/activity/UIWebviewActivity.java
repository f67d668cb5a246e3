/*
 * Opens a HotInfo's link in a JavaScript-enabled WebView, titled with the item's name, after
 * appending the user_id and user_phone extras as query parameters. The back key walks the page
 * history before leaving the screen.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.HotInfo;

/**
 * The page of a home banner, opened for a signed-in user; the user's id and phone are handed to
 * the page as query parameters.
 */
public class UIWebviewActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HotInfo info = (HotInfo) getIntent().getSerializableExtra("hot_info");
        // Without an item or a link there is nothing to load, so the screen closes before
        // inflating.
        if (info == null || TextUtils.isEmpty(info.getAdLink())) {
            finish();
            return;
        }
        setContentView(R.layout.ui_web);
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(info.getAdName());
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Uri.Builder keeps any query the link already has and encodes the added values, so a link
        // ending in ?a=1 gets &user_id=…&user_phone=… after it.
        String url = Uri.parse(info.getAdLink()).buildUpon()
                .appendQueryParameter("user_id", getIntent().getStringExtra("user_id"))
                .appendQueryParameter("user_phone", getIntent().getStringExtra("user_phone"))
                .build().toString();
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key while the page can go back; only with no history left
        // does the key reach super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }
    }
}
