/*
 * Shows one product service: its name with detection price, the prices of four inspection items
 * parsed from a JSON string, whether the halfway and whole-course charge boxes appear, and a
 * three-column grid of tags. The service arrives either as a serialized object in the intent or by
 * id through ReserveInspectPresenter.getProductService, whose success callback stores it and runs
 * productServiceLoad. productServiceLoad then requests the tag list, and the tag callback refills
 * the list the adapter already holds. Only the product and tag callbacks of ReserveInspectView do
 * anything; the service and station list callbacks are left empty.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.model.entity.InspectItems;
import com.elvetor.boxunparking.model.entity.InspectStation;
import com.elvetor.boxunparking.model.entity.ProductService;
import com.elvetor.boxunparking.model.entity.ProductServiceTag;
import com.elvetor.boxunparking.presenter.ReserveInspectPresenter;
import com.elvetor.boxunparking.presenter.view.ReserveInspectView;
import com.elvetor.boxunparking.uiview.adapter.ServiceTagAdapter;
import com.elvetor.boxunparking.utils.BigDecimalUtils;
import com.elvetor.boxunparking.utils.Util;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UIProductServiceDetailActivity extends BaseActivity implements View.OnClickListener,ReserveInspectView {

    /**
     * Used only to test the formatted prices in productServiceLoad before any text is set; the
     * text shown is built by BigDecimalUtils.toTwoString instead.
     */
    private final static DecimalFormat FORMAT = new DecimalFormat("#.##");

    /**
     * Read only when no ProductService object came with the intent; it is then sent to the
     * presenter to fetch the service.
     */
    private String productServiceId;

    /**
     * Set from the intent or later by onGetProductSuccess; productServiceLoad reads it without a
     * null check, so it must be set before that method runs.
     */
    private ProductService productService;

    private TextView tv_title;

    private TextView tv_securit_price;

    private TextView tv_tail_price;

    private TextView tv_comprehensive_price;

    private TextView tv_service_name;

    private TextView tv_setting_price;

    private RelativeLayout rl_securit_box;

    private RelativeLayout rl_tail_box;

    private RelativeLayout rl_comprehensive_box;

    private RelativeLayout rl_setting_box;

    private LinearLayout rl_all_box;

    private LinearLayout rl_half_box;

    private RecyclerView list_view;

    private ServiceTagAdapter adapter;

    /**
     * The same instance is handed to ServiceTagAdapter, so updates clear and refill it in place
     * rather than replacing it.
     */
    private List<ProductServiceTag> productServiceTags = new ArrayList<>();

    private ReserveInspectPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 on, the screen slides in from the right edge and leaves toward the left,
        // each in 200 ms.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);
            Slide returnSlide = new Slide();
            returnSlide.setMode(Slide.MODE_OUT);
            returnSlide.setSlideEdge(Gravity.LEFT);
            returnSlide.setDuration(200);
            getWindow().setReturnTransition(returnSlide);
        }
        setContentView(R.layout.activity_ui_product_service_detail);

        productService  = (ProductService) getIntent().getSerializableExtra("productService");
        productServiceId = getIntent().getStringExtra("productServiceId");

        // With neither extra present the screen toasts and finishes; finish() does not return, so
        // initUI still runs, but neither load branch fires.
        if(TextUtils.isEmpty(productServiceId)&&productService==null){
            Util.showToast(this,"产品服务不存在");
            finish();
        }
        initUI();
    }

    private void initUI(){
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.product_service_detail_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_service_name = (TextView) findViewById(R.id.tv_service_name);
        rl_securit_box = (RelativeLayout) findViewById(R.id.rl_securit_box);
        rl_tail_box = (RelativeLayout) findViewById(R.id.rl_tail_box);
        rl_comprehensive_box = (RelativeLayout) findViewById(R.id.rl_comprehensive_box);
        rl_setting_box = (RelativeLayout) findViewById(R.id.rl_setting_box);
        tv_securit_price = (TextView) findViewById(R.id.tv_securit_price);
        tv_tail_price = (TextView) findViewById(R.id.tv_tail_price);
        tv_comprehensive_price = (TextView) findViewById(R.id.tv_comprehensive_price);
        tv_setting_price = (TextView) findViewById(R.id.tv_setting_price);
        rl_all_box = (LinearLayout) findViewById(R.id.rl_all_box);
        rl_half_box = (LinearLayout) findViewById(R.id.rl_half_box);

        list_view = (RecyclerView) findViewById(R.id.list_view);
        // Tags are laid out three per row.
        list_view.setLayoutManager(new GridLayoutManager(this,3));
        adapter = new ServiceTagAdapter(this, productServiceTags);
        adapter.setHasStableIds(true);
        list_view.setAdapter(adapter);

        presenter = new ReserveInspectPresenter(this,this);
        // A passed object is shown at once and wins over the id; the id alone triggers an
        // asynchronous fetch that ends in onGetProductSuccess.
        if(productService!=null){
            productServiceLoad();
        }else if(!TextUtils.isEmpty(productServiceId)){
            presenter.getProductService(productServiceId);
        }

    }

    private void productServiceLoad(){
        // The title reads as the service name followed by the detection price in parentheses with
        // a ￥ sign; if the name is empty the title TextView keeps its layout text.
        if (!TextUtils.isEmpty(productService.getProductService()) && !TextUtils.isEmpty(FORMAT.format(productService.getDetectionPrice()))){
            tv_service_name.setText(productService.getProductService() +"(￥" + BigDecimalUtils.toTwoString(String.valueOf(productService.getDetectionPrice()),2) + ")");
        }

        // getItemsPrice holds JSON that Gson maps onto InspectItems; each of the four items may be
        // absent, and an absent item leaves its price TextView untouched.
        InspectItems inspectItems = new Gson().fromJson(productService.getItemsPrice(),InspectItems.class);
        if (inspectItems != null){
            if(inspectItems.getSecuritCheck() !=null && !TextUtils.isEmpty(FORMAT.format(inspectItems.getSecuritCheck().getPrice()))){
                tv_securit_price.setText("￥" + BigDecimalUtils.toTwoString(String.valueOf(inspectItems.getSecuritCheck().getPrice()),2));
            }
            if(inspectItems.getTailCheck() !=null && !TextUtils.isEmpty(FORMAT.format(inspectItems.getTailCheck().getPrice()))){
                tv_tail_price.setText("￥" + BigDecimalUtils.toTwoString(String.valueOf(inspectItems.getTailCheck().getPrice()),2));
            }
            if(inspectItems.getComprehensiveInspection() !=null && !TextUtils.isEmpty(FORMAT.format(inspectItems.getComprehensiveInspection().getPrice()))){
                tv_comprehensive_price.setText("￥" + BigDecimalUtils.toTwoString(String.valueOf(inspectItems.getComprehensiveInspection().getPrice()),2));
            }
            if(inspectItems.getSetting()!=null&& !TextUtils.isEmpty(FORMAT.format(inspectItems.getSetting().getPrice()))){
                tv_setting_price.setText("￥" + BigDecimalUtils.toTwoString(String.valueOf(inspectItems.getSetting().getPrice()),2));
            }
        }

        // A charge of exactly 0 hides its box with GONE so it takes no space; any other value,
        // including a negative one, shows it.
        if(productService.getHalfwayServiceCharge()!=0){
            rl_half_box.setVisibility(View.VISIBLE);
        }else{
            rl_half_box.setVisibility(View.GONE);
        }

        if(productService.getWholeCourseServiceCharge()!=0){
            rl_all_box.setVisibility(View.VISIBLE);
        }else{
            rl_all_box.setVisibility(View.GONE);
        }

        // Tags are looked up by the service's car tags, so they are fetched only after a service
        // has been loaded; the answer comes back in onGetProductTagListSuccess.
        presenter.getProductServiceTagList(productService.getCarTags());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        }
    }

    @Override
    public void onGetProductTagListSuccess(List<ProductServiceTag> data) {
        // A null list keeps whatever tags are on screen; a non-null list, even an empty one,
        // replaces them.
        if(data!=null){
            productServiceTags.clear();
            productServiceTags.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetProductTagListFailed(int code, String msg) {
        // A failed tag lookup only toasts; the service details already shown stay.
        Util.showToast(this,msg);
    }

    @Override
    public void onGetProductSuccess(ProductService productService) {
        // A null result keeps the screen unchanged and shows no message.
        if(productService!=null){
            this.productService = productService;
            productServiceLoad();
        }
    }

    @Override
    public void onGetProductFailed(int code, String msg) {
        Util.showToast(this,msg);
    }

    /**
     * The remaining ReserveInspectView callbacks are unused here and left empty.
     */
    @Override
    public void onRefreshServiceListSuccess(List<ProductService> data, long total) {

    }

    @Override
    public void onRefreshServiceListFailed(int code, String msg) {

    }

    @Override
    public void onLoadMoreServiceListSuccess(List<ProductService> data, long total) {

    }

    @Override
    public void onLoadMoreServiceListFailed(int code, String msg) {

    }

    @Override
    public void onRefreshStationListSuccess(List<InspectStation> data, long total) {

    }

    @Override
    public void onRefreshStationListFailed(int code, String msg) {

    }

    @Override
    public void onLoadMoreStationListSuccess(List<InspectStation> data, long total) {

    }

    @Override
    public void onLoadMoreStationListFailed(int code, String msg) {

    }
}
