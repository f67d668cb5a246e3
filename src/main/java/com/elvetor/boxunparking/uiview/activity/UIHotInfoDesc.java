/*
 * Reads the HotInfo sent under "hot_info", fills the text fields, loads the picture with Glide and
 * opens the linked page in a WebView; without an item the screen closes.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.HotInfo;

/**
 * One hot info item: its title, source, date and picture, and the page it links to.
 */
public class UIHotInfoDesc extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HotInfo info = (HotInfo) getIntent().getSerializableExtra("hot_info");
        // Returning before setContentView means no layout is inflated for a missing item.
        if (info == null) {
            finish();
            return;
        }
        setContentView(R.layout.ui_hot_info_desc);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.hot_info_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_hot_info_name)).setText(info.getAdName());
        ((TextView) findViewById(R.id.tv_hot_info_source)).setText(info.getReferer());
        ((TextView) findViewById(R.id.tv_hot_info_date)).setText(info.getCreateTime());
        // An empty picture address skips Glide, leaving the image view as the layout defines it.
        if (!TextUtils.isEmpty(info.getAdFile())) {
            Glide.with(this).load(info.getAdFile()).into((ImageView) findViewById(R.id.iv_hot_info_pic));
        }
        WebView webView = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, links tapped in the page load inside this view instead of
        // leaving for a browser; JavaScript stays at the WebView default.
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(info.getAdLink())) {
            webView.loadUrl(info.getAdLink());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }
    }
}
