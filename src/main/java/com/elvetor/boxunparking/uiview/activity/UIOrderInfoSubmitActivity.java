/*
 * Shows a vehicle-inspection order summary built from the CheckOrder passed in the launching
 * Intent, lets the user pick coupons and accept terms, and then submits the order. initUI fills
 * the views, works out the inspection, service-mode and insurance prices, and calls payMoney,
 * which recomputes the total and payable amounts and writes them back into the shared submitOrder;
 * it then starts a coupon query through CouponPresenter. Coupon choices come back through
 * onActivityResult, which triggers payCalculation, and the presenter callbacks fold the returned
 * discount into submitOrder through the same payMoney sequence. Submission checks the order
 * fields, calls SingleCheckPresenter, and on success opens the order manager screen with the
 * updated order and posts an OnOrderSubmitSuccess event.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.http.response.YearlyCheckResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.CheckStation;
import com.elvetor.boxunparking.model.entity.Coupon;
import com.elvetor.boxunparking.model.entity.InspectItems;
import com.elvetor.boxunparking.model.entity.event.OnOrderSubmitSuccess;
import com.elvetor.boxunparking.model.entity.result.CalculatePayResult;
import com.elvetor.boxunparking.model.entity.result.MemberOrderSubmitResult;
import com.elvetor.boxunparking.model.entity.result.OrderCouponResult;
import com.elvetor.boxunparking.model.entity.singleton.CheckOrder;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.CouponPresenter;
import com.elvetor.boxunparking.presenter.SingleCheckPresenter;
import com.elvetor.boxunparking.presenter.view.OrderCreatePayView;
import com.elvetor.boxunparking.presenter.view.SingleCheckView;
import com.elvetor.boxunparking.utils.BigDecimalUtils;
import com.elvetor.boxunparking.utils.Util;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for both presenters; only the coupon, price-calculation and order-submit
 * callbacks do any work, and the station, car-order and yearly-check callbacks are empty.
 */
