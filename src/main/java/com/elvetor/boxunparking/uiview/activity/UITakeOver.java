/*
 * Shows the take-over check form of an order and lets the user confirm the take-over, or just view
 * it when ONLY_SHOW is set. onCreate reads the CheckOrder extra, and initUI builds the views and
 * asks TakeOverPresenter for the form in mode 2. The presenter calls back onLoadFormSuccess with
 * the mile picture, two picture lists and the check-item root, which fill two horizontal strips
 * and the tree. The operate button sends takeOver and shows the submit spinner until
 * onTakeOverSuccess or onTakeOverFailed hides it and posts a Snackbar tip.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.CheckItem;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.TakeOverPresenter;
import com.elvetor.boxunparking.presenter.view.TakeOverView;
import com.elvetor.boxunparking.uiview.adapter.CheckAlbumAdapter;
import com.elvetor.boxunparking.view.custom.tree.AndroidTreeView;
import com.elvetor.boxunparking.view.custom.tree.TreeNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class UITakeOver extends BaseActivity implements TakeOverView, View.OnClickListener, CheckAlbumAdapter.OnPicItemClickListener {
    /**
     * Intent extra keys: ORDER carries the Serializable CheckOrder in and back out as the result,
     * ONLY_SHOW makes the screen read-only.
     */
    public final static String ORDER = "order";
    public final static String ONLY_SHOW = "only_show";
    private TextView tv_title;
    private View box;
    private RelativeLayout treeBox;
    private Snackbar tipBar;
    private RecyclerView checkPicListView, filePicListView;
    private Button operateBtn;
    private ImageView milePicView;
    private TreeNode root = null;
    private AVLoadingIndicatorView loading, submitLoading;
    private View loadingBox, mileBox;
    private CheckOrder order;
    private CheckAlbumAdapter checkPicAdapter, filePicAdapter;
    private TakeOverPresenter presenter;
    private RequestOptions options;
    private RequestManager manager;
    private String milePicture;
    private TextView countFirstView, countSecondView;
    /**
     * Backing lists for checkPicAdapter and filePicAdapter; they are cleared and refilled in place
     * so the adapters keep the same list objects.
     */
    private List<String> checkPics = new ArrayList<>(), filePics = new ArrayList<>();
    private List<TreeNode> rootNodes = new ArrayList<>();
    /**
     * Read-only flag; when set, the title changes and the operate button only closes the screen.
     */
    private boolean isJustShow = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (CheckOrder) getIntent().getSerializableExtra(ORDER);
        // Nothing can load without an order, so the activity closes before the layout is set.
        if (order == null) {
            finish();
            return;
        }
        isJustShow = getIntent().getBooleanExtra(ONLY_SHOW, false);
        // From API 21 the window slides in from the right and out to the left, each over 200 ms.
        if (Build.VERSION.SDK_INT >= 21) {
            Slide enterSlide = new Slide();
            enterSlide.setSlideEdge(Gravity.RIGHT);
            enterSlide.setDuration(200);
            getWindow().setEnterTransition(enterSlide);
            Slide returnSlide = new Slide();
            returnSlide.setMode(Slide.MODE_OUT);
            returnSlide.setSlideEdge(Gravity.LEFT);
            returnSlide.setDuration(200);
            getWindow().setReturnTransition(returnSlide);
        }
        setContentView(R.layout.ui_take_over);
        // Default Glide options: half the target size, fit to center, no animation.
        options = new RequestOptions().sizeMultiplier(0.5f).fitCenter().dontAnimate();
        manager = Glide.with(this).applyDefaultRequestOptions(options);
        initUI();
    }

    private void initUI() {
        box = findViewById(R.id.root_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.order_tack_over_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        // Both the app return icon and the top bar back view are wired here, but onClick acts only
        // on top_bar_back among the two.
        findViewById(R.id.top_bar_back).setOnClickListener(this);
        loadingBox = findViewById(R.id.loading_box);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.red));
        loading.show();
        treeBox = (RelativeLayout) findViewById(R.id.check_items_box);
        root = TreeNode.root();
        mileBox = findViewById(R.id.mile_pic_box);
        // Agent model 1 removes the mile picture section from the layout.
        if (order.getAgentModel() == 1) {
            mileBox.setVisibility(View.GONE);
        }
        milePicView = (ImageView) findViewById(R.id.mile_pic);
        milePicView.setOnClickListener(this);
        countFirstView = (TextView) findViewById(R.id.count_first_view);
        checkPicListView = (RecyclerView) findViewById(R.id.check_list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        checkPicListView.setLayoutManager(layoutManager);
        checkPicAdapter = new CheckAlbumAdapter(UITakeOver.this, checkPics);
        checkPicAdapter.setListener(this);
        checkPicListView.setAdapter(checkPicAdapter);
        countSecondView = (TextView) findViewById(R.id.count_second_view);
        filePicListView = (RecyclerView) findViewById(R.id.file_list_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filePicListView.setLayoutManager(manager);
        filePicAdapter = new CheckAlbumAdapter(this, filePics);
        filePicAdapter.setListener(this);
        filePicListView.setAdapter(filePicAdapter);
        operateBtn = (Button) findViewById(R.id.operate_btn);
        operateBtn.setOnClickListener(this);
        submitLoading = (AVLoadingIndicatorView) findViewById(R.id.submit_loading_view);
        submitLoading.setIndicator("BallBeatIndicator");
        submitLoading.setIndicatorColor(getResources().getColor(R.color.red));
        submitLoading.hide();
        if (isJustShow) {
            tv_title.setText("接车信息");
            operateBtn.setText("关闭");
        }
        presenter = new TakeOverPresenter(this, this);
        // The form is always requested in mode 2; the loading spinner stays until createTree hides
        // it.
        presenter.loadForm(order.getId(), 2);
    }

    /**
     * 生成树节点
     */
    private void createTree(CheckItem source) {
        if (root != null) {
            for (TreeNode child : root.getChildren()) {
                root.deleteChild(child);
            }
            rootNodes.clear();
        }
        for (CheckItem item : source.getChilds()) {
            rootNodes.add(item.createNode(getApplicationContext()));
        }
        if (root != null) {
            // With no children the previous tree view, if any, is kept.
            if (rootNodes.size() != 0) {
                root.addChildren(rootNodes);
                AndroidTreeView tree = new AndroidTreeView(getApplicationContext(), root);
                tree.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                treeBox.removeAllViews();
                treeBox.addView(tree.getView());
            }
        }
        loadingBox.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.INVISIBLE);
        loading.hide();
    }


    @Override
    public void onClick(View v) {
        // operate_btn closes in read-only mode and submits otherwise; mile_pic opens the stored
        // mile picture.
        if (v.getId() == R.id.top_bar_back) onBackPressed();
        if (v.getId() == R.id.operate_btn) {
            if (isJustShow) onBackPressed();
            else takeOver();
        } else if (v.getId() == R.id.mile_pic) {
            onPicClicked(milePicture, milePicView);
        }
    }

    @Override
    public void onPicClicked(String picUrl, View picItem) {
        Intent intent = new Intent(this, UIImage.class);
        intent.putExtra("show_pic_url", picUrl);
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        picItem, ViewCompat.getTransitionName(picItem));
                startActivity(intent, optionsCompat.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * Sends the take-over for this order id and hides the button behind the spinner until the
     * presenter answers.
     */
    private final void takeOver() {
        presenter.takeOver(order.getId());
        showSubmitLoading();
    }

    @Override
    public void onLoadFormSuccess(CheckItem source, List<String> milePics, List<String> checkPics, List<String> filePics) {
        // Only the first mile picture, if any, is shown and opened on click.
        if (milePics != null && !milePics.isEmpty()) {
            milePicture = milePics.get(0);
            manager.load(milePics.get(0)).into(milePicView);
        }
        this.checkPics.clear();
        this.checkPics.addAll(checkPics);
        // Each counter is the loaded count over a fixed maximum, e.g. four check pictures give
        // "4/10" and two file pictures give "2/3".
        countFirstView.setText(checkPics.size() + "/10");
        checkPicAdapter.notifyDataSetChanged();
        this.filePics.clear();
        this.filePics.addAll(filePics);
        countSecondView.setText(this.filePics.size() + "/3");
        filePicAdapter.notifyDataSetChanged();
        createTree(source);
    }

    @Override
    public void onLoadFormFailed(int errCode, String errMsg) {
        // The error code and message are not shown; any failure shows the same toast and closes
        // the screen.
        Toast.makeText(this, "加载表单失败！", Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    @Override
    public void onTakeOverSuccess() {
        Intent intent = new Intent();
        // The status is set to 10 before the order goes back as the RESULT_OK extra, so the caller
        // sees the updated state; the screen stays open until the tip's action is pressed.
        order.setStatus(10);
        intent.putExtra(ORDER, order);
        setResult(Activity.RESULT_OK, intent);
        hideSubmitLoading(true, "确认交车成功!");
    }

    @Override
    public void onTakeOverFailed(int code, String message) {
        // A failure brings the operate button back so the take-over can be retried.
        hideSubmitLoading(false, message);
    }

    /**
     * Hides the operate button and shows the submit spinner so a second request cannot start while
     * one is running.
     */
    private void showSubmitLoading() {
        if (operateBtn.getVisibility() == View.VISIBLE)
            operateBtn.setVisibility(View.INVISIBLE);
        if (submitLoading.getVisibility() != View.VISIBLE)
            submitLoading.setVisibility(View.VISIBLE);
        submitLoading.show();
    }

    /**
     * On success the operate button stays hidden; the spinner is hidden in both cases.
     */
    private void hideSubmitLoading(boolean success, String message) {
        if (!success) {
            if (operateBtn.getVisibility() != View.VISIBLE) {
                operateBtn.setVisibility(View.VISIBLE);
            }
        }
        if (submitLoading.getVisibility() == View.VISIBLE)
            submitLoading.setVisibility(View.INVISIBLE);
        submitLoading.hide();
        // An empty message posts no tip; a success tip goes back on its action, a failure tip
        // keeps the action set before.
        if (!TextUtils.isEmpty(message)) {
            if (success)
                onOperateTip(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }); else onOperateTip(message, null);
        }
    }

    protected void onOperateTip(String message, View.OnClickListener listener) {
        // The Snackbar is made and styled once, indefinite and with a no-op action, then reused.
        if (tipBar == null) {
            tipBar = Snackbar.make(box, "msg", Snackbar.LENGTH_INDEFINITE)
                    .setAction("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            View v = tipBar.getView();
            v.setBackgroundColor(getResources().getColor(R.color.main_color));
            TextView view = (TextView) v.findViewById(R.id.snackbar_text);
            view.setTextColor(getResources().getColor(R.color.white));
            tipBar.setActionTextColor(getResources().getColor(R.color.order_pro_selected));
        }
        // A null listener keeps the current action.
        if (listener != null) tipBar.setAction("知道了", listener);
        tipBar.setText(message);
        tipBar.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
