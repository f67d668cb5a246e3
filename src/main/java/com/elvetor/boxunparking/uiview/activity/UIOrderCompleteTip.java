/*
 * Shows the summary screen for a finished order. It reads a CheckOrder from the launching intent
 * and asks TakeBackPresenter to load the completion form by the order id. When the presenter calls
 * back, it fills in the order number, plate, pickup and return times, an optional coupon panel and
 * an ad banner. The loading indicator stays up until one of the two presenter callbacks hides it.
 * On failure an error box appears and becomes tappable, and tapping it runs onReload, which
 * restarts the same request and puts the loading state back.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.http.response.OrderCompleteResponse;
import com.elvetor.boxunparking.model.entity.Coupon;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.TakeBackPresenter;
import com.elvetor.boxunparking.presenter.view.OrderCompleteView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class UIOrderCompleteTip extends BaseActivity implements View.OnClickListener, OrderCompleteView {
    public final static String ORDER       = "show_order";
    public static        DateFormat TF          = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private CheckOrder             order;
    private TextView tv_title;

    private RequestOptions options;
    private RequestManager manager;

    private TakeBackPresenter presenter;

    private View                  loadingBox;
    private AVLoadingIndicatorView loadingView;
    private View                  errBox;
    private TextView              errMsgView;

    private TextView  orderNumberView;
    private TextView  licenceView;
    private TextView  takeTimeView;
    private TextView  backTimeView;

    private View      couponPanelView;
    private TextView  valueView;
    private TextView  couponDescView;

    private ImageView bannerView;
    /**
     * Link and name of the chosen banner, filled in by the success callback; showWebAct passes
     * them to UIWeb and returns early while bankUrl is empty.
     */
    private String    bankUrl;
    private String    actName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window transitions come from android.transition, which needs API 21 or later, so older
        // devices open without animation; the screen enters from the right edge and returns out to
        // the left, each in 200 ms.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);

            getWindow().setEnterTransition(slide);
            Slide slide2 = new Slide();
            slide2.setMode(Slide.MODE_OUT);
            slide2.setSlideEdge(Gravity.LEFT);
            slide2.setDuration(200);

            getWindow().setReturnTransition(slide2);
        }
        // Without an order there is no id to request, so the activity closes before inflating the
        // layout; the return keeps initUI from dereferencing a null order.
        order = (CheckOrder) getIntent().getSerializableExtra(ORDER);
        if(order == null){
            finish();
            return;
        }
        setContentView(R.layout.ui_order_complete);
        initUI();
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.order_complete_title));

        findViewById(R.id.iv_app_return).setOnClickListener(this);

        // Every load through manager inherits these defaults: the image is decoded at half the
        // target size, center-cropped, and shown without a fade.
        options = new RequestOptions().sizeMultiplier(0.5f).centerCrop().dontAnimate();

        manager = Glide
                .with(this)
                .applyDefaultRequestOptions(options);
        orderNumberView = findViewById(R.id.order_number);
        licenceView = findViewById(R.id.car_number);
        takeTimeView = findViewById(R.id.take_operate_time);
        backTimeView = findViewById(R.id.back_operate_time);
        couponPanelView = findViewById(R.id.coupon_panel);
        valueView = findViewById(R.id.value_view);
        couponDescView = findViewById(R.id.coupon_desc);
        bannerView = findViewById(R.id.banner_view);

        loadingBox = findViewById(R.id.loading_box);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.red));
        // The indicator is shown at once because the request starts at the end of initUI.
        loadingView.show();

        errBox = findViewById(R.id.err_msg_view_box);
        errMsgView = findViewById(R.id.err_msg_view);

        // The presenter is created only after every view is bound, since its callbacks write
        // straight into them; starting the request last keeps those fields from being null when a
        // result arrives.
        presenter = new TakeBackPresenter(this,this);
        presenter.loadOrderCompleteForm(order.getId());

        findViewById(R.id.my_coupons_link).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        } else if (v.getId() == R.id.err_msg_view_box) {
            onReload();
        }else if(v.getId() == R.id.my_coupons_link){
            couponManager();
        }else if(v.getId() == R.id.banner_view){
            showWebAct();
        }
    }

    @Override
    public void onLoadCompleteFormSuccess(OrderCompleteResponse form) {
        if(loadingBox.getVisibility() == View.VISIBLE){
            // INVISIBLE rather than GONE, so the box keeps its layout space and onReload can show
            // it again without the layout shifting.
            loadingBox.setVisibility(View.INVISIBLE);
        }
        if(loadingView != null){
            loadingView.hide();
        }
        if(form != null){
            orderNumberView.setText(form.getOrderNo());
            licenceView.setText(form.getCarNumber());
            // The server returns times with a 'T' between the date and the time; swapping it for a
            // space gives the plain "date time" form.
            takeTimeView.setText((form.getReceiveCarTime().replace("T"," ")));
            backTimeView.setText(form.getReturnCarTime().replace("T"," "));

            Coupon coupon = form.getCoupon();
            // The panel is shown only for a positive discount; a missing coupon or a value of 0
            // leaves the panel as the layout defines it. For example, a discount value of 5 shows
            // "5元".
            if(coupon != null && coupon.getDiscValue()>0){
                couponPanelView.setVisibility(View.VISIBLE);
                valueView.setText(String.valueOf(coupon.getDiscValue()) + "元");
                couponDescView.setText(coupon.getCouponName() + "已发放到您的卡包");
            }
            // Only the first ad whose enabled flag equals 1 is used. If no ad qualifies, banner
            // stays null, the banner view keeps its layout content, and no click listener is
            // attached.
            OrderCompleteResponse.OrderBanner banner = null;
            if(form.getAds() != null && form.getAds().size()>0){
                for (OrderCompleteResponse.OrderBanner farther : form.getAds()) {
                    if(farther.getEnabled() == 1 ){
                        banner = farther;
                        break;
                    }
                }
            }
            if(banner != null){
                String aLink = banner.getAdFile();
                // By default the ad file name is appended to a fixed download endpoint. The check
                // below replaces this with the file value itself when that value is already
                // absolute; the "http" prefix test also matches "https".
                String url = Http.ROOT + "apporder/order/index/download?filename=" + banner.getAdFile();
                // absolute ad file addresses are loaded as they are
                if(aLink != null && (aLink.startsWith("http") || aLink.startsWith("https"))){
                    url = banner.getAdFile();
                }
                actName = banner.getAdName();
                bankUrl = banner.getAdLink();
                bannerView.setOnClickListener(this);
                // An empty or null ad file loads the bundled complete_banner drawable instead of
                // sending a request with an empty file name.
                if(TextUtils.isEmpty(aLink)){
                    manager.load(R.drawable.complete_banner).into(bannerView);
                }else {


                    manager.load(url).into(bannerView);
                }
            }
        }

    }

    @Override
    public void onLoadCompleteFormFailed(String errCode, String errMsg) {
        if(loadingBox.getVisibility() == View.VISIBLE){
            loadingBox.setVisibility(View.INVISIBLE);
        }
        if(loadingView != null){
            loadingView.hide();
        }
        // The click listener is attached only while the error is shown, so a tap reloads only
        // after a failure; onReload detaches it again.
        if(errBox != null && errBox.getVisibility() != View.VISIBLE){
            errBox.setVisibility(View.VISIBLE);
            errBox.setOnClickListener(this);
        }
        if(errMsgView != null){
            errMsgView.setText(errMsg);
        }
    }
    
    /**
     * Sends the request again first, then resets the views to the loading state: indicator shown,
     * error box hidden and untappable, message cleared.
     */
    private void onReload(){
        presenter.loadOrderCompleteForm(order.getId());
        if(loadingBox.getVisibility() != View.VISIBLE){
            loadingBox.setVisibility(View.VISIBLE);
        }
        if(loadingView != null){
            loadingView.show();
        }
        if(errBox != null && errBox.getVisibility() == View.VISIBLE){
            errBox.setVisibility(View.INVISIBLE);
            errBox.setOnClickListener(null);
        }
        if(errMsgView != null){
            errMsgView.setText("");
        }
    }
    
    /**
     * On API 21 or later a scene-transition bundle is passed, so the coupon screen's window
     * transitions play.
     */
    private void couponManager(){
        Intent intent = new Intent(this,UICouponActivity.class);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
            startActivity(intent, options.toBundle());
        }else {
            startActivity(intent);
        }
    }
    
    /**
     * Opens UIWeb with the banner name as the title and the banner link as the URL. Only the
     * animated start is wrapped, so an exception there is printed instead of propagating.
     */
    private void showWebAct(){
        if(TextUtils.isEmpty(bankUrl)){
            return;
        }
        Intent intent = new Intent(this, UIWeb.class);
        intent.putExtra("web_title",actName);
        intent.putExtra("web_url",bankUrl);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
            try {
                startActivity(intent, options.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            startActivity(intent);
        }
    }
}
