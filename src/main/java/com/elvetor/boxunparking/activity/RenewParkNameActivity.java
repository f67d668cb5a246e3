/*
 * Lets the user search park names by typing and return a chosen park to the calling screen. Every
 * non-empty edit of the address field posts the trimmed text to the park-name list endpoint. A
 * successful response refills mList, which the fuzzy adapter shows in the recycler view. Tapping a
 * row sends that park's id, name and monthly cost back through setResult with code 100 and closes
 * the screen. The views are filled in by ButterKnife.bind, so they must not be touched before that
 * call in onCreate.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.ParklFuzzyAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

public class RenewParkNameActivity extends BaseActivity {
    @Bind(R.id.pubpark_back)
    ImageView pubparkBack;

    @Bind(R.id.detail_address_edt)
    EditText detailAddressEdt;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Created on the first non-empty result and reused afterwards, so later searches refresh it
     * through notifyData instead of replacing it.
     */
    private ParklFuzzyAdapter adapter;

    /**
     * Holds the row last picked; it is read only to build the result intent.
     */
    private MarkerModel.ListBean currentBean;
    /**
     * The adapter is given this same list object, and each successful search clears and refills it
     * in place.
     */
    private List<MarkerModel.ListBean> mList=new ArrayList<MarkerModel.ListBean>();
    private int mRequestSeq;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_park_name);
        getSupportActionBar().hide();
        // Must follow setContentView, because binding looks up the views in the inflated layout.
        ButterKnife.bind(this);

        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);



        // Focus is requested so typing can start without a tap on the field.
        detailAddressEdt.setFocusable(true);
        detailAddressEdt.requestFocus();

        detailAddressEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field sends no request, so the last results stay listed.
                if (s.length() != 0) {
                     // Reads the field again rather than s, and trims it, so "  Park " and "Park"
                     // send the same query.
                     String parkName = detailAddressEdt.getText().toString().trim();
                     getServerParkName(parkName);


                }

            }


            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Posts parkName as the "parkName" form parameter, or only shows a toast when there is no
     * network. A progress dialog covers each request and is dismissed in both callbacks.
     */
    private void getServerParkName(final String parkName) {

        if (hasNetWork()) {
            showProgressDialog();

            String url = ConstantUtil.RENEW_PARK_NAME_LIST_URL;
            final int seq = ++mRequestSeq;
            OkHttpUtils
                    .post()//
                    .url(url)//
                    .addParams("parkName", parkName)
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), e.toString());
                            UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            Log.d(getPackageName(), response);
                            if (seq != mRequestSeq) {
                                return;
                            }
                            // A body that does not start with "{" is treated as non-JSON, and a
                            // toast is shown instead of sending the query again.
                            if (!response.startsWith("{")) {// not a JSON response
                                UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                            } else {
                                MarkerModel model = GsonUtils.jsonToBean(response, MarkerModel.class);
                                // Comparing against the literal only after the null check keeps a
                                // missing state from throwing. Any state other than "success"
                                // falls through to the message toast.
                                if (null != model.getState() && model.getState().equals("success")) {
                                    // An empty or missing list leaves the previous rows and their
                                    // visibility untouched.
                                    if (model.getList() != null && model.getList().size() > 0) {

                                        mRecyclerView.setVisibility(View.VISIBLE);

                                        // Clearing and adding in place keeps the list object the
                                        // adapter holds, so notifyData sees the new rows.
                                        if (mList.size() > 0)
                                            mList.clear();
                                        if (model.getList() != null) {
                                            mList.addAll(model.getList());
                                        }

                                        if (adapter != null) {
                                            adapter.notifyData(mList);
                                        } else {
                                            adapter = new ParklFuzzyAdapter(RenewParkNameActivity.this, mList);
                                            mRecyclerView.setAdapter(adapter);
                                        }

                                        // The listener is set again after every response,
                                        // replacing the earlier one.
                                        adapter.setItemClickListener(new ParklFuzzyAdapter.FuzzyItemClickListener() {

                                            @Override
                                            public void onItemClick(View view, int position) {
                                                // position indexes mList, the list the adapter
                                                // shows, so tapping the third row returns
                                                // mList.get(2).
                                                currentBean = mList.get(position);
                                                mRecyclerView.setVisibility(View.GONE);

                                                Intent intent = new Intent();
                                                intent.putExtra("parkId", currentBean.getId());
                                                intent.putExtra("parkName", currentBean.getParkname());
                                                intent.putExtra("monthCost", currentBean.getMonthCost());


                                                // The caller receives result code 100 with the three
                                                // extras. The back button finishes without setting
                                                // any result.
                                                setResult(100, intent);
                                                finish();

                                            }
                                        });
                                    }
                                } else {
                                    if (null != model.getMessage()) {
                                        UIUtils.showToastSafe(model.getMessage());
                                    }
                                }


                            }
                        }
                    });

        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }

    }



    @OnClick({R.id.pubpark_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pubpark_back:
                finish();
                break;
        }
    }

}
