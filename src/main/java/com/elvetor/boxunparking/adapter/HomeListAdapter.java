/*
 * Lists nearby parking lots from MarkerModel.ListBean records, with an optional header row and an
 * optional empty-state row. getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder
 * share one layout rule: a header, when set, takes position 0 and shifts every data row down by
 * one, and the empty view appears only while the list is empty. Each data row shows the lot's
 * name, payment label, lot type, straight-line distance from the constructor's centre point,
 * remaining spaces and fee text. A tap on a row opens ParkInfoActivity for that lot.
 */
package com.elvetor.boxunparking.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.activity.ParkInfoActivity;
import com.elvetor.boxunparking.model.MarkerModel;
import com.elvetor.boxunparking.utils.UIUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder>{

    private Context context;
    private View headView;  //头部View
    private View emptyView;  //空View
    /**
     * The constructor replaces this with the caller's list by assignment, so later changes to that
     * list show up on the next refresh.
     */
    private List<MarkerModel.ListBean>  datas = new ArrayList<MarkerModel.ListBean>();

    private static final int HEAD = 1; // 头部
    private static final int NORMAL = 2; // 普通布局
    private static final int EMPTY = 3;  //空布局

    private LayoutInflater inflater;

    /**
     * 中心点的坐标
     */
    private double mCurrentLat = 0.0;
    /**
     * Together with mCurrentLat, this is set once by the constructor and used as the start point
     * of every row's distance.
     */
    private double mCurrentLon = 0.0;


    public HomeListAdapter(Context context, List<MarkerModel.ListBean> datas, double lat, double lon) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        mCurrentLat = lat;
        mCurrentLon = lon;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty types wrap the views given to setHeadView and setEmptyView directly, so
        // each of those View objects serves as a single row. Every other type inflates a new
        // item_near_park card as a TextViewHolder.
        return headView != null && viewType == HEAD ? new ViewHolder(headView) : emptyView != null && viewType == EMPTY ? new ViewHolder(emptyView) : new TextViewHolder(inflater.inflate(R.layout.item_near_park, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //头部或无数据时
        if (headView != null && position == 0)
            return;
        // With an empty view set and no data, the only non-header row is the empty view, and it
        // needs no binding.
        if (emptyView != null && datas != null && datas.size() == 0)
            return;

        // 有头部时数据下标需减去头部
        position = headView == null ? position : position - 1;
        //有数据时
        if (holder instanceof TextViewHolder) {
            // By this point position has been shifted past the header. With a header and three
            // lots, adapter positions 1 to 3 read datas indices 0 to 2.
            final MarkerModel.ListBean bean = datas.get(position);
            TextViewHolder contentHolder = (TextViewHolder) holder;
            contentHolder.tv_near_park_name.setText(bean.getParkname());  //停车场名字
            // Only the exact string "1" selects the online label and highlight colour; null or any
            // other value gives the cash label in the normal font colour. Both branches set the
            // colour because holders are recycled.
            if (bean.getShowStatus() != null && bean.getShowStatus().equals("1")) { //是否支持在线支付
                contentHolder.tv_pay_type.setText("在线支付");
                contentHolder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.home_car_bind_press_color));
            } else {
                contentHolder.tv_pay_type.setText("现金支付");
                contentHolder.tv_pay_type.setTextColor(UIUtils.getColor(R.color.font_color));
            }

            // Codes 1 to 6 map to fixed lot-type labels, while 7 and any unknown code share the
            // same fallback label. getParktype is dereferenced, so it must not be null.
            if (bean.getParktype().equals("1")) { //停车场类型
                contentHolder.tv_park_type.setText("机关");
            } else if (bean.getParktype().equals("2")) {
                contentHolder.tv_park_type.setText("医院");
            } else if (bean.getParktype().equals("3")) {
                contentHolder.tv_park_type.setText("CBD");
            } else if (bean.getParktype().equals("4")) {
                contentHolder.tv_park_type.setText("交通枢纽");
            } else if (bean.getParktype().equals("5")) {
                contentHolder.tv_park_type.setText("小区");
            } else if (bean.getParktype().equals("6")) {
                contentHolder.tv_park_type.setText("游乐场");
            } else if (bean.getParktype().equals("7")) {
                contentHolder.tv_park_type.setText("其他");
            } else {
                contentHolder.tv_park_type.setText("其他");
            }
            // distance is in metres. Below 1000 it is rounded half-up to two decimals with an m
            // suffix, so 523.456 becomes 523.46m. Otherwise it is divided by 1000 first, so 2345.6
            // becomes 2.35km. The result then fills the park_distance_tips format string.
            float distance = calculateDistance(mCurrentLat, mCurrentLon, bean.getLnglat());
            if (distance / 1000 < 1) {
                BigDecimal lastDistance = new BigDecimal(distance);
                float lastdistance = lastDistance.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                DecimalFormat decimalFormat = new DecimalFormat(".00");
                String p = decimalFormat.format(lastdistance);
                String tips = UIUtils.getResources().getString(R.string.park_distance_tips);
                String resultTips = String.format(tips, p + "m");
                contentHolder.tv_park_distance.setText(resultTips);
            } else {
                float lastDiatance = distance / 1000;
                BigDecimal lastDistance = new BigDecimal(lastDiatance);
                float lastdistance = lastDistance.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                DecimalFormat decimalFormat = new DecimalFormat(".00");
                String p = decimalFormat.format(lastdistance);
                String tips = UIUtils.getResources().getString(R.string.park_distance_tips);
                String resultTips = String.format(tips, p + "km");
                contentHolder.tv_park_distance.setText(resultTips);
            }

            contentHolder.tv_remaining_park_num.setText(bean.getRemainparknum());   //剩余停车数量

            /**
             * 处理收费规则
             */
            String feeScale = UIUtils.getResources().getString(R.string.park_fee_scale_tips);
            // Free time and price each fill their own resource format string, so the wording and
            // units live in the string resources.
            String feeScaleTips = String.format(feeScale, bean.getFreeTime());
            contentHolder.tv_park_price_tips.setText(feeScaleTips);
            String price = UIUtils.getResources().getString(R.string.park_fee_scale_price);
            String priceTips = String.format(price, bean.getPrice());
            contentHolder.tv_park_price.setText(priceTips);

            String lnglat = bean.getLnglat();
            int index = lnglat.indexOf(",");
            double  Endlat =Double.parseDouble(lnglat.substring(index+1,lnglat.length())); //纬度
            double Endlng =Double.parseDouble(lnglat.substring(0,index));  //经度


            /**
             * 点击该条目跳转到停车场详情页面
             */
            contentHolder.recyclerView.setOnClickListener(new OnItemClickListener(bean.getId()));
        }
    }

    @Override
    public int getItemCount() {
        // For an empty list, the count is one for each of the header and empty view that is set,
        // so between zero and two rows; with both set, the two rows are typed HEAD then EMPTY. For
        // a non-empty list, the count is its size plus one when a header is set.
        return datas != null && datas.size() == 0 ? (headView == null ? 0 : 1) + (emptyView == null ? 0 : 1) : headView == null ? datas.size() : datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header whenever one is set. Past that, an empty list with an empty
        // view gives EMPTY, and every other position gives NORMAL.
        return headView != null && position == 0 ? HEAD : emptyView != null && datas != null && datas.size() == 0 ? EMPTY : NORMAL;
    }

    /**
     * 给头布局绑定数据
     * @param headView
     */
    public void setHeadView(View headView) {
        // Only stores the view and sends no change notice, so rows already on screen are not
        // updated until the next data refresh.
        this.headView = headView;
    }

    /**
     * 给空布局绑定数据
     * @param emptyView
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }


    /**
     * Plain holder for the header and empty rows, which have no bound fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holder for a lot card; ButterKnife.bind fills its fields from the inflated item_near_park
     * view in the constructor.
     */
    class TextViewHolder extends ViewHolder {

        @Bind(R.id.tv_near_park_name)
        TextView tv_near_park_name;
        @Bind(R.id.tv_pay_type)
        TextView tv_pay_type;
        @Bind(R.id.tv_park_type)
        TextView tv_park_type;
        @Bind(R.id.tv_park_distance)
        TextView tv_park_distance;
        @Bind(R.id.tv_remaining_park_num)
        TextView tv_remaining_park_num;
        @Bind(R.id.tv_park_price_tips)
        TextView tv_park_price_tips;
        @Bind(R.id.tv_park_price)
        TextView tv_park_price;
        @Bind(R.id.cv_item)
        CardView recyclerView;


        TextViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Set on each card's root with the lot id captured at bind time, so a recycled card opens the
     * lot it currently shows.
     */
    class OnItemClickListener implements View.OnClickListener {

        private String id;

        public OnItemClickListener(String id) {
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            // Opens ParkInfoActivity from the adapter's context, passing the lot id under the
            // parkId extra key.
            Intent intent = new Intent(context, ParkInfoActivity.class);
            intent.putExtra("parkId",id);   // key 需要有哦
            context.startActivity(intent);
        }

    }


    /**
     * 根据起始点和终点，利用高德计算两点的距离
     * @param parkLocation
     * @return
     */
    public float calculateDistance(double mCurrentLat, double mCurrentLon, String parkLocation) {
        // AMapUtils.calculateLineDistance returns the straight-line distance in metres between
        // this centre point and the lot.
        LatLng startLocation = new LatLng(mCurrentLat,mCurrentLon);  //起点（目前停车中心点）
        // parkLocation must hold longitude, then a comma, then latitude. Without a comma, indexOf
        // gives -1 and substring(0, -1) throws, and a non-numeric part throws
        // NumberFormatException.
        int index = parkLocation.indexOf(",");
        double  Endlat =Double.parseDouble(parkLocation.substring(index+1,parkLocation.length())); //纬度
        double Endlng =Double.parseDouble(parkLocation.substring(0,index));  //经度
        LatLng endLocation = new LatLng(Endlat,Endlng);//终点
        float distance = AMapUtils.calculateLineDistance(startLocation,endLocation);
        return distance;
    }


}
