/*
 * Each edit of the address box starts a new asynchronous AMap POI search, using the whole text as
 * the keyword. Each successful reply replaces the list of places the adapter shows. Tapping a row
 * sends back its coordinates, city and address with RESULT_OK and closes the screen.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.adapter.SearchGaodeAdapter;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.SearchRecordModel;
import com.elvetor.boxunparking.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the address of a public lot being registered (PublicParkActivity): the typed words are
 * searched among AMap's places, and the picked one goes back as "lnglat" ("lng,lat"), "CITY" and
 * "Address".
 */
public class ParkAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener,
        SearchGaodeAdapter.MyItemClickListener {
    /**
     * This list is shared with the adapter and refilled in place on every successful search.
     */
    private final List<PoiItem> places = new ArrayList<>();
    private SearchGaodeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_name);
        getSupportActionBar().hide();
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchGaodeAdapter(this, places);
        adapter.setItemClickListener(this);
        list.setAdapter(adapter);
        findViewById(R.id.pubpark_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((EditText) findViewById(R.id.detail_address_edt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box starts no search and leaves the previous results on screen.
                if (s.length() != 0) {
                    // A fresh PoiSearch is made per change. Each reply that arrives replaces the
                    // list, so what shows is whichever reply arrived last.
                    PoiSearch search = new PoiSearch(ParkAddressActivity.this, new PoiSearch.Query(s.toString(), "", ""));
                    search.setOnPoiSearchListener(ParkAddressActivity.this);
                    search.searchPOIAsyn();
                }
            }
        });
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // Only a success code with a non-null result replaces the list. Otherwise a toast is shown
        // and the earlier places stay.
        if (code == AMapException.CODE_AMAP_SUCCESS && result != null) {
            places.clear();
            places.addAll(result.getPois());
            adapter.notifyDataSetChanged();
        } else {
            UIUtils.showToastSafe("没有找到该地址对应的结果");
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }

    @Override
    public void onItemClick(PoiItem item, SearchRecordModel record) {
        Intent data = new Intent();
        // Longitude comes first. For example, lng 116.39 and lat 39.9 give "116.39,39.9".
        data.putExtra("lnglat", item.getLatLonPoint().getLongitude() + "," + item.getLatLonPoint().getLatitude());
        data.putExtra("CITY", item.getCityName());
        // Sends the place's snippet when it has one; when the snippet is empty, the place's title
        // is sent instead.
        data.putExtra("Address", TextUtils.isEmpty(item.getSnippet()) ? item.getTitle() : item.getSnippet());
        setResult(RESULT_OK, data);
        finish();
    }
}
