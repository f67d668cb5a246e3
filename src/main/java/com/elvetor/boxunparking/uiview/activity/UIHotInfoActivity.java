/*
 * Lists hot info items in a RecyclerView: onCreate wires the adapter to an empty list, then asks
 * HotInfoPresenter for data, which comes back through the HotInfoView callbacks. A success refills
 * the list, a failure shows the error as a toast, and a tapped item is sent to UIHotInfoDesc.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.HotInfo;
import com.elvetor.boxunparking.presenter.HotInfoPresenter;
import com.elvetor.boxunparking.presenter.view.HotInfoView;
import com.elvetor.boxunparking.uiview.adapter.HotInfoAdapter;
import com.elvetor.boxunparking.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * All hot info items ("more" on the home screen); an item opens its detail.
 */
public class UIHotInfoActivity extends BaseActivity implements View.OnClickListener, HotInfoView,
        HotInfoAdapter.OnItemHotInfoClickListener {
    /**
     * Passed to the adapter at creation; onHotInfoSuccess edits it in place and then notifies the
     * adapter.
     */
    private List<HotInfo> mHotInfos = new ArrayList<>();
    private HotInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_hot_info);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.hot_info_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        RecyclerView listView = (RecyclerView) findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotInfoAdapter(this, mHotInfos);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // Started only after the adapter field is set and attached, since the success callback
        // notifies it.
        new HotInfoPresenter(this, this).getHotInfo();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }
    }

    @Override
    public void onHotInfoSuccess(List<HotInfo> data) {
        mHotInfos.clear();
        // A null reply leaves the list empty rather than failing.
        if (data != null) {
            mHotInfos.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHotInfoFailed(int errCode, String errInfo) {
        Util.showToast(this, errInfo);
    }

    @Override
    public void onItemHotInfoClicked(HotInfo hotInfo) {
        if (hotInfo != null) {
            Intent intent = new Intent(this, UIHotInfoDesc.class);
            // The key "hot_info" must match what UIHotInfoDesc reads, and HotInfo goes in as a
            // Serializable extra.
            intent.putExtra("hot_info", hotInfo);
            super.openActivity(intent);
        }
    }
}