public class UIOrderInfoSubmitActivity extends BaseActivity implements View.OnClickListener,OrderCreatePayView,
        SingleCheckView{

    /**
     * Request code for the coupon list screen; its result, the "selected_result" code list, is
     * handled in onActivityResult.
     */
    public final static int ORDER_REQUEST_COUPON_CODE = 0x101;
    private final static int REQUEST_TERMS_CODE = 0x102;//请求协议页面标识码
    /**
     * Keeps at most two decimals and drops trailing zeros, so 2500 metres shown as kilometres
     * gives 2.5 and gives "2.5Km".
     */
    private final static DecimalFormat FORMAT = new DecimalFormat("#.##");

    private TextView tv_title,tv_car_num,tv_user_name,tv_user_phone,tv_inspect_reserve_date,tv_inspect_reserve_pro_city,tv_inspect_reserve_address;
    private TextView tv_inspect_station_name,tv_inspect_station_distance,tv_inspect_service_name,tv_inspect_service_price;
    private TextView tv_inspect_service_mode_name,tv_inspect_service_mode_price,tv_inspect_insurance_service_name,tv_inspect_insurance_service_price;
    private TextView tv_total_price,tv_discount_price,tv_discount_tips,tv_pay_price,txtLastOrderPrice,txtLastOrder,tv_pay;
    private RelativeLayout open_coupon_list_link;
    private TextView checkTipView,checkResultView,countView,termsBox,termsLink,submit_order_btn;
    private AMapLocation currentLocation;//保存传递过来的当前位置
    private LinearLayout ll_insurance_box, coupon_view;
    private View line_insurance_box;
    /**
     * Replaced wholesale by the list returned from the coupon screen and joined into a comma
     * string by payCalculation.
     */
    private List<String> selectedCodes = new ArrayList<>();
    private CouponPresenter presenter;
    private AVLoadingIndicatorView loading;
    private CheckOrder submitOrder;
    private SingleCheckPresenter singleCheckPresenter;
    /**
     * True from the coupon query until either load callback; while true, selectMyCoupons refuses
     * to open the list.
     */
    private boolean isCouponLoading = false;
    /**
     * Set when a price calculation request is sent and cleared by both calculation callbacks.
     */
    private boolean isCalculating = false;
    /**
     * Cached coupons from the last successful load; passed to the coupon screen, and their
     * selected flags are reset and then re-marked from selectedCodes.
     */
    private ArrayList<Coupon> orderCoupons = new ArrayList<>();
    private String loadingLabel = "正在获取可用优惠券...";
    private String calculatingLabel = "正在计算优惠额度...";

    private int usableCount = 0;//可用优惠券数量
    /**
     * The three component prices are summed in orderMoney; each stays 0 when the order has no such
     * charge, e.g. half-way mode leaves insurancePrice at 0.
     */
    private double inspectPrice = 0;//检测服务费用
    private double insurancePrice = 0;//保险服务费用
    private double servicePrice = 0;//服务费用
    private double discountPrice = 0;//优惠金额
    /**
     * Set only when editing an earlier order whose status is not 1; payMoney then subtracts it
     * instead of the coupon discount.
     */
    private double lastOrderPrice = 0;//上个订单实付金额
    private double totalPrice = 0;//总金额
    /**
     * Derived by payMoney; it is clamped at 0 for new orders but may go negative for edited
     * orders, where it means a refund.
     */
    private double payPrice = 0;//支付金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 21 and above, the screen slides in from the right and leaves toward the left,
        // each over 200 ms.
        super.onCreate(savedInstanceState);
        //5.0 转场动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.RIGHT);
            slide.setDuration(200);
            getWindow().setEnterTransition(slide);

            Slide slideReturn = new Slide();
            slideReturn.setMode(Slide.MODE_OUT);
            slideReturn.setSlideEdge(Gravity.LEFT);
            slideReturn.setDuration(200);
            getWindow().setReturnTransition(slideReturn);
        }
        setContentView(R.layout.activity_ui_order_info_submit);
        // Both extras are read before initUI, which depends on submitOrder throughout.
        currentLocation = getIntent().getParcelableExtra("location");
        submitOrder = (CheckOrder) getIntent().getSerializableExtra("checkOrder");
        if (submitOrder == null) {
            //再次校验提交订单数据完整性
            Util.showToast(this,"下单数据丢失，请重新填入数据");
        }
        initUI();
    }
    /**
     * Binds views, copies submitOrder into them, derives the price fields, writes the initial
     * money values back into submitOrder, and finally starts the coupon query.
     */
    private void initUI() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.order_info_submit_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);

        tv_car_num = findViewById(R.id.tv_car_num);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_phone = findViewById(R.id.tv_user_phone);
        tv_inspect_reserve_date = findViewById(R.id.tv_inspect_reserve_date);
        tv_inspect_reserve_pro_city = findViewById(R.id.tv_inspect_reserve_pro_city);
        tv_inspect_reserve_address = findViewById(R.id.tv_inspect_reserve_address);
        
        tv_inspect_station_name = findViewById(R.id.tv_inspect_station_name);
        tv_inspect_station_distance = findViewById(R.id.tv_inspect_station_distance);
        tv_inspect_service_name = findViewById(R.id.tv_inspect_service_name);
        tv_inspect_service_price = findViewById(R.id.tv_inspect_service_price);

        tv_inspect_service_mode_name = findViewById(R.id.tv_inspect_service_mode_name);
        tv_inspect_service_mode_price = findViewById(R.id.tv_inspect_service_mode_price);
        tv_inspect_insurance_service_name = findViewById(R.id.tv_inspect_insurance_service_name);
        tv_inspect_insurance_service_price = findViewById(R.id.tv_inspect_insurance_service_price);
        ll_insurance_box = findViewById(R.id.ll_insurance_box);
        line_insurance_box = findViewById(R.id.line_insurance_box);

        open_coupon_list_link = findViewById(R.id.open_coupon_list_link);
        open_coupon_list_link.setOnClickListener(this);
        checkTipView = findViewById(R.id.check_tip_view);
        checkTipView.setOnClickListener(this);
        //优惠券优惠金额
        checkResultView = findViewById(R.id.result_amount_view);
        countView = findViewById(R.id.coupon_count_view);
        //总价
        tv_total_price = findViewById(R.id.tv_total_price);
        //优惠金额
        tv_discount_price = findViewById(R.id.tv_discount_price);
        tv_discount_tips = findViewById(R.id.tv_discount);
        //支付金额
        tv_pay_price = findViewById(R.id.tv_pay_price);
        tv_pay = findViewById(R.id.tv_pay);
        txtLastOrderPrice = findViewById(R.id.txtLastOrderPrice);
        txtLastOrder = findViewById(R.id.txtLastOrder);
        termsBox = findViewById(R.id.check_box);
        // The box and the link share one selected state that mirrors submitOrder's read-terms
        // flag; both start unselected.
        termsBox.setSelected(false);
        termsBox.setOnClickListener(this);
        termsLink = findViewById(R.id.terms_link_view);
        termsLink.setOnClickListener(this);
        termsLink.setSelected(false);

        submit_order_btn = findViewById(R.id.submit_order_btn);
        submit_order_btn.setOnClickListener(this);
        //loading
        loading = findViewById(R.id.loading_view);
        // The spinner stays hidden until showLoading runs on submit.
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.red));
        loading.hide();
        coupon_view = findViewById(R.id.coupon_view);
        // Each presenter gets this activity as both its context and its callback view.
        presenter = new CouponPresenter(this,this);
        singleCheckPresenter = new SingleCheckPresenter(this,this);
        //订单信息同步到视图
        if(submitOrder.getLastOrderId() != null){
            submit_order_btn.setText("确认修改");
        }
        if(submitOrder != null){
            if(!TextUtils.isEmpty(submitOrder.getLicenseCode()))
                tv_car_num.setText(submitOrder.getLicenseCode());
            if(!TextUtils.isEmpty(submitOrder.getContactPerson()))
                tv_user_name.setText(submitOrder.getContactPerson());
            if(!TextUtils.isEmpty(submitOrder.getPhone()))
                tv_user_phone.setText(submitOrder.getPhone());
            if(!TextUtils.isEmpty(submitOrder.getScheduleDate()))
                tv_inspect_reserve_date.setText(submitOrder.getScheduleDate().substring(0,10));
            if(!TextUtils.isEmpty(submitOrder.getReserveProCity()))
                tv_inspect_reserve_pro_city.setText(submitOrder.getReserveProCity());
            if(!TextUtils.isEmpty(submitOrder.getAddress()))
                tv_inspect_reserve_address.setText(submitOrder.getAddress());
            // Agent model 2 is whole-course agency, which carries a service charge and an
            // insurance item; any other value is treated as half-way agency.
            if(submitOrder.getAgentModel() == 2){
                //全程代办
                tv_inspect_service_mode_name.setText(getResources().getString(R.string.inspect_service_mode_all));
                // String.valueOf of a number is never empty, so only the non-zero test decides; a
                // zero charge leaves servicePrice at 0 and the price text unchanged.
                if(!TextUtils.isEmpty(String.valueOf(submitOrder.getmProductService().getWholeCourseServiceCharge())) && submitOrder.getmProductService().getWholeCourseServiceCharge() != 0) {
                    servicePrice = submitOrder.getmProductService().getWholeCourseServiceCharge();
                    tv_inspect_service_mode_price.setText(String.format("￥%s",BigDecimalUtils.toTwoString(String.valueOf(submitOrder.getmProductService().getWholeCourseServiceCharge()),2)));
                }
                //显示保险服务
                ll_insurance_box.setVisibility(View.VISIBLE);
                line_insurance_box.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                // The items price is a JSON string; its insurance entry supplies insurancePrice,
                // which stays 0 when the parse gives null, the entry is missing or the price is 0.
                InspectItems insurance = gson.fromJson(submitOrder.getmProductService().getItemsPrice(),InspectItems.class);

                if (insurance != null && insurance.getInsurance()!=null && !TextUtils.isEmpty(String.valueOf(insurance.getInsurance().getPrice())) && insurance.getInsurance().getPrice() !=0) {
                    insurancePrice = insurance.getInsurance().getPrice();
                    tv_inspect_insurance_service_price.setText(String.format("￥%s",BigDecimalUtils.toTwoString(String.valueOf(insurance.getInsurance().getPrice()),2)));
                }
            }else{
                tv_inspect_service_mode_name.setText(getResources().getString(R.string.inspect_service_mode_half));
                if(!TextUtils.isEmpty(String.valueOf(submitOrder.getmProductService().getHalfwayServiceCharge())) && submitOrder.getmProductService().getHalfwayServiceCharge() != 0) {
                    servicePrice =  submitOrder.getmProductService().getHalfwayServiceCharge();
                    tv_inspect_service_mode_price.setText(String.format("￥%s",BigDecimalUtils.toTwoString(String.valueOf(submitOrder.getmProductService().getHalfwayServiceCharge()),2)));
                }
                //隐藏保险服务
                ll_insurance_box.setVisibility(View.GONE);
                line_insurance_box.setVisibility(View.GONE);
            }
        }
        if(submitOrder.getStation() != null){
            String stationName = submitOrder.getStation().getName();
            if(!TextUtils.isEmpty(stationName))
                tv_inspect_station_name.setText(stationName);
            if(!TextUtils.isEmpty(submitOrder.getStation().getDistance())){
                // The distance string is read as metres: "800" shows "800m", "2500" shows "2.5Km",
                // and exactly 1000 still shows "1000m"; a non-numeric string makes Double.valueOf
                // throw.
                double distance = Double.valueOf(submitOrder.getStation().getDistance());
                String dis = distance > 1000 ? FORMAT.format(distance/1000)+"Km" : FORMAT.format(distance)+"m";
                tv_inspect_station_distance.setText(dis);
            }
        }
        if(submitOrder.getmProductService() != null){
            if(!TextUtils.isEmpty(submitOrder.getmProductService().getProductService()))
                tv_inspect_service_name.setText(submitOrder.getmProductService().getProductService());
            // Because String.valueOf never yields an empty string, the detection price is always
            // taken, including 0.
            if(!TextUtils.isEmpty(String.valueOf(submitOrder.getmProductService().getDetectionPrice()))){
                inspectPrice = submitOrder.getmProductService().getDetectionPrice();
                tv_inspect_service_price.setText(String.format("￥%s",BigDecimalUtils.toTwoString(String.valueOf(submitOrder.getmProductService().getDetectionPrice()),2)));
            }
        }
        //修改订单
        if(submitOrder.getLastOrderId() != null){
            // For an edited order whose status is not 1, the amount already paid is shown as a
            // deduction and kept in lastOrderPrice for payMoney.
            if(submitOrder.getStatus() !=1){
                if(!TextUtils.isEmpty(String.valueOf(submitOrder.getLastPracticalMoney()))){
                    txtLastOrderPrice.setVisibility(View.VISIBLE);
                    txtLastOrder.setVisibility(View.VISIBLE);
                    lastOrderPrice = submitOrder.getLastPracticalMoney().doubleValue();
                    txtLastOrderPrice.setText(String.format("-￥%s",BigDecimalUtils.toTwoString(String.valueOf(submitOrder.getLastPracticalMoney()),2)));
                }
            }
        }
        //修改订单-不可使用优惠卷
        if(submitOrder.getLastOrderId() != null){
            // Edited orders cannot use coupons, so the coupon row and discount lines are hidden;
            // the coupon query below still runs.
            coupon_view.setVisibility(View.GONE);
            tv_discount_price.setVisibility(View.GONE);
            tv_discount_tips.setVisibility(View.GONE);
        }
        // Money is written in a fixed order that recurs after each coupon change: first the
        // discount fields, then payMoney to refresh totalPrice and payPrice, then the paid and
        // total amounts, which would be stale if read before payMoney.
        submitOrder.setReduceCost(new BigDecimal(discountPrice));//优惠券优惠的金额
        submitOrder.setDiscountsMoney(new BigDecimal(discountPrice));//优惠卷的优惠金额
        payMoney();//支付金额处理
        submitOrder.setPracticalMoney(new BigDecimal(payPrice));//实付费用
        submitOrder.setOrderMoney(new BigDecimal(totalPrice));//总费用
        //加载优惠券
        presenter.queryOrderCoupons(submitOrder.getStationId());
        isCouponLoading = true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_box://协议勾选框
                onCheckBoxToggle();
                break;
            case R.id.check_tip_view://提示栏
                // showTipLink stores an Integer tag and hideTipView stores the string "-1";
                // toString followed by parseInt handles both, and -1 matches no case in
                // operateCheck, so the tap does nothing.
                if(v.getTag() != null){
                    int opCode = Integer.parseInt(v.getTag().toString());
                    LogUtils.d("标志码："+opCode);
                    /*
                    1查看优惠券
                    2要求重试加载优惠券
                    3要求重试价格计算
                     */
                    operateCheck(opCode);
                }
                break;
            case R.id.iv_app_return://返回按钮
                finish();
                break;
            case R.id.open_coupon_list_link://点击打开优惠券列表链接
                selectMyCoupons();
                break;
            case R.id.submit_order_btn:
                onSubmitOrder();//提交订单
                break;
            case R.id.terms_link_view://点击协议
                showTerms();
                break;
        }
    }

    /**
     * Code 1 opens the coupon list, code 2 reloads coupons and code 3 repeats the price
     * calculation with the current selectedCodes.
     */
    private void operateCheck(int opCode){
        switch (opCode){
            case 1:
                selectMyCoupons();
                break;
            case 2:
                // Tag -1 makes further taps do nothing while the reload is pending.
                showTipLink(-1,loadingLabel);
                presenter.queryOrderCoupons(submitOrder.getStationId());
                break;
            case 3:
                //价格计算失败，重试价格计算
                payCalculation();
                break;
        }
    }

    /**
     * Makes the tip visible and stores opCode as its tag, which decides what the next tap on it
     * does.
     */
    private void showTipLink(int opCode,String label){
        if(checkTipView != null && checkTipView.getVisibility() != View.VISIBLE)
            checkTipView.setVisibility(View.VISIBLE);
        checkTipView.setTag(opCode);
        checkTipView.setText(label);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the tip keeps its layout space; the "-1" tag disables
     * taps.
     */
    private void hideTipView(){
        if(checkTipView != null && checkTipView.getVisibility() == View.VISIBLE)
            checkTipView.setVisibility(View.INVISIBLE);
        checkTipView.setTag("-1");
        checkTipView.setText("");
    }

    /**
     * 优惠券价格计算
     */
    private void payCalculation(){
        // With no selected codes there is nothing to price, so no request is sent and the tip is
        // left as it is.
        if(selectedCodes == null || selectedCodes.size() == 0) return;
        if(checkTipView != null && checkTipView.getVisibility() == View.VISIBLE)
            checkTipView.setVisibility(View.INVISIBLE);
        // While the calculation runs, the tip shows the calculating label with tag -1, so tapping
        // it does nothing.
        showTipLink(-1,calculatingLabel);
        // Joins the codes with commas and removes the last one: ["A","B"] builds "A,B," and
        // becomes "A,B". The list is known to be non-empty here, so a comma always exists.
        StringBuffer sb = new StringBuffer();
        for(String code :selectedCodes){
            sb.append(code);
            sb.append(",");
        }
        sb.deleteCharAt(sb.lastIndexOf(","));
        submitOrder.setCodes(sb.toString());//优惠卷码
        isCalculating = true;
        //计算
        presenter.calculatePay(submitOrder);
    }

    /**
     * Disables the submit button and clears its text so the spinner shows in its place, which
     * stops a second submit while the request runs.
     */
    private void showLoading() {
        if (submit_order_btn != null) {
            submit_order_btn.setEnabled(false);
            submit_order_btn.setText("");
        }
        if (loading.getVisibility() != View.VISIBLE) {
            loading.setVisibility(View.VISIBLE);
        }
        loading.show();
    }

    /**
     * Re-enables the button after a failed submit and resets its label to the plain submit text.
     */
    private void hideLoading() {
        if (submit_order_btn != null) {
            submit_order_btn.setEnabled(true);
            submit_order_btn.setText("提交订单");
        }
        if (loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.INVISIBLE);
        }
        loading.hide();
    }

    /**
     * 选择框选择
     */
    private void onCheckBoxToggle(){
        if (termsBox != null) {
            if (termsBox.isSelected()) {
                termsBox.setSelected(false);
                termsLink.setSelected(false);
                submitOrder.setReadTerms(false);
            } else {
                //未读过协议则先打开协议
                if(!Me.info().isReadOrderTerms) {
                    showTerms();
                }else{
                    termsBox.setSelected(true);
                    termsLink.setSelected(true);
                    submitOrder.setReadTerms(true);
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private void showTerms(){
        //查看订单流程
        Intent intent = new Intent(this,UIOrderTerms.class);
        intent.putExtra("web_title","示例审车会员代审订单流程及协议");
        intent.putExtra("web_url",Http.ROOT + "agreement.html");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
            try {
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity());
                startActivityForResult(intent, REQUEST_TERMS_CODE, compat.toBundle());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            startActivityForResult(intent, REQUEST_TERMS_CODE);
        }

    }

    /**
     * 打开优惠券列表选择优惠券
     */
    @SuppressLint("RestrictedApi")
    private void selectMyCoupons(){
        // Returns silently while coupons are still loading or none were loaded, and shows a toast
        // when the order's pay status is 1.
        if(isCouponLoading) return;
        if(orderCoupons == null || orderCoupons.size() == 0)
            return;
        if(submitOrder.getPayStatus() ==1){
            Toast.makeText(this,"此单无法使用优惠券，请联系客服!",Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this,UIOrderCoupons.class);
        //把要显示的优惠券信息传入下个页面
        intent.putExtra("source_list",orderCoupons);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
            startActivityForResult(intent , ORDER_REQUEST_COUPON_CODE, optionsCompat.toBundle());
        } else {
            startActivityForResult(intent , ORDER_REQUEST_COUPON_CODE);
        }
    }

    /**
     * 提交订单
     */
    private final void onSubmitOrder(){
        // copyAutoField runs before the checks, so the checks see the values it copies. The checks
        // then run in order, and the first failure shows its message and stops the submit.
        submitOrder.copyAutoField();
        //参数判断
        //车牌号
        if(TextUtils.isEmpty(submitOrder.getLicenseCode()) || TextUtils.getTrimmedLength(submitOrder.getLicenseCode()) <7){
            Toast.makeText(this,"车牌号不合法!",Toast.LENGTH_LONG).show();
            return;
        }
        if(TextUtils.isEmpty(submitOrder.getScheduleDate())){
            alert("请填写取车时间",null);
            return;
        }
        if(TextUtils.isEmpty(submitOrder.getContactPerson())){
            alert("请填写联系人",null);
            return;
        }
        if(TextUtils.isEmpty(submitOrder.getPhone())){
            alert("请填写联系电话",null);
            return;
        }
        if(submitOrder.getAgentModel() == 0){
            alert("请确选择审车模式",null);
            return;
        }
        if(TextUtils.isEmpty(submitOrder.getStationId())){
            alert("抱歉,暂未开放服务!",null);
            return;
        }
        //定位是否成功
        if(submitOrder.getLatitude() == 0){
            alert("订单定位失败，无法提交!",null);
            return;
        }
        //是否已阅读协议
        if(!submitOrder.isReadTerms()){
            alert("请确定勾选已阅读流程",null);
            return;
        }
        //提交订单
        showLoading();
        singleCheckPresenter.onSubmitOrder(submitOrder);
        submitOrder.setRequesting(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ORDER_REQUEST_COUPON_CODE && resultCode == Activity.RESULT_OK) {
            //优惠券列表页面传递的选择券列表
            if (data == null) return;
            // All coupons are unselected first, so coupons dropped from the new list lose their
            // mark.
            selectedCodes = data.getStringArrayListExtra("selected_result");
            for (Coupon coupon : orderCoupons) {
                coupon.setSelected(false);
            }
            //未选择优惠券
            if (selectedCodes == null || selectedCodes.size() == 0) {
                //检查可用优惠券数量变化，因为在没有优惠券时，提示语会变化
                if (orderCoupons != null && orderCoupons.size() > 0) {
                    // Recounts usable coupons so the tip again shows how many can be chosen, with
                    // tag 1 so a tap reopens the list.
                    int n = 0;
                    for (Coupon coupon : orderCoupons) {
                        if (coupon.isUsable())
                            n++;
                    }
                    usableCount = n;
                    if (usableCount > 0) {
                        showTipLink(1, "共" + usableCount + "张优惠可选");
                    } else {
                        //优惠券不可用
                        showTipLink(1, "暂无可用优惠券");
                    }
                }
                // With no coupon chosen, the codes and discount are cleared and the money is
                // recomputed in the same order as in initUI.
                discountPrice = 0;
                submitOrder.setCodes(null);
                submitOrder.setReduceCost(new BigDecimal(discountPrice));//优惠券优惠的金额
                submitOrder.setDiscountsMoney(new BigDecimal(discountPrice));//优惠卷的优惠金额
                payMoney();//支付金额处理
                submitOrder.setPracticalMoney(new BigDecimal(payPrice));//实付费用
                submitOrder.setOrderMoney(new BigDecimal(totalPrice));//总费用
            } else {
                // Marks the first coupon whose code matches each selected code; codes with no
                // matching coupon are ignored.
                for (String code : selectedCodes) {
                    for (Coupon coupon : orderCoupons) {
                        if (TextUtils.equals(code, coupon.getCode())) {
                            coupon.setSelected(true);
                            break;
                        }
                    }
                }
                //计算
                payCalculation();
            }
            //重置优惠额度
            discountPrice = 0;
            tv_discount_price.setText((String.format("-￥%s",new BigDecimal(discountPrice).setScale(2, BigDecimal.ROUND_HALF_UP))));
        }
        //协议页面返回
        if (requestCode == REQUEST_TERMS_CODE && resultCode == Activity.RESULT_OK) {
            if(data == null) return;
            // Result 0 clears the remembered read flag and unticks the box, 1 stores it and ticks
            // the box, and the default -1 or any other value leaves everything unchanged.
            int code = data.getIntExtra("terms_result",-1);
            if(code == 0){
                //不再阅读
                Me.info().updateTermsCheck(false);
                termsLink.setSelected(false);
                termsBox.setSelected(false);
                submitOrder.setReadTerms(false);
            }else if(code == 1){
                Me.info().updateTermsCheck(true);
                termsLink.setSelected(true);
                termsBox.setSelected(true);
                submitOrder.setReadTerms(true);
            }
        }
    }

    /**
     * This empty callback and the five that follow exist only to satisfy SingleCheckView and have
     * no effect on this screen.
     */
    @Override
    public void onMatchStationsSuccess(List<CheckStation> stations, LatLng center) {

    }

    @Override
    public void onMatchStationsFailed(String trackId, String msg) {

    }

    @Override
    public void onCheckOrderByCarSuccess() {

    }

    @Override
    public void onCheckOrderByCarFailed(int code, String message) {

    }

    @Override
    public void onYearlyCheckSuccess(YearlyCheckResponse response) {

    }

    @Override
    public void onYearlyCheckFailed(String message, YearlyCheckResponse response) {

    }

    @Override
    public void onCalculatePaySuccess(CalculatePayResult response) {
        //已减
        checkResultView.setText(String.format("已减 %s",new BigDecimal(response.getDiscountsMoney()).setScale(2, BigDecimal.ROUND_HALF_UP)));
        // Shows how many codes were sent, e.g. "券x2" for two selected coupons.
        countView.setText(String.format("券x%d",selectedCodes.size()));
        isCalculating = false;
        hideTipView();
        //优惠金额
        discountPrice = (new BigDecimal(response.getDiscountsMoney())).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        //更新实际支付金额
        submitOrder.setOrderId(response.getOrderId());
        submitOrder.setOrderNo(response.getOrderNo());

        // Same write order as in initUI, so payMoney sees the new discount before the paid and
        // total amounts are stored.
        submitOrder.setReduceCost(new BigDecimal(discountPrice));//优惠券优惠的金额
        submitOrder.setDiscountsMoney(new BigDecimal(discountPrice));//优惠卷的优惠金额
        payMoney();//支付金额处理
        submitOrder.setPracticalMoney(new BigDecimal(payPrice));//实付费用
        submitOrder.setOrderMoney(new BigDecimal(totalPrice));//总费用
    }

    @Override
    public void onCalculatePayFailed(int code, String message) {
        isCalculating = false;
        //清除优惠卷费用
        showTipLink(3,"点击重试!");
        discountPrice = 0;//优惠券的抵扣
        tv_discount_price.setText((String.format("-￥%s", BigDecimalUtils.toTwoString(String.valueOf(discountPrice),2))));
        submitOrder.setCodes(null);
        submitOrder.setReduceCost(new BigDecimal(discountPrice));//优惠券优惠的金额
        submitOrder.setDiscountsMoney(new BigDecimal(discountPrice));//优惠卷的优惠金额
        payMoney();//支付金额处理
        submitOrder.setPracticalMoney(new BigDecimal(payPrice));//实付费用
        submitOrder.setOrderMoney(new BigDecimal(totalPrice));//总费用
    }

    @Override
    public void onLoadOrderCouponsSuccess(OrderCouponResult result) {
        isCouponLoading = false;
        orderCoupons.clear();
        if (result != null && result.getCouponInfoVos() != null && result.getCouponInfoVos().size() != 0) {
            orderCoupons.addAll(result.getCouponInfoVos());
            //对应优惠券数量
            int n = 0;
            for (Coupon coupon : orderCoupons) {
                if (coupon.isUsable())
                    n++;
            }
            usableCount = n;
            // Tag 1 is set even when no coupon is usable, so tapping still opens the list; only
            // the empty-result branch uses -1.
            if (usableCount > 0) {
                //如果没有选择优惠券，提示用户可选多少优惠券
                showTipLink(1, "共" + usableCount + "张优惠可选");
            } else {
                //暂无优惠券
                showTipLink(1, "暂无可用优惠券");
            }
        } else {
            //没有优惠券可用
            showTipLink(-1, "暂无可用优惠券");
        }
    }

    @Override
    public void onLoadOrderCouponsFailed(int code, String message) {
        isCouponLoading = false;
        if (code == -5001 || code == -5004) {
            //没有优惠券则显示对应UI
            showTipLink(-1, "暂无可用优惠券");
        } else {
            //获取有优惠券的加载失败
            showTipLink(2, "点击重试!");
        }
    }

    /**
     * 套餐金额
     */
    public void orderMoney(){
        totalPrice = new BigDecimal(inspectPrice).add(new BigDecimal(servicePrice)).add(new BigDecimal(insurancePrice)).doubleValue();
        tv_total_price.setText(String.format("￥%s",BigDecimalUtils.toTwoString(String.valueOf(totalPrice),2)));
    }

    /**
     * 支付金额
     *
     * 正常支付：全价 减  优惠金额 = 支付金额
     * 修改订单：全价 减  上个订单实付金额 = 支付金额
     */
    public void payMoney(){
        orderMoney();
        if (submitOrder.getLastPracticalMoney() == null) {
            tv_discount_price.setText(String.format(getApplicationContext().getString(R.string.price_unit), BigDecimalUtils.toTwoString(String.valueOf(discountPrice),2)));
            payPrice = (new BigDecimal(totalPrice).subtract(new BigDecimal(discountPrice))).doubleValue();
            if (payPrice < 0) payPrice = 0;
            tv_pay_price.setText(String.format(getApplicationContext().getString(R.string.price_unit), BigDecimalUtils.toTwoString(String.valueOf(payPrice),2)));
        } else {
            tv_discount_price.setText(String.format(getApplicationContext().getString(R.string.price_unit), BigDecimalUtils.toTwoString(String.valueOf(discountPrice),2)));
            payPrice = (new BigDecimal(totalPrice).subtract(new BigDecimal(lastOrderPrice))).doubleValue();
            if (payPrice < 0) {
                tv_pay.setText("差价退款:");
            } else if (payPrice == 0) {
                payPrice = 0;
            } else {
                tv_pay.setText("支付差价:");
            }
            tv_pay_price.setText(String.format(getApplicationContext().getString(R.string.price_unit), BigDecimalUtils.toTwoString(String.valueOf(payPrice),2)));
        }
    }

    @Override
    public void onOrderSubmitSuccess(MemberOrderSubmitResult result) {
        //更新订单
        LogUtils.e("提交成功:" + result.getId());
        //订单处理
        submitOrder.setId(result.getId());
        submitOrder.setOrderNo(result.getOrderNo());
        submitOrder.setAmount(result.getAmount());
        submitOrder.setStation(result.getStation());
        submitOrder.setPrePayAmount(result.getPrePayAmount());
        submitOrder.setCreateTime(result.getCreateTime());
        submitOrder.setRequesting(false);
        onOrderManager2();
    }

    @Override
    public void onOrderSubmitFailed(int code, String message) {
        submitOrder.setRequesting(false);
        alert(message,null);
        hideLoading();
    }

    /**
     * Sets pay status to 0 on the order passed to the manager screen, posts OnOrderSubmitSuccess
     * for any EventBus subscribers, and then closes this screen.
     */
    private final void onOrderManager2(){
        Intent intent2 = new Intent(this,UIMemberOrderManager.class);
        submitOrder.setPayStatus(0);
        intent2.putExtra("pre_pay_order",submitOrder);
        startActivity(intent2);
        //发送消息
        EventBus.getDefault().post(new OnOrderSubmitSuccess());
        if(this != null)
            finish();
    }
}
