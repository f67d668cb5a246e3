/*
 * Shows the check form of an order that is in a partial or full take-back state and lets the user
 * confirm the take-back. onCreate reads the CheckOrder extra, works out mode from its status and
 * builds the screen. initUI then asks TakeBackPresenter for the form, and the presenter answers
 * through onLoadFormSuccess or onLoadFormFailed, which fill the mile picture, the file picture
 * strip and the check-item tree. The operate button calls takeBack, which submits through the
 * presenter and shows the submit spinner until onTakeBackSuccess or onTakeBackFailed hides it and
 * posts a Snackbar tip.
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
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.CheckItem;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.presenter.TakeBackPresenter;
import com.elvetor.boxunparking.presenter.view.TakeBackView;
import com.elvetor.boxunparking.uiview.adapter.CheckAlbumAdapter;
import com.elvetor.boxunparking.view.custom.tree.AndroidTreeView;
import com.elvetor.boxunparking.view.custom.tree.TreeNode;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class UITakeBack extends BaseActivity implements TakeBackView, View.OnClickListener,
        CheckAlbumAdapter.OnPicItemClickListener {
    /**
     * Intent extra keys: ORDER carries the Serializable CheckOrder in both directions (in from the
     * caller, back in the result), ONLY_SHOW asks for a read-only screen.
     */
    public final static String ORDER = "order";
    public final static String ONLY_SHOW = "only_show";
    private TextView tv_title;
    private View box, mileBox;
    private RelativeLayout treeBox;
    private Snackbar tipBar;
    private RecyclerView filePicListView;
    private Button operateBtn;
    private ImageView milePicView;
    /**
     * Root of the check-item tree, created once in initUI and refilled by createTree each time a
     * form arrives.
     */
    private TreeNode root = null;
    private CheckOrder order;
    private TakeBackPresenter presenter;
    private AVLoadingIndicatorView loading, submitLoading;
    private View loadingBox;
    private TextView countSecondView;
    /**
     * Backing list shared with filePicAdapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<String> filePics = new ArrayList<>();
    private CheckAlbumAdapter filePicAdapter;
    private List<TreeNode> rootNodes = new ArrayList<>();
    /**
     * Form mode passed to presenter.loadForm: 1 for the part statuses, 2 for the all statuses, and
     * 0 when the status matches neither pair.
     */
    private int mode;
    private RequestOptions options;
    private RequestManager manager;
    private String milePicture = null;
    private boolean isOnlyShow = false;
    /**
     * Copied from order.getAgentModel(); the value 1 hides the mile picture box.
     */
    private int checkMode = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order = (CheckOrder) getIntent().getSerializableExtra(ORDER);
        isOnlyShow = getIntent().getBooleanExtra(ONLY_SHOW, false);
        // Without an order nothing below can run, so the activity closes before any layout is set.
        if (order == null) {
            finish();
            return;
        }
        // Two separate ifs, so a status in neither pair leaves mode at its default of 0.
        if (order.getStatus() == CheckOrder.MemberState.BACKING_PART.code ||
                order.getStatus() == CheckOrder.MemberState.BACKED_PART.code)
            mode = 1;
        if (order.getStatus() == CheckOrder.MemberState.BACKING_ALL.code ||
                order.getStatus() == CheckOrder.MemberState.BACKED_ALL.code)
            mode = 2;
        checkMode = order.getAgentModel();
        // Slide transitions exist from API 21: the screen slides in from the right and leaves to
        // the left, each over 200 ms.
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
        LogUtils.d("支付状态：" + order.getPayStatus());
        LogUtils.d("交接状态：" + order.getConfirmType());
        LogUtils.d("订单状态：" + order.getStatus());
        setContentView(R.layout.ui_take_back);
        // Default Glide options for this screen: images load at half the target size, are fitted
        // to center and shown without a fade.
        options = new RequestOptions().sizeMultiplier(0.5f).fitCenter().dontAnimate();
        manager = Glide.with(this).applyDefaultRequestOptions(options);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.order_tack_back_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        box = findViewById(R.id.root_view);
        loadingBox = findViewById(R.id.loading_box);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.red));
        loading.show();
        treeBox = (RelativeLayout) findViewById(R.id.check_items_box);
        root = TreeNode.root();
        mileBox = findViewById(R.id.mile_pic_box);
        // With checkMode 1 the mile picture section is removed from the layout; its view is still
        // looked up and given a click listener below.
        if (checkMode == 1) mileBox.setVisibility(View.GONE);
        milePicView = (ImageView) findViewById(R.id.mile_pic);
        milePicView.setOnClickListener(this);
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
        presenter = new TakeBackPresenter(this, this);
        // The form loads asynchronously; the loading spinner shown above stays until createTree
        // hides it.
        presenter.loadForm(order.getId(), mode);
        // Picks the button label: read-only gets a close label, status 8 and 9 get their confirm
        // labels, and any other status turns the screen read-only so the button only goes back.
        if (isOnlyShow) operateBtn.setText("关闭");
        else if (order.getStatus() == 8) {
            operateBtn.setText("确认部份收车");
        } else if (order.getStatus() == 9) {
            operateBtn.setText("确认全部收车");
        } else isOnlyShow = true;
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
        // Each top-level CheckItem builds its own TreeNode subtree through createNode.
        for (CheckItem item : source.getChilds()) {
            rootNodes.add(item.createNode(getApplicationContext()));
        }
        if (root != null) {
            // With no children the previous tree view, if any, stays in treeBox.
            if (rootNodes.size() != 0) {
                root.addChildren(rootNodes);
                AndroidTreeView tree = new AndroidTreeView(getApplicationContext(), root);
                tree.setDefaultContainerStyle(R.style.TreeNodeStyleCustom);
                treeBox.removeAllViews();
                treeBox.addView(tree.getView());
            }
        }
        // Runs even when no tree was built, so the spinner never stays on after a successful load.
        loadingBox.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.INVISIBLE);
        loading.hide();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }
        // operate_btn either goes back in read-only mode or submits; mile_pic opens the stored
        // mile picture URL.
        if (v.getId() == R.id.operate_btn) {
            if (isOnlyShow) onBackPressed();
            else takeBack();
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
     * Maps the current status to the target code sent to the presenter: 8 submits BACKED_PART, 9
     * submits BACKED_ALL; any other status just goes back without a request.
     */
    private void takeBack() {
        if (order.getStatus() == 8) {
            presenter.takeBackCar(order.getId(), CheckOrder.MemberState.BACKED_PART.code);
            showSubmitView();
        } else if (order.getStatus() == 9) {
            presenter.takeBackCar(order.getId(), CheckOrder.MemberState.BACKED_ALL.code);
            showSubmitView();
        } else onBackPressed();
    }

    @Override
    public void onTakeBackSuccess(int whichDone) {
        // The callback may arrive after the user has left; touching views of a finishing activity
        // is skipped.
        if (isFinishing()) return;
        hideLoading(true, "收车确认成功!");
        Intent intent = new Intent();
        // The order is updated to the status reported by the presenter and handed back as the
        // result, so the caller gets the new state with RESULT_OK.
        order.setStatus(whichDone);
        intent.putExtra(ORDER, order);
        setResult(Activity.RESULT_OK, intent);
        // Only whichDone 12 opens UIOrderCompleteTip and closes this screen at once; any other
        // value leaves the screen open until the tip's action is pressed.
        if (whichDone == 12) {
            Intent doneInten = new Intent(this, UIOrderCompleteTip.class);
            doneInten.putExtra("show_order", order);
            if (Build.VERSION.SDK_INT >= 21)
                startActivity(doneInten, ActivityOptionsCompat.
                        makeSceneTransitionAnimation(this).toBundle());
            else startActivity(doneInten);
            onBackPressed();
        }
    }

    @Override
    public void onTakeBackFailed(int Code, String message) {
        // A failure brings the operate button back so the user can submit again.
        hideLoading(false, message);
    }

    @Override
    public void onLoadFormSuccess(CheckItem source, List<String> filePics, String milePic) {
        milePicture = milePic;
        manager.load(milePic).into(milePicView);
        this.filePics.clear();
        this.filePics.addAll(filePics);
        // Counter text is the loaded count over a fixed 3, e.g. two pictures give "2/3".
        countSecondView.setText(this.filePics.size() + "/3");
        filePicAdapter.notifyDataSetChanged();
        createTree(source);
    }

    @Override
    public void onLoadFormFailed(int Code, String errMsg) {
        Toast.makeText(this, "加载失败:" + errMsg, Toast.LENGTH_LONG).show();
        // A failed load leaves nothing to show, so the screen is closed after the toast.
        onBackPressed();
    }

    /**
     * Swaps the operate button for the submit spinner so the request cannot be sent twice while it
     * runs.
     */
    private void showSubmitView() {
        if (operateBtn.getVisibility() == View.VISIBLE)
            operateBtn.setVisibility(View.INVISIBLE);
        if (submitLoading.getVisibility() != View.VISIBLE)
            submitLoading.setVisibility(View.VISIBLE);
        submitLoading.show();
    }

    private void hideLoading(boolean success, String message) {
        // On success the button stays hidden; only a failure restores it.
        if (!success && operateBtn.getVisibility() != View.VISIBLE)
            operateBtn.setVisibility(View.VISIBLE);
        if (submitLoading.getVisibility() == View.VISIBLE)
            submitLoading.setVisibility(View.INVISIBLE);
        // An empty message shows no tip; on success the tip's action goes back, on failure it
        // keeps whichever action was set before.
        if (!TextUtils.isEmpty(message))
        {
            if(!success)
                onOperateTip(message, null);
            else onOperateTip(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        }
        submitLoading.hide();
    }

    protected void onOperateTip(String message, View.OnClickListener listener) {
        if (tipBar == null) {
            // The Snackbar is built and styled once, with an indefinite duration and a no-op
            // action, then reused for every later tip.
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
        // A null listener leaves the current action untouched.
        if (listener != null) tipBar.setAction("知道了", listener);
        tipBar.setText(message);
        tipBar.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
