/*
 * Holds one inspection-service order as a mutable bean: vehicle, station, contact, scheduling,
 * price and status data, set and read through plain accessors. It can be built empty or restored
 * from a Parcel, and the Parcel path reads back only a fixed subset of fields in a set order.
 * Integer status codes become display text through the MemberState table, via the static
 * stateTitle and stateAction lookups. toString renders the whole object, nulls included, as JSON
 * via Gson.
 */
package com.elvetor.boxunparking.model.entity.singleton;

import android.os.Parcel;

import com.elvetor.boxunparking.model.entity.AppraiseInfo;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.model.entity.InspectStation;
import com.elvetor.boxunparking.model.entity.ProductService;
import com.elvetor.boxunparking.model.entity.WorkerInfo;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CheckOrder implements Serializable {
    /**
     * Candidate values for orderSource, which itself starts at 0 and so matches neither constant
     * until it is set.
     */
    public static final int STATION_SERVICES = 1; // 检测站服务.
    public static final int NORMAL_SERVICES = 2; // 普通服务.
    private int orderSource = 0; // 订单来源.
    //预约时产品服务的地点
    private String reserveProCity;
    private String productServiceId;
    // 订单Id
    private String id;
    // 优惠券Id
    private String selectedCouponId;
    //订单编号
    private String orderNo;
    private String userId;
    // 车牌号.
    private String licenseCode;
    // 车辆类型Id.
    private int vehicleType;
    /**
     * vehicleTypeAttr is the value getTypeTitle passes on; vehicleTypeAttrId is a separate field
     * that getTypeTitle does not read.
     */
    private int vehicleTypeAttr;
    private int vehicleTypeAttrId;
    // 牌照日期.
    private String vehicleRegistDate;
    // 是否是出租车
    private int isTaxi;
    // 检测项Id列表.
    private List<String> stationItems;
    /**
     * Kept as an array beside the stationItems list of ids; the two are set independently and
     * nothing here keeps them the same length or order.
     */
    private String[] stationItemsName;
    // 检测名称.
    private String inspectionName;
    // 优检服务时间.
    private String inspectTime;
    // 优检服务地点
    private String inspectLocation;
    private int agentModel;
    // 支付类型(全款或预付款)
    @Deprecated
    private int confirmType;
    // 订单状态.
    private int status;
    // 支付状态（未付款或已付款）
    @Deprecated
    private int payStatus;
    // 联系人.
    private String contactPerson;
    private String phone;
    // 省.
    private String province;
    // 市.
    private String city;
    private String county;
    private String stationId;
    // 优检商家名称.
    private String placeName;
    // 服务时间.
    private String scheduleDate;
    // 服务地点.
    private String address;
    // 服务商家信息
    private InspectStation station;
    // 服务商家坐标
    private double longitude;
    private double latitude;
    /**
     * Held as text, unlike the numeric coordinates above it.
     */
    private String distance;
    private WorkerInfo driver;
    private AppraiseInfo appraise;
    /**
     * These two amounts are doubles, while the money fields further down use BigDecimal; the two
     * groups have separate accessors and are not converted into each other here.
     */
    private double prePayAmount; // 预付金额.
    private double amount; // 支付金额.
    private String memo; // 订单描述.
    private String createTime; //订单创建日期.
    private Auto auto;
    private boolean isReadTerms = false;
    //是否正在提交订单
    private boolean isRequesting = false;
    private int coverCharge;
    //产品服务名称
    private String productService;
    //服务简介
    private String productServiceDetail;

    /**
     * Distinct from id; both are plain strings with their own accessors and both are restored by
     * the Parcel constructor.
     */
    private String orderId;
    //使用的优惠码
    private String codes;
    //需付金额
    private BigDecimal orderMoney;
    //优惠金额
    private BigDecimal discountsMoney;
    //实付金额
    private BigDecimal practicalMoney;
    //原价
    private BigDecimal lastPracticalMoney;
    //减免费用
    private BigDecimal reduceCost;
    //是否改签
    private int isUpdate;
    private BigDecimal testItemMoney;
    //原订单编号
    private String lastOrderNo;

    private BigDecimal priceSpread;
    /**
     * The full ProductService object, separate from the productService name string;
     * getmProductService and setmProductService reach this one, not the string.
     */
    private ProductService mProductService;
    private String lastOrderId;

    /**
     * All fields keep their initial values: objects, strings and the BigDecimal amounts are null,
     * numbers 0 and flags false until set.
     */
    public CheckOrder() {
    }

    /**
     * Reads values in exactly this sequence, so it must match the order in which they were
     * written; reading one value in the wrong place shifts every later field. Booleans travel as a
     * byte where any nonzero value means true. Fields not read here keep their initial values:
     * station, driver, appraise, auto, mProductService, isUpdate, priceSpread and every BigDecimal
     * amount are null or 0 after this constructor.
     */
    protected CheckOrder(Parcel in) {
        orderSource = in.readInt();
        reserveProCity = in.readString();
        productServiceId = in.readString();
        id = in.readString();
        lastOrderId = in.readString();
        lastOrderNo = in.readString();
        orderNo = in.readString();
        userId = in.readString();
        licenseCode = in.readString();
        vehicleType = in.readInt();
        vehicleTypeAttr = in.readInt();
        vehicleTypeAttrId = in.readInt();
        vehicleRegistDate = in.readString();
        isTaxi = in.readInt();
        // The list and array come back as written by the matching Parcel writers; a null written
        // there is read back as null.
        stationItems = in.createStringArrayList();
        stationItemsName = in.createStringArray();
        inspectionName = in.readString();
        inspectTime = in.readString();
        inspectLocation = in.readString();
        agentModel = in.readInt();
        confirmType = in.readInt();
        status = in.readInt();
        payStatus = in.readInt();
        contactPerson = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        stationId = in.readString();
        placeName = in.readString();
        scheduleDate = in.readString();
        address = in.readString();
        // Coordinates sit between the address strings and the distance; any change to this
        // sequence has to be made on the writing side as well.
        longitude = in.readDouble();
        latitude = in.readDouble();
        distance = in.readString();
        prePayAmount = in.readDouble();
        amount = in.readDouble();
        memo = in.readString();
        createTime = in.readString();
        isReadTerms = in.readByte() != 0;
        isRequesting = in.readByte() != 0;
        selectedCouponId = in.readString();
        coverCharge = in.readInt();
        productService = in.readString();
        productServiceDetail = in.readString();
        orderId = in.readString();
        codes = in.readString();
    }

    public String getLastOrderNo() {
        return lastOrderNo;
    }

    public void setLastOrderNo(String lastOrderNo) {
        this.lastOrderNo = lastOrderNo;
    }

    public BigDecimal getPriceSpread() {
        return priceSpread;
    }

    public void setPriceSpread(BigDecimal priceSpread) {
        this.priceSpread = priceSpread;
    }

    public String getReserveProCity() {
        return reserveProCity;
    }

    public void setReserveProCity(String reserveProCity) {
        this.reserveProCity = reserveProCity;
    }

    public ProductService getmProductService() {
        return mProductService;
    }

    public void setmProductService(ProductService mProductService) {
        this.mProductService = mProductService;
    }

    public BigDecimal getPracticalMoney() {
        return practicalMoney;
    }

    public void setPracticalMoney(BigDecimal practicalMoney) {
        this.practicalMoney = practicalMoney;
    }

    public BigDecimal getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(BigDecimal orderMoney) {
        this.orderMoney = orderMoney;
    }

    public BigDecimal getDiscountsMoney() {
        return discountsMoney;
    }

    public void setDiscountsMoney(BigDecimal discountsMoney) {
        this.discountsMoney = discountsMoney;
    }

    public String getProductServiceId() {
        return productServiceId;
    }

    public void setProductServiceId(String productServiceId) {
        this.productServiceId = productServiceId;
    }

    public String getProductService() {
        return productService;
    }

    public void setProductService(String productService) {
        this.productService = productService;
    }

    public String getProductServiceDetail() {
        return productServiceDetail;
    }

    public void setProductServiceDetail(String productServiceDetail) {
        this.productServiceDetail = productServiceDetail;
    }

    public BigDecimal getTestItemMoney() {
        return testItemMoney;
    }

    public void setTestItemMoney(BigDecimal testItemMoney) {
        this.testItemMoney = testItemMoney;
    }

    public BigDecimal getLastPracticalMoney() {
        return lastPracticalMoney;
    }

    public void setLastPracticalMoney(BigDecimal lastPracticalMoney) {
        this.lastPracticalMoney = lastPracticalMoney;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public BigDecimal getReduceCost() {
        return reduceCost;
    }

    public void setReduceCost(BigDecimal reduceCost) {
        this.reduceCost = reduceCost;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLicenseCode() {
        return licenseCode;
    }

    public void setLicenseCode(String licenseCode) {
        this.licenseCode = licenseCode;
    }

    public int getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getVehicleTypeAttr() {
        return vehicleTypeAttr;
    }



    public void setVehicleTypeAttr(int vehicleTypeAttr) {
        this.vehicleTypeAttr = vehicleTypeAttr;
    }

    public int getVehicleTypeAttrId() {
        return vehicleTypeAttrId;
    }

    public void setVehicleTypeAttrId(int vehicleTypeAttrId) {
        this.vehicleTypeAttrId = vehicleTypeAttrId;
    }

    /**
     * Builds a throwaway Auto from vehicleType and vehicleTypeAttr, not vehicleTypeAttrId, and
     * returns whatever title Auto works out, so changes to the title rules belong in Auto.
     */
    public String getTypeTitle() {
        Auto auto = new Auto();
        auto.setVehicleTypeId(vehicleType);
        auto.setVehicletypeAttrId(vehicleTypeAttr);
        return auto.getTypeTitle();
    }

    public String getVehicleRegistDate() {
        return vehicleRegistDate;
    }

    public void setVehicleRegistDate(String vehicleRegistDate) {
        this.vehicleRegistDate = vehicleRegistDate;
    }

    public int getIsTaxi() {
        return isTaxi;
    }

    public void setIsTaxi(int isTaxi) {
        this.isTaxi = isTaxi;
    }

    public List<String> getStationItems() {
        return stationItems;
    }

    public void setStationItems(List<String> stationItems) {
        this.stationItems = stationItems;
    }

    public String[] getStationItemsName() {
        return stationItemsName;
    }

    public void setStationItemsName(String[] stationItemsName) {
        this.stationItemsName = stationItemsName;
    }

    public String getInspectionName() {
        return inspectionName;
    }

    public void setInspectionName(String inspectionName) {
        this.inspectionName = inspectionName;
    }

    public String getInspectTime() {
        return inspectTime;
    }

    public void setInspectTime(String inspectTime) {
        this.inspectTime = inspectTime;
    }

    public String getInspectLocation() {
        return inspectLocation;
    }

    public void setInspectLocation(String inspectLocation) {
        this.inspectLocation = inspectLocation;
    }

    public int getAgentModel() {
        return agentModel;
    }

    public void setAgentModel(int agentModel) {
        this.agentModel = agentModel;
    }

    /**
     * confirmType and payStatus are deprecated but still restored by the Parcel constructor and
     * still written out by toString.
     */
    @Deprecated
    public int getConfirmType() {
        return confirmType;
    }

    @Deprecated
    public void setConfirmType(int confirmType) {
        this.confirmType = confirmType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Deprecated
    public int getPayStatus() {
        return payStatus;
    }

    @Deprecated
    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getPrePayAmount() {
        return prePayAmount;
    }

    public void setPrePayAmount(double prePayAmount) {
        this.prePayAmount = prePayAmount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public InspectStation getStation() {
        return station;
    }

    public void setStation(InspectStation station) {
        this.station = station;
    }

    public WorkerInfo getDriver() {
        return driver;
    }

    public void setDriver(WorkerInfo driver) {
        this.driver = driver;
    }

    public AppraiseInfo getAppraise() {
        return appraise;
    }

    public void setAppraise(AppraiseInfo appraise) {
        this.appraise = appraise;
    }

    public Auto getAuto() {
        return auto;
    }

    public void setAuto(Auto auto) {
        this.auto = auto;
    }

    public boolean isReadTerms() {
        return isReadTerms;
    }

    public void setReadTerms(boolean readTerms) {
        isReadTerms = readTerms;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setRequesting(boolean requesting) {
        isRequesting = requesting;
    }

    public String getSelectedCouponId() {
        return selectedCouponId;
    }

    public void setSelectedCouponId(String selectedCouponId) {
        this.selectedCouponId = selectedCouponId;
    }

    public int getCoverCharge() {
        return coverCharge;
    }

    public void setCoverCharge(int coverCharge) {
        this.coverCharge = coverCharge;
    }


    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void copyAutoField() {
        Auto auto = this.auto;
    }

    public String getLastOrderId() {
        return lastOrderId;
    }

    public void setLastOrderId(String lastOrderId) {
        this.lastOrderId = lastOrderId;
    }

    /**
     * Maps each status code to a short title, an optional action label (null when no action
     * applies) and a description. Codes are not in declaration order: TAKEN is 10 yet sits between
     * TAKING (5) and CHECKING (6), and BACKED_PART (11) follows BACKING_ALL (9), so compare code
     * values, not ordinal(). Negative codes mark orders that have ended without normal completion.
     */
    public enum MemberState {
        CREATED(0, "未支付", "立即支付", "已下单未支付,可以取消或支付"),
        UNPAID(1, "未支付", "立即支付", "已下单未支付,可以取消或支付"),
        PAID(2, "待接车", null, "待接车,等待检测站接车"),
        MEETING(3, "待接车", null, "司机已抢单,等司机到达接车点及接车"),
        ARRIVED(4, "待接车", null, "司机到达接车点"),
        TAKING(5, "检车中", null, "司机已申请接车，待车主确认交车"),
        TAKEN(10, "检车中", null, "车主已确认交车，司机确认到站"),
        CHECKING(6, "检车中", null, "司机已确认到站，车辆送入审车站检测审核,待司机确认离站"),
        LEAVE(7, "检车中", null, "司机已确认离站，待司机确认还车"),
        BACKING_PART(8, "检车中", null, "司机已确认部份还车，待车主确认部分收车"),
        BACKING_ALL(9, "检车中", null, "司机已确认全部还车，待车主确认全部收车"),
        BACKED_PART(11, "检车中", null, "车主已确认部分收车，待司机确认全部还车"),
        BACKED_ALL(12, "已完成", "去评价", "车主已确认全部收车，订单待结算，待车主选择评价"),
        CANCEL(-1, "已取消", null, "(车主)已取消"),
        DELETE(-2, "已取消", null, "(客服)已取消"),
        REVOKE_PAY(-3, "已退款", null, "财务已退款"),
        EXCEPTION(-4, "已终止", null, "客服已异常结束订单"),
        EDIT(-5, "已改签", null, "客服已异常结束订单");
        public String title;
        public String action;
        public String description;
        /**
         * The value carried in an order's status field; it is what stateTitle and stateAction
         * match on.
         */
        public int code;

        MemberState(int code, String title, String action, String description) {
            this.code = code;
            this.title = title;
            this.action = action;
            this.description = description;
        }
    }

    /**
     * Linear scan over every state, returning the title of the one whose code equals the argument.
     * Example: 10 matches TAKEN and yields "检车中"; 0 and 1 both give "未支付" because CREATED and
     * UNPAID share a title; an unlisted code such as 99 yields "unknown".
     */
    public static String stateTitle(int code) {
        for (MemberState state : MemberState.values()) {
            if (code == state.code) {
                return state.title;
            }
        }
        return "unknown";
    }

    /**
     * Same scan as stateTitle but returns the action label. Callers must tell three outcomes
     * apart: a label such as "去评价" for 12, null for a listed state with no action such as 2
     * (PAID), and "doNothing" only for a code that matches no state.
     */
    public static String stateAction(int code) {
        for (MemberState state : MemberState.values()) {
            if (code == state.code) {
                return state.action;
            }
        }
        return "doNothing";
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call; serializeNulls writes unset fields as null instead of
        // dropping them, and nested objects such as station, driver and auto are serialised in
        // full. The static constants are skipped by Gson's defaults.
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }
}
