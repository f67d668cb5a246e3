/*
 * Lets the user rate the driver of the CheckOrder passed in the intent with a star score from 1 to
 * 5 plus any number of tags fetched through AppraisePresenter, and then submits them. onCreate
 * closes the screen early if the order or its driver is missing. Otherwise initUI binds the views,
 * shows the driver's avatar and name, and asks the presenter for tags. The presenter answers
 * through the AppraiseView callbacks: onLoadTagsSuccess adds one selectable chip per tag, and
 * onSubmitSuccess and onSubmitFailed swap the loading indicator back and show a Snackbar. The
 * score is kept in source and the selected tag ids in tagIds, and submit reads both.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.AppraiseTag;
import com.elvetor.boxunparking.model.entity.WorkerInfo;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.AppraisePresenter;
import com.elvetor.boxunparking.presenter.view.AppraiseView;
import com.elvetor.boxunparking.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class UIAppraise extends BaseActivity implements View.OnClickListener, AppraiseView {

    private TextView tv_title;
    private View box;
    private ImageView avatarView;
    private TextView nameView;
    /**
     * Star views in screen order, with index 0 as the first star; onStartChange relies on this
     * order to select the first N stars.
     */
    private ImageView[] views = new ImageView[5];
    /**
     * Current star score. It starts at 1 to match star_1 being preselected in initUI, so
     * submitting without touching a star sends 1.
     */
    private double source = 1.0;
    public static final String ORDER = "appraise_order";
    private CheckOrder order;
    private WorkerInfo worker;

    private AVLoadingIndicatorView loadingView;
    private AVLoadingIndicatorView tagLoadingView;
    private RequestOptions options;
    private RequestManager manager;
    private Snackbar tipBar;
    private TextView submitBtn;
    private FlexboxLayout flexbox;
    private LayoutInflater inflater;
    /**
     * Every tag chip created so far; onClick scans all of them on each chip toggle to rebuild
     * tagIds.
     */
    private List<TextView> itemViews = new ArrayList<>();
    /**
     * Ids of the selected tags. They are rebuilt from scratch on every toggle, so the list never
     * holds duplicates or deselected ids.
     */
    private List<String> tagIds = new ArrayList<>();
    private AppraisePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide transitions need API 21: the screen enters sliding in from the right edge and
        // returns sliding out to the left, each over 200 ms.
        if (Build.VERSION.SDK_INT >= 21) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);
            Slide slide1 = new Slide();
            slide1.setMode(android.transition.Visibility.MODE_OUT);
            slide1.setSlideEdge(Gravity.LEFT);
            slide1.setDuration(200);
            getWindow().setReturnTransition(slide1);
        }
        order = (CheckOrder) getIntent().getSerializableExtra(ORDER);
        // With no order or driver there is nobody to rate, so the screen finishes before
        // setContentView and worker is never read.
        boolean result = order == null || order.getDriver() == null;
        if (result) {
            finish();
            return;
        }
        worker = order.getDriver();
        setContentView(R.layout.ui_appraise);
        // Avatars load at half size, cropped to a circle, with no animation; these are set as
        // defaults, so every load through manager uses them.
        options = new RequestOptions().sizeMultiplier(0.5f).centerCrop().circleCrop().dontAnimate();
        manager = Glide.with(this).applyDefaultRequestOptions(options);
        initUI();
    }

    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.order_appraise_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        box = this.findViewById(R.id.root_view);
        box.setOnClickListener(this);
        avatarView = findViewById(R.id.worker_avatar);
        // An empty photo URL falls back to the bundled avatar image.
        if (TextUtils.isEmpty(worker.getPhoto())) manager.load(Integer.valueOf(R.mipmap.user_avatar)).into(avatarView);
        else {
            String photo = worker.getPhoto();
            manager.load(photo).into(avatarView);
        }
        nameView = findViewById(R.id.worker_name);
        nameView.setText(worker.getName());
        ImageView one = findViewById(R.id.star_1);
        one.setOnClickListener(this);
        // Star one starts selected, matching the initial score of 1.
        one.setSelected(true);
        ImageView two = findViewById(R.id.star_2);
        two.setOnClickListener(this);
        ImageView three = findViewById(R.id.star_3);
        three.setOnClickListener(this);
        ImageView four = findViewById(R.id.star_4);
        four.setOnClickListener(this);
        ImageView five = findViewById(R.id.star_5);
        five.setOnClickListener(this);
        views[0] = one;
        views[1] = two;
        views[2] = three;
        views[3] = four;
        views[4] = five;
        flexbox = findViewById(R.id.items_box);
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.red));
        // The submit indicator stays hidden until showLoading, while the tag indicator runs until
        // the presenter answers.
        loadingView.hide();
        tagLoadingView = findViewById(R.id.items_loading_view);
        tagLoadingView.setIndicator("BallBeatIndicator");
        tagLoadingView.setIndicatorColor(getResources().getColor(R.color.red));
        tagLoadingView.show();
        presenter = new AppraisePresenter(this, this);
        loadAppraiseTags();
    }

    private void loadAppraiseTags() {
        presenter.loadAppraiseTags();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) finish();
        else if (v.getId() == R.id.star_1) onStartChange(1);
        else if (v.getId() == R.id.star_2) onStartChange(2);
        else if (v.getId() == R.id.star_3) onStartChange(3);
        else if (v.getId() == R.id.star_4) onStartChange(4);
        else if (v.getId() == R.id.star_5) onStartChange(5);
        else if (v.getId() == R.id.submit_btn) submit();
        else if (v.getId() == R.id.appraise_item_view) {//各项评价标签
            v.setSelected(!v.isSelected());
            tagIds.clear();
            for (TextView tag : itemViews) {
                if (tag.isSelected() && tag.getTag() != null)
                    tagIds.add(tag.getTag().toString());
            }
        }
    }

    @Override
    public void onLoadTagsSuccess(List<AppraiseTag> tags) {
        hideTagLoading();
        // A null list simply leaves the tag area empty; the inflater is created on first use and
        // reused afterwards.
        if (tags != null) {
            if (inflater == null) inflater = LayoutInflater.from(this);
            for (AppraiseTag tag : tags)
                itemViews.add(createTagView(tag));
        }
    }

    /**
     * Builds one chip 30 dp tall with 10 dp left and top margins. It stores the tag id as the view
     * tag so onClick can collect it, routes clicks back to this activity, and adds the chip to the
     * flexbox.
     */
    private TextView createTagView(AppraiseTag tag) {
        int h = Util.dip2px(this, 30);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, h);
        int value = Util.dip2px(this, 10);
        params.setMargins(value, value, 0, 0);
        // Inflated without a parent, so the layout params set next are the ones the flexbox uses
        // when the chip is added.
        TextView tagView = (TextView) inflater.inflate(R.layout.appraise_item_view, null, false);
        tagView.setLayoutParams(params);
        tagView.setText(tag.getName());
        tagView.setTag(tag.getId());
        tagView.setOnClickListener(this);
        flexbox.addView(tagView);
        return tagView;
    }

    @Override
    public void onLoadTagsFailed(int code, String msg) {
        hideTagLoading();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        // If the tags fail to load, the screen is left rather than showing a form with no tags.
        onBackPressed();
    }

    /**
     * Selects the stars whose index is below the score and clears the rest; for a score of 3,
     * indices 0 to 2 are selected and 3 and 4 cleared. The int is widened into the double field.
     */
    private void onStartChange(int source) {
        this.source = source;
        int index = 0;
        for (ImageView view : views) {
            if (index < source) view.setSelected(true);
            else view.setSelected(false);
            index++;
        }
    }


    //提交评价
    private final void submit() {
        // Sends the driver's user id, the order id, the current score and the selected tag ids.
        // showLoading then makes the submit button invisible, so it takes no more taps while the
        // request is pending.
        presenter.submitAppraise(worker.getUserId(), order.getId(), source, tagIds);
        showLoading();
    }

    @Override
    public void onSubmitSuccess() {
        hideLoading(true, "评价成功!");
        // RESULT_OK tells the caller the appraisal was accepted; the screen stays open until the
        // user taps the tip's action.
        setResult(RESULT_OK);
    }

    @Override
    public void onSubmitFailed(int code, String msg) {
        hideLoading(false, msg);
    }

    private void showLoading() {
        if (submitBtn.getVisibility() == View.VISIBLE) submitBtn.setVisibility(View.INVISIBLE);
        if (loadingView.getVisibility() != View.VISIBLE) loadingView.setVisibility(View.VISIBLE);
        loadingView.show();
    }

    private void hideTagLoading() {
        if (tagLoadingView.getVisibility() == View.VISIBLE)
            tagLoadingView.setVisibility(View.INVISIBLE);
        tagLoadingView.hide();
    }

    private void hideLoading(boolean success, String msg) {
        // The submit button comes back only on failure so the user can retry; after a success it
        // stays hidden.
        if (!success && submitBtn.getVisibility() != View.VISIBLE)
            submitBtn.setVisibility(View.VISIBLE);
        if (loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.INVISIBLE);
        loadingView.hide();
        boolean empty = TextUtils.isEmpty(msg);
        // An empty message shows no tip. On success the tip's action leaves the screen; on failure
        // no listener is passed, so the bar keeps its current action.
        if (!empty) {
            if (success) onOperateTip(msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            else onOperateTip(msg, null);
        }
    }

    protected void onOperateTip(String message, View.OnClickListener listener) {
        // The Snackbar is built once, anchored to the root view, styled, and reused, with its text
        // replaced on every call. It stays until its action is tapped, and tapping a Snackbar
        // action dismisses it, so the empty listener only closes the bar.
        if (tipBar == null) {
            tipBar = Snackbar.make(box, "msg", Snackbar.LENGTH_INDEFINITE);
            tipBar.setAction("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            View barView = tipBar.getView();
            barView.setBackgroundColor(getResources().getColor(R.color.main_color));
            TextView tipView = barView.findViewById(R.id.snackbar_text);
            tipView.setTextColor(getResources().getColor(R.color.white));
            tipBar.setActionTextColor(getResources().getColor(R.color.order_pro_selected));
        }
        // A listener that is given replaces the action; a null one leaves the earlier action in
        // place.
        if (listener != null)
            tipBar.setAction("知道了", listener);
        tipBar.setText(message);
        tipBar.show();
    }

    @Override
    protected void onDestroy() {
        for (ImageView view : this.views) view = null;
        itemViews.clear();
        super.onDestroy();
    }

}
