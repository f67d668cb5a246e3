/*
 * Shows the signed-in user's licence plates in a paged, pull-to-load list, and lets the user add,
 * edit, delete or set a default plate. When started with the action "check_action" it also works
 * as a picker: a chosen plate goes back to the caller as a one-item ArrayList<Auto> under
 * SELECTED_RESULT. LicenceManagerPresenter does the network work and reports back through the
 * LicenceManagerView callbacks. Those callbacks change the shared records list in place and then
 * redraw the adapter. Deletes and default switches show a blocking overlay from the request until
 * its success or failure callback.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.callback.OnDialogClickListener;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.AutoTypeModel;
import com.elvetor.boxunparking.model.LicenceManagerModel;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.model.entity.AutoType;
import com.elvetor.boxunparking.model.entity.event.OnAutoTypeEvent;
import com.elvetor.boxunparking.model.entity.event.OnLicenceSuccess;
import com.elvetor.boxunparking.presenter.LicenceManagerPresenter;
import com.elvetor.boxunparking.presenter.view.LicenceManagerView;
import com.elvetor.boxunparking.uiview.adapter.LicenceManagerAdapter;
import com.elvetor.boxunparking.uiview.dialog.LicenceManageDlg;
import com.elvetor.boxunparking.view.refreshview.OnLoadmoreListener;
import com.elvetor.boxunparking.view.refreshview.RefreshLayout;
import com.elvetor.boxunparking.view.refreshview.SmartRefreshLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 车牌管理页面
 */
