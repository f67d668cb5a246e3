/*
 * Marked deprecated. It reads the city, park name, address and coordinates from the Intent and the
 * stored user id, shows the park name, and prepares a vertical RecyclerView; onCreate sets no
 * adapter on it. The only action is the back button, which closes the screen behind a 1.5 second
 * click throttle.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.StressParkAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;

@Deprecated
public class SearchStressParkResultActivity extends BaseActivity {

    private String city, parkName, parkAddress, lat, lng, userId;
    private StressParkAdapter adapter;
    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first click always
     * passes the throttle.
     */
    private long localTime;
    @Bind(R.id.search_park_back)
    ImageView search_park_back;
    @Bind(R.id.tv_search_address)
    TextView tv_search_address;
    @Bind(R.id.ll_park_list)
    RelativeLayout ll_park_list;
    @Bind(R.id.rcv_park_list)
    RecyclerView rcv_park_list;
    @Bind(R.id.ll_no_park)
    LinearLayout ll_no_park;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_stress_park);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
        // Falls back to an empty string when no user id is stored.
        userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
        city = getIntent().getStringExtra("city");
        parkName = getIntent().getStringExtra("parkName");
        parkAddress = getIntent().getStringExtra("parkAddress");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        tv_search_address.setText(parkName);

        // Declares that item changes do not alter the RecyclerView's own size, letting it skip
        // re-measuring itself.
        rcv_park_list.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rcv_park_list.setLayoutManager(layoutManager);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick({R.id.search_park_back})
    public void onClick(View view) {
        // Clicks less than 1500 ms after the last accepted one are ignored, for example clicks at
        // 0 s and 1.2 s let only the first through; the timestamp is updated only for accepted
        // clicks.
        if (System.currentTimeMillis() - localTime >= 1500) {
            Intent intent = null;
            switch (view.getId()) {
                case R.id.search_park_back:
                    finish();
                    break;

            }
            if (intent != null) {
                startActivity(intent);
            }
            localTime = System.currentTimeMillis();
        }
    }
}
