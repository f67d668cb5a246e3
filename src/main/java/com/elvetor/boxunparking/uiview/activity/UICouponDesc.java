/*
 * Shows the detail of a coupon passed in through the intent extra keyed by QUERY_COUPON. onCreate
 * reads that coupon and finishes at once if it is absent; otherwise initUI builds the views and
 * asks CouponPresenter for the detail by coupon id. The presenter answers through the
 * CouponDescView callbacks. On success an HTML page is built from string resources and coupon
 * fields and loaded into the WebView; on failure a toast is shown and the screen closes. Both
 * callbacks hide the loading indicator that initUI starts.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.Visibility;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.Coupon;
import com.elvetor.boxunparking.presenter.CouponPresenter;
import com.elvetor.boxunparking.presenter.view.CouponDescView;
import com.wang.avi.AVLoadingIndicatorView;

public class UICouponDesc extends BaseActivity implements View.OnClickListener, CouponDescView {
    /**
     * Intent extra key under which callers put a Serializable Coupon; onCreate casts the extra
     * back to Coupon.
     */
    public static final String QUERY_COUPON = "query_coupon";
    /**
     * Coupon from the intent: its id drives the detail query, and its activity type goes into the
     * page heading.
     */
    private Coupon coupon;
    private TextView tv_title;
    private WebView webView;
    private View loadingBox;
    private AVLoadingIndicatorView loading;
    private CouponPresenter presenter;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window transitions need API 21. On older devices the default animation is used; newer
        // ones slide in from the right and out to the left, each in 200 ms.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide s = new Slide();
            s.setSlideEdge(Gravity.RIGHT);
            s.setDuration(200);
            getWindow().setEnterTransition(s);
            //2.设置界面退出动画
            Slide slide = new Slide();
            slide.setMode(Visibility.MODE_OUT);
            slide.setSlideEdge(Gravity.LEFT);
            slide.setDuration(200);
            getWindow().setReturnTransition(slide);
        }
        // The layout is inflated only when a coupon is present, so initUI never runs with a null
        // coupon, which would throw at coupon.getCouponId().
        coupon = (Coupon) getIntent().getSerializableExtra(QUERY_COUPON);
        if (coupon != null) {
            setContentView(R.layout.ui_coupon_desc);
            initUI();
        } else {
            finish();
        }

    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.coupon_use_title));

        findViewById(R.id.iv_app_return).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_view);
        // MWebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new MWebViewClient());
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport plus overview mode fits the page to the screen width, and LOAD_NO_CACHE
        // makes every load skip the cache.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        loadingBox = findViewById(R.id.loading_box);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.red));
        // The indicator stays visible until one of the presenter callbacks calls hideLoading.
        loading.show();

        // The query comes last because its callbacks use webView and the loading views, which must
        // already be assigned.
        presenter = new CouponPresenter(this, this);
        presenter.queryCouponDetail(coupon.getCouponId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_app_return:
                onBackPressed();
                break;
        }

    }


    @Override
    public void onQueryDescSuccess(Coupon coupon) {
        // A null result skips the page load but still hides the indicator, leaving the WebView
        // blank.
        if (coupon != null) {

            String startHtml = getString(R.string.coupon_start_html);

            // The page is start resource, an h2 heading of "[activityType] discValue couponName",
            // description, use method and end resource. Only activity type and name are
            // HTML-escaped. For activity type A, value 5 and name N the heading reads "[A] 5N",
            // with no space between value and name.
            StringBuffer html = new StringBuffer()
                    .append(startHtml)
                    .append("<h2>")
                    .append("[")
                    .append(TextUtils.htmlEncode(String.valueOf(this.coupon.getActivityType())))
                    .append("]")
                    .append(" ")
                    .append(String.valueOf(coupon.getDiscValue()))
                    .append(TextUtils.htmlEncode(String.valueOf(coupon.getCouponName())))
                    .append("</h2>")
                    .append(coupon.getDescription())
                    .append(coupon.getUseMethod())
                    .append(getString(R.string.coupon_end_html));
            // A null base URL and history URL are passed, and the string is decoded as utf-8
            // text/html.
            webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);

        }
        hideLoading();
    }

    @Override
    public void onQueryDetailFailed(int errCode, String message) {
        // After the toast the indicator is hidden, and the screen is closed through onBackPressed
        // so the return transition plays.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        hideLoading();
        onBackPressed();
    }

    /**
     * Visibility is changed only when the box is showing, while the indicator is hidden on every
     * call.
     */
    private void hideLoading() {
        if (loadingBox.getVisibility() == View.VISIBLE) {
            loadingBox.setVisibility(View.INVISIBLE);
        }
        loading.hide();
    }

    class MWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