public class UILicenceManager extends BaseActivity implements
        View.OnClickListener, LicenceManagerAdapter.OnLicenceOperateListener,
        LicenceManagerView, OnLoadmoreListener {
    /**
     * Intent extra key. Its value is always an ArrayList<Auto> holding exactly one plate, whether
     * it was picked, added or announced by an OnLicenceSuccess event.
     */
    public static final String SELECTED_RESULT = "select_result";
    private RecyclerView listView;
    private AVLoadingIndicatorView loadingView;
    private View emptyView;
    private TextView emptyMsgVew;
    private SmartRefreshLayout refreshLayout;
    private String defaultEmptyMsg;
    private View emptyIcon;
    private View emptyBox;

    /**
     * The adapter gets this same list instance in initUI, so it is only ever changed in place
     * (clear, addAll, remove, sort) and never reassigned; reassigning it would leave the adapter
     * showing a stale list.
     */
    private List<Auto> records = new ArrayList<>();
    private LicenceManagerAdapter adapter;
    private LicenceManagerPresenter presenter;
    private LicenceManageDlg manageDlg;
    private View operatingBox;
    private AVLoadingIndicatorView operatingView;
    private TextView tv_title;
    private TextView tv_operation;
    private View box;
    /**
     * True only when the launching intent's action is "check_action". It turns item taps into
     * selection and passes the same action on to the add/edit screen.
     */
    private boolean isCheckAction = false;
    public static final int ADD_REQUEST_CODE = 17;
    public static final int EDIT_REQUEST_CODE = 18;
    private Snackbar tipBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before loadAutoType below so that the resulting OnAutoTypeEvent can reach
        // this activity; onDestroy undoes this.
        EventBus.getDefault().register(this);
        // Window transitions exist only from API 21. The screen enters from the right edge and
        // returns toward the left, 200 ms each.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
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

        isCheckAction = TextUtils.equals(getIntent().getAction(), "check_action");
        setContentView(R.layout.ui_licence_manager);
        initUI();
        // Vehicle types are fetched only when the shared AutoType.LIST is still empty; when they
        // arrive, onAutoTypeEvent redraws the rows.
        if (AutoType.LIST.size() == 0) AutoTypeModel.getModel().loadAutoType();

        if (isCheckAction) {
            // Runs after initUI because the snackbar is anchored to box, which initUI looks up.
            onOperateTip();
        }
    }


    protected void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.license_manger_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_operation = (TextView) findViewById(R.id.tv_operation);
        tv_operation.setText(this.getResources().getString(R.string.license_manger_operation));
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setOnClickListener(this);

        box = findViewById(R.id.box);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnLoadmoreListener(this);

        // Inflated with no parent, so it has no layout params of its own; the MATCH_PARENT params
        // set just below make it fill the list area.
        emptyView = LayoutInflater.from(UILicenceManager.this).inflate(R.layout.check_list_empty_view, null, false);
        emptyIcon = emptyView.findViewById(R.id.check_empty_icon);
        defaultEmptyMsg = this.getString(R.string.default_empty_msg);
        emptyMsgVew = (TextView) emptyView.findViewById(R.id.check_empty_msg);
        emptyMsgVew.setText(defaultEmptyMsg);
        emptyBox = emptyView.findViewById(R.id.check_empty_box);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(lp);
        loadingView = (AVLoadingIndicatorView) emptyView.findViewById(R.id.check_loading_view);
        loadingView.setIndicator("BallBeatIndicator");
        loadingView.setIndicatorColor(getResources().getColor(R.color.black));
        // The spinner is already showing because queryLicences at the end of this method starts
        // the first load; onQueryLicence* hides it again.
        loadingView.show();

        listView = (RecyclerView) findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LicenceManagerAdapter(this, records);
        adapter.setEmptyView(emptyView);
        adapter.setListener(this);

        listView.setAdapter(adapter);
        // Must exist before queryLicences is called at the end of initUI.
        presenter = new LicenceManagerPresenter(this, this);

        operatingBox = findViewById(R.id.operating_box);
        operatingBox.setVisibility(View.INVISIBLE);
        operatingView = (AVLoadingIndicatorView) findViewById(R.id.operating_view);
        operatingView.setIndicator("BallBeatIndicator");
        operatingView.setIndicatorColor(getResources().getColor(R.color.black));
        operatingView.show();

        queryLicences();
    }

    /**
     * Handles an OnLicenceSuccess event posted on the main thread, whatever the value of
     * isCheckAction. It returns that plate to the caller in the same shape as a manual pick and
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCheckLicence(OnLicenceSuccess event) {
        Auto auto = event.getAuto();
        Intent data = new Intent();
        ArrayList<Auto> result = new ArrayList<>();
        result.add(auto);
        data.putExtra(SELECTED_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoTypeEvent(OnAutoTypeEvent event) {
        // 车辆类型
        for (Auto auto : records) {
            auto.getTypeTitle();
        }

        adapter.notifyDataSetChanged();
    }

    private void queryLicences() {
        presenter.queryLicences();
    }

    private void reload() {
        // The query is sent first, then the empty box is swapped for the spinner until a query
        // callback calls hideLoading.
        queryLicences();
        showLoading();
    }


    @Override
    public void onClick(View v) {
        // The three checks are independent. The empty icon only reaches this listener while
        // hideLoading has enabled it for retry.
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }

        if (v.getId() == R.id.tv_operation) {
            onAddLicence();
        }

        if (v.getId() == R.id.check_empty_icon) {
            reload();
        }
    }

    @Override
    public void onCarItemClicked(Auto auto) {
        // In picking mode only a plate with isEnableCheck true can be returned. onBackPressed is
        // used instead of finish, so the result is set first and the return transition plays.
        if (isCheckAction && auto.isEnableCheck()) {
            // 点击选择车牌
            Intent data = new Intent();
            ArrayList<Auto> result = new ArrayList<>();
            result.add(auto);
            data.putExtra(SELECTED_RESULT, result);
            setResult(RESULT_OK, data);
            onBackPressed();
        } else {
            if (isCheckAction && !auto.isEnableCheck()) {
                // 需要先编辑车辆类型
                Toast.makeText(this, "请先编辑完善车辆类型信息!", Toast.LENGTH_LONG).show();
            }
            // The dialog is built once and reused for every plate, with its width taken from the
            // application's stored screen width.
            if (manageDlg == null) {
                manageDlg = new LicenceManageDlg(this);
                WindowManager.LayoutParams p = manageDlg.getWindow().getAttributes();
                p.width = (int) MyApplication.getInstance().screenWidth;
                manageDlg.setListener(this);
            }
            manageDlg.show(auto);
        }

    }

    @Override
    public void onCarItemLongClicked(Auto auto) {
        // Same lazy dialog setup as a normal tap; a long press always opens the dialog, even in
        // picking mode.
        if (manageDlg == null) {
            manageDlg = new LicenceManageDlg(this);
            WindowManager.LayoutParams p = manageDlg.getWindow().getAttributes();
            p.width = (int) MyApplication.getInstance().screenWidth;
            manageDlg.setListener(this);
        }
        manageDlg.show(auto);
    }


    @Override
    public void onLicenceSwitchBind(Auto auto) {
        LogUtils.e("绑定车牌" + auto.getId());
        String oldDefaultId = null;
        // Finds the current default plate, which is the first record whose isBind is "1". If none
        // is bound, oldDefaultId stays null and goes to the presenter as null.
        for (Auto auto0 : records) {
            if (TextUtils.equals("1", auto0.getIsBind())) {
                // 旧的默认车辆
                oldDefaultId = auto0.getId();
                break;
            }
        }

        presenter.onSwitchLicence(oldDefaultId, auto.getId(), "1", auto.getCarNumber());
        // The overlay stays up until onLicenceSwitchSuccess or onLicenceSwitchFailed hides it.
        showOperating();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onLicenceEdit(Auto auto) {
        LogUtils.e("编辑车牌" + auto.getId());
        Intent intent = new Intent(this, UIAddEditLicence.class);
        if (isCheckAction) {
            intent.setAction("check_action");
        }
        // The plate goes to the edit screen under "operate_auto"; onActivityResult reads the
        // changed plate back under the same key.
        intent.putExtra("operate_auto", auto);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // If building the transition options or starting the activity throws, the exception is
            // only printed and no edit screen opens.
            try {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                startActivityForResult(intent, EDIT_REQUEST_CODE, options.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivityForResult(intent, EDIT_REQUEST_CODE);
        }
    }

    /**
     * Holds the plate id between onLicenceDel and the user's answer in the confirm dialog.
     * Cancelling leaves it set until the next delete request overwrites it.
     */
    private String delId = null;

    @Override
    public void onLicenceDel(String autoId) {
        delId = autoId;
        LogUtils.e("删除车牌" + delId);
        showDelOperate();
    }

    private void showDelOperate() {
        interactiveDialog("删除车牌", "是否确定删除车牌？", "确定", "取消", new OnDialogClickListener() {
            @Override
            public void onOk() {
                // The overlay appears only after confirmation and is cleared by
                // onLicenceDelSuccess or onLicenceDelFailed.
                presenter.onDelLicence(delId);
                showOperating();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @SuppressLint("RestrictedApi")
    private final void onAddLicence() {
        Intent intent = new Intent(this, UIAddEditLicence.class);
        if (isCheckAction) {
            intent.setAction("check_action");
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
                startActivityForResult(intent, ADD_REQUEST_CODE, options.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivityForResult(intent, ADD_REQUEST_CODE);
        }
    }

    @Override
    public void onQueryLicenceSuccess(List<Auto> autoList) {
        // A full query replaces the whole list. An empty result shows the empty box with its title
        // and arms the icon for tap-to-reload.
        records.clear();
        records.addAll(autoList);
        if (records.size() == 0) {
            hideLoading(true, true, getString(R.string.list_empty_title));
        } else {
            hideLoading(false, false, null);
        }

        adapter.notifyDataSetChanged();

        // Also ends the load-more state when onLoadmore falls back to a full query for short
        // lists.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onQueryLicenceFailed(int errorCode, String message) {
        // A failed query keeps any rows already shown. The server message and retry icon appear
        // only when there is nothing to show.
        if (records.size() == 0) {
            hideLoading(true, true, message);
        } else {
            hideLoading(false, false, null);
        }
        refreshLayout.finishLoadmore();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Pages hold 10 items. Both branches of the bitwise test choose the same call. Under 10
        // records (page 0) means a full re-query; otherwise page size/10 + 1 is requested. For
        // example, 25 records gives page 2, so page 3 is loaded; 20 records also requests page 3.
        int size = records.size();
        int page = size / 10;
        if ((size & 10) != 0) {
            if (page == 0) {
                presenter.queryLicences();
            } else {
                presenter.loadMoreLicences(page + 1);
            }
        } else {
            if (page == 0) {
                presenter.queryLicences();
            } else {
                presenter.loadMoreLicences(page + 1);
            }

        }
    }

    @Override
    public void onLoadMoreLicenceSuccess(List<Auto> autoList) {
        refreshLayout.finishLoadmore();
        onLoadMore(autoList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreLicenceFailed(int errorCode, String message) {
        refreshLayout.finishLoadmore();
    }

    // 分页加载更多，去除重复数据的加载。
    private void onLoadMore(List<Auto> autoList) {
        // The slice of the last partial or full page is copied into temp, but temp is not read
        // afterwards.
        List<Auto> temp = new ArrayList<>();
        try {
            int allCount = records.size();
            if (allCount < 10) {
                temp.addAll(records);
            } else {
                if (allCount % 10 == 0) {
                    temp.addAll(records.subList(allCount - 10, allCount));
                } else {
                    int page = allCount / 10;
                    temp.addAll(records.subList(page * 10, allCount));
                }
            }

            // 循环list，寻找相同的项并从autoList中去除
            for (Auto auto1 : records) {

                for (Auto auto2 : autoList) {
                    if (TextUtils.equals(auto1.getId(), auto2.getId())) {
                        autoList.remove(auto2);
                        break;
                    }
                }
            }

            records.addAll(autoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLicenceSwitchSuccess(String newDefaultId, String message) {
        hideOperating();
        // 设置新的默认车辆
        for (Auto auto : records) {
            if (TextUtils.equals(newDefaultId, auto.getId())) {
                auto.setIsBind("1");
            } else {
                auto.setIsBind("0");
            }
        }
        // 这里对车牌进行排序
        LicenceManagerModel.sort(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLicenceSwitchFailed(String newDefaultId, String message) {
        hideOperating();
        alert(message, null);
    }

    @Override
    public void onLicenceDelSuccess(String id) {
        hideOperating();
        for (Auto auto : records) {
            if (TextUtils.equals(auto.getId(), id)) {
                // The break stops the loop straight after removing, so the enhanced-for iterator
                // is never advanced over the changed list.
                records.remove(auto);
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLicenceDelFailed(String id, String message) {
        alert(message, null);
        hideOperating();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new plate is set as this screen's result but the screen stays open; reload fetches the
        // list again so the new plate appears.
        if (requestCode == UILicenceManager.ADD_REQUEST_CODE && resultCode == RESULT_OK) {
            Auto newAuto = (Auto) data.getSerializableExtra("operate_auto");
            Intent result = new Intent();
            ArrayList<Auto> rlist = new ArrayList<>();
            rlist.add(newAuto);
            result.putExtra(SELECTED_RESULT, rlist);
            setResult(RESULT_OK, result);
            // 刷新界面
            reload();
        }

        // An edit is merged locally with no network call. Only the fields copied below are taken
        // from the returned plate onto the record with the same id; if no record matches, nothing
        // changes.
        if (requestCode == UILicenceManager.EDIT_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null) return;
            Auto changedAuto = (Auto) data.getSerializableExtra("operate_auto");
            if (changedAuto == null) return;
            // 无需请求网络
            for (Auto auto : records) {
                if (TextUtils.equals(auto.getId(), changedAuto.getId())) {
                    // 其他修改字段
                    auto.setContactPerson(changedAuto.getContactPerson());
                    auto.setPhone(changedAuto.getPhone());
                    auto.setIsTaxi(changedAuto.getIsTaxi());
                    auto.setEnginePosition(changedAuto.getEnginePosition());
                    auto.setVehicletypeAttrId(changedAuto.getVehicletypeAttrId());
                    auto.setVehicleTypeId(changedAuto.getVehicleTypeId());
                    auto.setRegistDate(changedAuto.getRegistDate());
                    auto.setEngineNum(changedAuto.getEngineNum());
                    auto.setRecognitionCode(changedAuto.getRecognitionCode());
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showLoading() {
        // Hides the empty box and shows the spinner, the reverse of hideLoading.
        if (emptyBox.getVisibility() == View.VISIBLE) {
            emptyBox.setVisibility(View.INVISIBLE);
        }

        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        loadingView.show();
    }

    private void showOperating() {
        // Null-checked like hideOperating, although initUI always assigns operatingView.
        if (operatingBox.getVisibility() != View.VISIBLE) {
            operatingBox.setVisibility(View.VISIBLE);
        }
        if (operatingView != null) {
            operatingView.show();
        }
    }

    /**
     * isShowEmpty chooses empty box or list. isEnableFefresh makes a tap on the empty icon call
     * reload. A null or empty emptyMsg keeps the text already set, so after a failure message, a
     * later empty success replaces it with the list-empty title.
     */
    private void hideLoading(boolean isShowEmpty, boolean isEnableFefresh, String emptyMsg) {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        loadingView.hide();

        if (isShowEmpty) {
            if (emptyBox.getVisibility() != View.VISIBLE) {
                emptyBox.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyBox.getVisibility() == View.VISIBLE) {
                emptyBox.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(emptyMsg)) {
            emptyMsgVew.setText(emptyMsg);
        }

        if (isEnableFefresh) {
            emptyIcon.setOnClickListener(this);
        } else {
            emptyIcon.setOnClickListener(null);
        }


    }

    private void hideOperating() {
        if (operatingBox.getVisibility() == View.VISIBLE) {
            operatingBox.setVisibility(View.INVISIBLE);
        }
        if (operatingView != null) {
            operatingView.hide();
        }
    }

    /*-------------------------车牌管理的功能点提示--------------------------*/
    protected void onOperateTip() {
        // Built once and reused. It stays up until the user taps the action; the empty action
        // listener is enough for Snackbar to dismiss.
        if (tipBar == null) {
            // 功能点引导提示
            tipBar = Snackbar.make(box, "点击选择车牌，长按可以编辑车牌!", Snackbar.LENGTH_INDEFINITE);
            tipBar.setAction("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            View sbView = tipBar.getView();
            sbView.setBackgroundColor(getResources().getColor(R.color.main_color));
            //修改textView字体颜色
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(R.color.white));

            // 修改action颜色
            tipBar.setActionTextColor(getResources().getColor(R.color.order_pro_selected));
        }

        tipBar.show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so events are no longer delivered to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
