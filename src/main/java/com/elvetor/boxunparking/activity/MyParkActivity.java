/*
 * Loads the user's private parking spaces once, in onCreate, from SHARE_PRIVATE_PARK, using the
 * stored user id. The adapter's edit callback opens ShareLotSettingActivity for a row and passes
 * its position as a string together with "name - address". The start and end times that screen
 * returns under result code 100 are written back into the same list bean, and the list is redrawn.
 * The activity and the adapter share one list, so a position stays valid across that round trip.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.ParkManagerAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.ParkManagerModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * My private spaces: each with its share window and state; a space's times are set on
 * ShareLotSettingActivity, and the adapter shares it or ends its sharing.
 */
public class MyParkActivity extends BaseActivity implements ParkManagerAdapter.onItemEditLotListener {
    /**
     * This one list instance is handed to the adapter and filled in place. The positions sent to
     * ShareLotSettingActivity index into it.
     */
    private final List<ParkManagerModel.ListBean> list = new ArrayList<>();
    private ParkManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_park);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_park_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ParkManagerAdapter(this, list);
        adapter.setOnItemEditLotListener(this);
        recyclerView.setAdapter(adapter);
        // A missing user id falls back to an empty string, which is still sent as the userId
        // parameter.
        String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
        OkHttpUtils.get().url(ConstantUtil.SHARE_PRIVATE_PARK).addParams("userId", userId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                    }

                    @Override
                    public void onResponse(String response) {
                        ParkManagerModel model = GsonUtils.jsonToBean(response, ParkManagerModel.class);
                        // "success" is compared from the literal's side, so a null state takes the
                        // else branch. That branch shows the server's message.
                        if ("success".equals(model.getState())) {
                            // Appends rather than replaces. The list is empty at this point
                            // because the request is made only in onCreate.
                            list.addAll(model.getList());
                            adapter.notifyData(list);
                        } else {
                            UIUtils.showToastSafe(model.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onItemEditLot(int position) {
        ParkManagerModel.ListBean bean = list.get(position);
        Intent intent = new Intent(this, ShareLotSettingActivity.class);
        // The position travels as a String and is parsed back with Integer.parseInt in
        // onActivityResult. For example, row 2 goes out as "2" and comes back as "2", which
        // selects list.get(2).
        intent.putExtra("position", String.valueOf(position));
        intent.putExtra("nameAddress", bean.getParkName() + " - " + bean.getParkingSpaceAddress());
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is acted on; the request code is not checked. Any other result,
        // such as leaving with back, leaves the list unchanged.
        if (resultCode == 100) {
            ParkManagerModel.ListBean bean = list.get(Integer.parseInt(data.getStringExtra("position")));
            bean.setEditStartTime(data.getStringExtra("editStartTime"));
            bean.setEditEndTime(data.getStringExtra("editEndTime"));
            adapter.notifyData(list);
        }
    }
}
