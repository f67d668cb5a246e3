/*
 * Part of the stand-in for the app's server (see Backend): each user's coupons with their dates and
 * state (unused, used, expired by date), a coupon's details, the coupons usable for an order at a
 * station, and an order's price after its coupons.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Coupons {
    /** couponType of a coupon that takes discValue yuan off; any other type is a rate in tenths (8 = 80%). */
    public static final String AMOUNT = "金额优惠";
    /** Code the app reads as "no coupons at all" when an order asks for them. */
    static final int NONE = -5001;

    /** A coupon given to a user. Dates are "yyyy-MM-dd", the end day included. */
    public static class Coupon {
        public String couponId;
        public String code;
        public String couponName;
        public String couponType;
        public String activityType;
        public double discValue;
        public String startDate;
        public String endDate;
        public String usedDate;
        public String description;
        public String useMethod;
        public String useLimit;
        public boolean usable;
        transient String userId;
        /** Station where it may be used, or null for any. */
        public transient String stationId;
    }

    public final List<Coupon> coupons = new ArrayList<>();
    private int nextId = 5000;

    /** Gives the user a coupon valid from start to end (inclusive). */
    public Coupon give(String userId, String name, String type, double value, String start, String end) {
        Coupon coupon = new Coupon();
        coupon.couponId = String.valueOf(++nextId);
        coupon.code = "CP" + coupon.couponId;
        coupon.userId = userId;
        coupon.couponName = name;
        coupon.couponType = type;
        coupon.activityType = "审车优惠";
        coupon.discValue = value;
        coupon.startDate = start;
        coupon.endDate = end;
        coupon.description = "<p>" + name + "</p>";
        coupon.useMethod = "<p>预约审车下单时选用</p>";
        coupon.useLimit = "预约审车可用";
        coupons.add(coupon);
        return coupon;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static boolean expired(Coupon coupon) {
        return coupon.usedDate == null && coupon.endDate.compareTo(today()) < 0;
    }

    /** Unused, started and not expired. */
    static boolean valid(Coupon coupon) {
        return coupon.usedDate == null && !expired(coupon) && coupon.startDate.compareTo(today()) <= 0;
    }

    public Coupon byCode(String userId, String code) {
        for (Coupon coupon : coupons) {
            if (coupon.code.equals(code) && coupon.userId.equals(userId)) {
                return coupon;
            }
        }
        return null;
    }

    /** The money the codes take off an order of the given amount; null if a code can't be used there. */
    public BigDecimal discount(String userId, String stationId, String codes, BigDecimal amount) {
        BigDecimal off = BigDecimal.ZERO;
        for (String code : codes.split(",")) {
            Coupon coupon = byCode(userId, code.trim());
            if (coupon == null || !valid(coupon)
                    || (coupon.stationId != null && !coupon.stationId.equals(stationId))) {
                return null;
            }
            BigDecimal value = BigDecimal.valueOf(coupon.discValue);
            off = off.add(AMOUNT.equals(coupon.couponType) ? value
                    : amount.multiply(BigDecimal.TEN.subtract(value)).divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP));
        }
        return off.min(amount);
    }

    /** Marks the codes used now, when the order they price is paid. */
    public void use(String userId, String codes) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (String code : codes.split(",")) {
            Coupon coupon = byCode(userId, code.trim());
            if (coupon != null) {
                coupon.usedDate = now;
            }
        }
    }

    static void register(Backend backend) {
        final Coupons store = backend.store.coupons;

        backend.route("CPSI/parserule/coupon_used_query", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                List<Coupon> unused = new ArrayList<>(), used = new ArrayList<>(), outTime = new ArrayList<>();
                for (Coupon coupon : store.coupons) {
                    if (coupon.userId.equals(r.get("userId"))) {
                        coupon.usable = valid(coupon);
                        (coupon.usedDate != null ? used : expired(coupon) ? outTime : unused).add(coupon);
                    }
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                result.put("listDefault", unused);
                result.put("listUsed", used);
                result.put("listOutTime", outTime);
                return Backend.base(0, "ok", result);
            }
        });

        backend.route("CPSI/couponbase/querycoupondetail", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                for (Coupon coupon : store.coupons) {
                    if (coupon.couponId.equals(r.get("id"))) {
                        return Backend.base(0, "ok", coupon);
                    }
                }
                return Backend.base(-1, "优惠券不存在", null);
            }
        });

        backend.route("CPSI/parserule/coupon_able_to_use", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                List<Coupon> list = new ArrayList<>();
                for (Coupon coupon : store.coupons) {
                    if (coupon.userId.equals(r.get("userId")) && coupon.usedDate == null && !expired(coupon)) {
                        coupon.usable = valid(coupon)
                                && (coupon.stationId == null || coupon.stationId.equals(r.get("stationId")));
                        list.add(coupon);
                    }
                }
                if (list.isEmpty()) {
                    return Backend.base(NONE, "暂无可用优惠券", null);
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                result.put("couponInfoVos", list);
                return Backend.base(0, "ok", result);
            }
        });

        backend.route("apporder/order/carOwner/orderPromotionCode", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String money = r.get("orderMoney");
                if (money == null || r.get("codes") == null) {
                    return Backend.inspect(1, "订单金额或优惠券为空", null, 0);
                }
                BigDecimal amount = new BigDecimal(money);
                BigDecimal off = store.discount(r.get("userId"), r.get("stationId"), r.get("codes"), amount);
                if (off == null) {
                    return Backend.inspect(2, "优惠券不可用", null, 0);
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("realityMoney", amount.subtract(off).doubleValue());
                result.put("amount", amount.doubleValue());
                result.put("discountsMoney", off.doubleValue());
                result.put("orderId", r.get("orderId"));
                result.put("orderNo", r.get("orderNo"));
                return Backend.inspect(0, "ok", result, 1);
            }
        });
    }
}
