/*
 * Part of the stand-in for the app's server (see Backend): the older screens' parking requests
 * (legacy/<ConstantUtil name>) over the lots of Parking: merchants' parking coupons handed out by
 * QR code, the discount that hospital lots give to patients' cars, public lots registered by
 * users, which join the lots the map shows, lots found by name or around a point with their
 * details and pictures, each user's favourite lots, and the older home tab's banners. Replies are
 * {state "success"/"error", message, ...}.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OldParking {
    /** A merchant's parking coupon; its QR code carries its id, batch, merchant and value. */
    public static class MerchantCoupon {
        public String id;
        public String merchantCouponsId;
        public String merchantId;
        public String money;
        /** Account id of the user who claimed it, null while unclaimed. */
        public String owner;
    }

    /** A claimed hospital discount: a registration or admission number used once, for one car. */
    public static class HospitalDiscount {
        public String parkId;
        public String type;
        public String number;
        public String carNumber;
    }

    public static final Map<String, MerchantCoupon> coupons = new LinkedHashMap<>();
    /** Parking.Lot.parktype of a hospital's lot. */
    static final String HOSPITAL = "2";
    public static final List<HospitalDiscount> discounts = new ArrayList<>();
    /** Each user's favourite lots (ids of Parking's lots), by account id, in the order added. */
    public static final Map<String, List<String>> favourites = new LinkedHashMap<>();

    static void register(Backend backend) {
        final Store store = backend.store;
        seed();

        backend.route("legacy/showCoupon", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                MerchantCoupon coupon = coupons.get(String.valueOf(r.get("id")));
                if (coupon == null || !coupon.merchantCouponsId.equals(r.get("merchantCouponsId"))
                        || !coupon.merchantId.equals(r.get("merchantId"))) {
                    return LegacyAccounts.reply(false, "优惠券不存在");
                }
                if (coupon.owner != null) {
                    return LegacyAccounts.reply(false, "该优惠券已被领取");
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "ok");
                reply.put("id", coupon.id);
                reply.put("money", coupon.money);
                return reply;
            }
        });

        backend.route("legacy/updateCouponByRecipient", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                MerchantCoupon coupon = coupons.get(String.valueOf(r.get("id")));
                if (store.accounts.get(String.valueOf(r.get("userId"))) == null) {
                    return LegacyAccounts.reply(false, "请先登录");
                }
                if (coupon == null) {
                    return LegacyAccounts.reply(false, "优惠券不存在");
                }
                if (coupon.owner != null) {
                    return LegacyAccounts.reply(false, "该优惠券已被领取");
                }
                coupon.owner = r.get("userId");
                return LegacyAccounts.reply(true, "领取成功");
            }
        });

        // Hospital lots around a point: [{id, parkname}].
        backend.route("legacy/HOSPITAL_PARK_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                double lng, lat;
                try {
                    lng = Double.parseDouble(r.get("lng"));
                    lat = Double.parseDouble(r.get("lat"));
                } catch (RuntimeException e) {
                    return LegacyAccounts.reply(false, "位置参数错误");
                }
                List<Map<String, String>> found = new ArrayList<>();
                for (Parking.Lot lot : Parking.lots.values()) {
                    if (HOSPITAL.equals(lot.parktype)
                            && Parking.metres(lat, lng, lot.lat(), lot.lng()) <= Parking.AROUND_METRES) {
                        Map<String, String> park = new LinkedHashMap<>();
                        park.put("id", lot.id);
                        park.put("parkname", lot.parkname);
                        found.add(park);
                    }
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "ok");
                reply.put("list", found);
                return reply;
            }
        });

        // type "1" outpatient, "2" inpatient; each number gives its discount once.
        backend.route("legacy/HOSPITAL_DISCOUNTS_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String type = r.get("type"), number = r.get("number"), carNumber = r.get("carNumber");
                Parking.Lot lot = Parking.lots.get(String.valueOf(r.get("parkId")));
                if (lot == null || !HOSPITAL.equals(lot.parktype)) {
                    return LegacyAccounts.reply(false, "请选择医院停车场");
                }
                if (!"1".equals(type) && !"2".equals(type)) {
                    return LegacyAccounts.reply(false, "优惠类型错误");
                }
                if (number == null || number.isEmpty() || carNumber == null || carNumber.isEmpty()) {
                    return LegacyAccounts.reply(false, "请输入相关单号");
                }
                for (HospitalDiscount d : discounts) {
                    if (d.parkId.equals(r.get("parkId")) && d.number.equals(number)) {
                        return LegacyAccounts.reply(false, "该单号已使用");
                    }
                }
                HospitalDiscount d = new HospitalDiscount();
                d.parkId = r.get("parkId");
                d.type = type;
                d.number = number;
                d.carNumber = carNumber;
                discounts.add(d);
                return LegacyAccounts.reply(true, "优惠提交成功");
            }
        });

        // A public lot registered by a user (a JSON body): it joins the lots, not yet taking
        // reservations in the app.
        backend.route("legacy/SUBMIT_PUBLIC_PARKING_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                if (store.accounts.get(String.valueOf(r.get("userid"))) == null) {
                    return LegacyAccounts.reply(false, "请先登录");
                }
                String lnglat = r.get("lnglat"), parknum = r.get("parknum");
                if (lnglat == null || !lnglat.matches("-?[0-9.]+,-?[0-9.]+")) {
                    return LegacyAccounts.reply(false, "请选择停车场地址");
                }
                if (parknum == null || !parknum.matches("[1-9][0-9]*")) {
                    return LegacyAccounts.reply(false, "车位个数错误");
                }
                for (Parking.Lot lot : Parking.lots.values()) {
                    if (lot.parkname.equals(r.get("parkname")) && lot.lnglat.equals(lnglat)) {
                        return LegacyAccounts.reply(false, "该停车场已登记");
                    }
                }
                Parking.Lot lot = new Parking.Lot();
                lot.id = "R" + (Parking.lots.size() + 1);
                lot.parkname = r.get("parkname");
                lot.address = r.get("address");
                lot.lnglat = lnglat;
                lot.parknum = parknum;
                lot.remainparknum = parknum;
                lot.price = r.get("price");
                lot.contactphone = r.get("contactphone");
                lot.showStatus = "0";
                lot.parktype = "7";
                lot.publictype = r.get("publictype");
                Parking.lots.put(lot.id, lot);
                return LegacyAccounts.reply(true, "提交成功，感谢您的登记");
            }
        });

        // The older home tab's banners: the main home's banners.
        backend.route("legacy/HOME_CAROUSEL_FIGURE_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Map<String, Object> reply = LegacyAccounts.reply(true, "ok");
                reply.put("carouselList", store.banners);
                return reply;
            }
        });

        // Lots whose name holds the words searched for.
        backend.route("legacy/PARK_NAME_LIST_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String name = r.get("parkName") == null ? "" : r.get("parkName").trim();
                List<Parking.Lot> found = new ArrayList<>();
                for (Parking.Lot lot : Parking.lots.values()) {
                    if (!name.isEmpty() && lot.parkname.contains(name)) {
                        found.add(lot);
                    }
                }
                return lots(found);
            }
        });

        // Lots around a point, the nearest first.
        backend.route("legacy/AROUNDPARK_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                final double lng, lat;
                try {
                    lng = Double.parseDouble(r.get("lng"));
                    lat = Double.parseDouble(r.get("lat"));
                } catch (RuntimeException e) {
                    return LegacyAccounts.reply(false, "位置参数错误");
                }
                List<Parking.Lot> found = new ArrayList<>();
                for (Parking.Lot lot : Parking.lots.values()) {
                    if (Parking.metres(lat, lng, lot.lat(), lot.lng()) <= Parking.AROUND_METRES) {
                        found.add(lot);
                    }
                }
                found.sort((a, b) -> Double.compare(Parking.metres(lat, lng, a.lat(), a.lng()),
                        Parking.metres(lat, lng, b.lat(), b.lng())));
                return lots(found);
            }
        });

        backend.route("legacy/PARKID_PARK_INFO_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Parking.Lot lot = Parking.lots.get(String.valueOf(r.get("parkid")));
                if (lot == null) {
                    return LegacyAccounts.reply(false, "停车场不存在");
                }
                List<Parking.Lot> one = new ArrayList<>();
                one.add(lot);
                return lots(one);
            }
        });

        // A lot's pictures: [{url}], names among the server's files.
        backend.route("legacy/PARK_PICTURE_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Parking.Lot lot = Parking.lots.get(String.valueOf(r.get("parkId")));
                if (lot == null) {
                    return LegacyAccounts.reply(false, "停车场不存在");
                }
                List<Map<String, String>> pictures = new ArrayList<>();
                if (lot.url != null) {
                    Map<String, String> picture = new LinkedHashMap<>();
                    picture.put("url", lot.url);
                    picture.put("pic", lot.url);
                    pictures.add(picture);
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "ok");
                reply.put("list", pictures);
                return reply;
            }
        });

        // "success" when the lot is among the user's favourites, "error" when not.
        backend.route("legacy/IS_COLLECT_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                boolean in = favouritesOf(r.get("userId")).contains(r.get("parkId"));
                return LegacyAccounts.reply(in, in ? "已收藏" : "未收藏");
            }
        });

        backend.route("legacy/SET_COLLECT_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                if (store.accounts.get(String.valueOf(r.get("userId"))) == null) {
                    return LegacyAccounts.reply(false, "请先登录");
                }
                if (!Parking.lots.containsKey(String.valueOf(r.get("parkId")))) {
                    return LegacyAccounts.reply(false, "停车场不存在");
                }
                List<String> ids = favouritesOf(r.get("userId"));
                if (ids.contains(r.get("parkId"))) {
                    return LegacyAccounts.reply(false, "已收藏过该停车场");
                }
                ids.add(r.get("parkId"));
                return LegacyAccounts.reply(true, "收藏成功");
            }
        });

        backend.route("legacy/GET_ALL_COLLECT_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                if (store.accounts.get(String.valueOf(r.get("userId"))) == null) {
                    return LegacyAccounts.reply(false, "请先登录");
                }
                List<Map<String, String>> found = new ArrayList<>();
                for (String id : favouritesOf(r.get("userId"))) {
                    Parking.Lot lot = Parking.lots.get(id);
                    Map<String, String> favourite = new LinkedHashMap<>();
                    favourite.put("parkid", lot.id);
                    favourite.put("parkname", lot.parkname);
                    favourite.put("address", lot.address);
                    favourite.put("lnglat", lot.lnglat);
                    favourite.put("parknum", lot.parknum);
                    favourite.put("remainparknum", lot.remainparknum);
                    favourite.put("price", price(lot));
                    favourite.put("showStatus", lot.showStatus);
                    favourite.put("url", lot.url);
                    favourite.put("contactphone", lot.contactphone);
                    favourite.put("collectType", "1");
                    found.add(favourite);
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "ok");
                reply.put("favoriteList", found);
                return reply;
            }
        });

        backend.route("legacy/CANCEL_COLLECT_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                if (!favouritesOf(r.get("userId")).remove(r.get("parkId"))) {
                    return LegacyAccounts.reply(false, "该停车场不在收藏中");
                }
                return LegacyAccounts.reply(true, "已取消收藏");
            }
        });
    }

    private static Map<String, Object> lots(List<Parking.Lot> found) {
        Map<String, Object> reply = LegacyAccounts.reply(true, found.isEmpty() ? "附近没有找到停车场" : "ok");
        reply.put("list", older(found));
        return reply;
    }

    /** The lots as the older screens read them, with price(). */
    static List<JsonObject> older(List<Parking.Lot> lots) {
        List<JsonObject> list = new ArrayList<>();
        for (Parking.Lot lot : lots) {
            JsonObject json = Backend.GSON.toJsonTree(lot).getAsJsonObject();
            json.addProperty("price", price(lot));
            list.add(json);
        }
        return list;
    }

    /**
     * The hourly price as the older screens take it, a bare number of yuan ("5" for "5元/小时"):
     * they add the unit and compute with it.
     */
    static String price(Parking.Lot lot) {
        return lot.price == null ? null : Reservations.number(lot.price).toPlainString();
    }

    public static List<String> favouritesOf(String userId) {
        List<String> ids = favourites.get(userId);
        if (ids == null) {
            ids = new ArrayList<>();
            favourites.put(userId, ids);
        }
        return ids;
    }

    private static void coupon(String id, String batch, String merchant, String money) {
        MerchantCoupon coupon = new MerchantCoupon();
        coupon.id = id;
        coupon.merchantCouponsId = batch;
        coupon.merchantId = merchant;
        coupon.money = money;
        coupons.put(id, coupon);
    }

    /** What the server holds when it starts: a merchant's coupons, one hospital lot, the lots' kinds. */
    private static void seed() {
        for (int i = 1; i <= 5; i++) {
            coupon("C10" + i, "MC1", "M1", "10.00");
        }
        Parking.Lot lot = new Parking.Lot();
        lot.id = "H001";
        lot.parkname = "省人民医院停车场";
        lot.address = "贵阳市南明区中华南路83号";
        lot.lnglat = "106.713500,26.578300";
        lot.parknum = "120";
        lot.remainparknum = "20";
        lot.price = "5元/小时";
        lot.freeTime = "30分钟";
        lot.showStatus = "0";
        lot.url = "park1.png";
        lot.parktype = HOSPITAL;
        Parking.lots.put(lot.id, lot);
        // The kinds of the lots the main version's map shows.
        String[][] kinds = {{"P001", "7"}, {"P002", "7"}, {"P003", "3"}, {"P004", "4"}};
        for (String[] kind : kinds) {
            Parking.lots.get(kind[0]).parktype = kind[1];
        }
    }
}
