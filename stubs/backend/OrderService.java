/*
 * Part of the stand-in for the app's server (see Backend): paying an inspection order (from the
 * wallet with the pay token, or by ordering a WeChat Pay or Alipay payment), the car's hand-over
 * report and its confirmation, the part and whole return and their confirmation, the completion
 * summary with its gift coupon and ads, and the owner's rating of the driver. The driver's own
 * app is not rebuilt: driverTakes and driverReturns are its steps, which only the tests send. The
 * pay services' part is not rebuilt either: an Alipay or WeChat Pay order stays unpaid here.
 */
package backend;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class OrderService {
    /** Order states past payment, as the app's CheckOrder.MemberState numbers them. */
    public static final int TAKING = 5, TAKEN = 10, CHECKING = 6, BACKING_PART = 8, BACKING_ALL = 9, BACKED_PART = 11;

    /** The driver who took an order; fields are those of the app's WorkerInfo. */
    public static class Driver {
        public String id;
        public String userId;
        public String name;
        public String phone;
        public String photo;
    }

    /** The owner's rating of an order's service. */
    public static class Appraise {
        public String id;
        public double source;
        public List<String> tags;
    }

    /** A check item of the hand-over report; type 1 and 2 items are handed back, others stay. */
    public static class CheckItem {
        public String id;
        public String parentId;
        public String name;
        public int level;
        public int type;
        public List<CheckItem> childs = new ArrayList<>();

        CheckItem(String id, String parentId, String name, int level, int type, CheckItem... childs) {
            this.id = id;
            this.parentId = parentId;
            this.name = name;
            this.level = level;
            this.type = type;
            this.childs.addAll(Arrays.asList(childs));
        }
    }

    /** What the driver reported at the hand-over and at each return of one order. */
    static class Service {
        List<String> carPictures = new ArrayList<>();
        List<String> mileagePic = new ArrayList<>();
        List<String> docPictures = new ArrayList<>();
        List<String> nonItem = new ArrayList<>();
        String other;
        List<String> partItems = new ArrayList<>();
        List<String> returnItems = new ArrayList<>();
        String receiveCarTime;
        String returnCarTime;
        Coupons.Coupon gift;
    }

    private static final Map<Backend, OrderService> ALL = new HashMap<>();

    final List<CheckItem> checkItems = new ArrayList<>();
    final List<Map<String, String>> tags = new ArrayList<>();
    final Map<String, Service> services = new HashMap<>();
    /** Payments ordered from WeChat Pay or Alipay: order id by trade number. */
    final Map<String, String> trades = new HashMap<>();
    private int nextId = 9000;

    static void register(final Backend backend) {
        final OrderService service = new OrderService();
        synchronized (OrderService.class) {
            ALL.put(backend, service);
        }
        service.seed();
        final Store store = backend.store;
        final String base = "apporder/order/";

        Backend.Handler pay = new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) throws Exception {
                return service.pay(r, store, Orders.of(backend), MyOrders.of(backend));
            }
        };
        backend.route(base + "carOwner/orderFrom/pay", pay);
        backend.route(base + "master/order/pay", pay);

        backend.route(base + "driver/checkitem/list", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return Backend.base(0, "", service.checkItems);
            }
        });

        backend.route(base + "driver/order/pendingProcessInfo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Orders.Order order = own(backend, r.get("userId"), r.get("orderId"));
                Service s = order == null ? null : service.services.get(order.id);
                if (s == null) {
                    return Backend.base(-1, "暂无接车单", null);
                }
                Map<String, Object> form = new LinkedHashMap<>();
                form.put("carPictures", urls(r, s.carPictures));
                form.put("mileagePic", urls(r, s.mileagePic));
                form.put("docPictures", urls(r, s.docPictures));
                form.put("nonItem", s.nonItem);
                form.put("other", s.other);
                return Backend.base(0, "", form);
            }
        });

        backend.route(base + "carOwner/carOwnerAffirm", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Orders.Order order = own(backend, r.get("masterId"), r.get("orderId"));
                if (order == null || order.status != TAKING || Orders.num(r.get("confirmType"), 0) != TAKEN) {
                    return Backend.base(-1, "订单当前不能确认交车", null);
                }
                MyOrders.of(backend).move(order.id, TAKEN);
                return Backend.base(0, "确认交车成功", null);
            }
        });

        backend.route(base + "driver/order/partreturnInfo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return service.returnForm(r, own(backend, r.get("userId"), r.get("orderId")), false);
            }
        });

        backend.route(base + "driver/order/completeReturnInfo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return service.returnForm(r, own(backend, r.get("userId"), r.get("orderId")), true);
            }
        });

        backend.route(base + "carOwner/masterOrderConfirm", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Orders.Order order = own(backend, r.get("masterId"), r.get("orderId"));
                int type = Orders.num(r.get("confirmType"), 0);
                if (order == null || !(order.status == BACKING_PART && type == BACKED_PART
                        || order.status == BACKING_ALL && type == Orders.BACKED_ALL)) {
                    return Backend.base(-1, "订单当前不能确认收车", null);
                }
                MyOrders.of(backend).move(order.id, type);
                if (type == Orders.BACKED_ALL) {
                    Service s = service.services.get(order.id);
                    s.returnCarTime = now();
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.DAY_OF_MONTH, 30);
                    s.gift = store.coupons.give(order.userId, "审车完成赠券", Coupons.AMOUNT, 10,
                            day(new Date()), day(end.getTime()));
                }
                return Backend.base(0, "确认收车成功", order.id);
            }
        });

        backend.route(base + "carOwner/orderFinishDataShow", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Orders.Order order = Orders.of(backend).orders.get(r.get("orderId"));
                if (order == null || order.status != Orders.BACKED_ALL) {
                    return Backend.bx(false, "4001", "订单尚未完成");
                }
                Service s = service.services.get(order.id);
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.put("orderNo", order.orderNo);
                reply.put("carNumber", order.licenseCode);
                reply.put("receiveCarTime", s.receiveCarTime);
                reply.put("returnCarTime", s.returnCarTime);
                reply.put("coupon", s.gift);
                List<Map<String, Object>> ads = new ArrayList<>();
                for (Store.Info banner : store.banners) {
                    Map<String, Object> ad = new LinkedHashMap<>();
                    ad.put("adFile", banner.adFile);
                    ad.put("adLink", r.root + banner.adLink);
                    ad.put("adName", banner.adName);
                    ad.put("enabled", 1);
                    ads.add(ad);
                }
                reply.put("ads", ads);
                return reply;
            }
        });

        backend.route(base + "IA/appraiseTagList", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return Backend.base(0, "", service.tags);
            }
        });

        backend.route(base + "IA/addServiceAppraise", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Orders.Order order = own(backend, r.get("appraiser"), r.get("orderId"));
                double source = r.json.has("source") ? r.json.get("source").getAsDouble() : 0;
                if (order == null || order.status != Orders.BACKED_ALL || order.appraise != null
                        || order.driver == null || !order.driver.userId.equals(r.get("userId"))) {
                    return Backend.base(-1, "订单当前不能评价", null);
                }
                if (source < 1 || source > 5) {
                    return Backend.base(-1, "请选择评分", null);
                }
                order.appraise = new Appraise();
                order.appraise.id = String.valueOf(++service.nextId);
                order.appraise.source = source;
                order.appraise.tags = new ArrayList<>();
                if (r.json.has("tags")) {
                    for (com.google.gson.JsonElement tag : r.json.getAsJsonArray("tags")) {
                        order.appraise.tags.add(tag.getAsString());
                    }
                }
                Map<String, Object> id = new HashMap<>();
                id.put("id", order.appraise.id);
                return Backend.base(0, "评价成功", id);
            }
        });
    }

    /** The service part of a running server. */
    public static synchronized OrderService of(Backend backend) {
        return ALL.get(backend);
    }

    /** The user's order, or null. */
    private static Orders.Order own(Backend backend, String userId, String orderId) {
        Orders.Order order = orderId == null ? null : Orders.of(backend).orders.get(orderId);
        return order != null && order.userId.equals(userId) ? order : null;
    }

    /**
     * Pays an unpaid order, or the rest that a re-booked order owes: type 0 from the wallet with
     * the pay token that the pay password check gave, 1 and 2 by ordering an Alipay or WeChat Pay
     * payment that the pay service's notice completes.
     */
    private Object pay(Backend.Request r, Store store, Orders orders, MyOrders my) throws Exception {
        Orders.Order order = orders.orders.get(r.get("orderId"));
        if (order == null || !order.userId.equals(r.get("userId"))) {
            return Backend.base(-1, "订单不存在", null);
        }
        if (order.status != Orders.UNPAID && order.payStatus != 1) {
            return Backend.base(-1, "订单不是待支付状态", null);
        }
        int type = Orders.num(r.get("payType"), -1);
        BigDecimal amount = BigDecimal.valueOf(order.amount).setScale(2, BigDecimal.ROUND_HALF_UP).max(BigDecimal.ZERO);
        if (type == 0) {
            Store.Wallet wallet = store.wallet(order.userId);
            if (wallet.payToken == null || !wallet.payToken.equals(r.get("token"))) {
                return Backend.base(-1, "请先验证支付密码", null);
            }
            if (amount.signum() > 0 && !wallet.spend(amount, 3)) {
                return Backend.base(-1, "钱包余额不足", null);
            }
            wallet.payToken = null;
            paid(store, my, order);
            return Backend.base(0, "支付成功", order.id);
        }
        if (amount.signum() == 0) {
            return Backend.base(-1, "当前金额只能使用钱包支付", null);
        }
        String tradeNo = UUID.randomUUID().toString().replace("-", "");
        trades.put(tradeNo, order.id);
        Map<String, String> info = new TreeMap<>();
        if (type == 1) {
            String content = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + Wallet.money(amount)
                    + "\",\"subject\":\"代审车订单" + order.orderNo + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            // The order string carries only method, charset and biz_content, while Alipay's app
            // pay order string also carries app_id, sign_type, timestamp, version and a sign made
            // with the merchant's private key; this stub sends it unsigned.
            info.put("orderStr", "method=alipay.trade.app.pay&charset=utf-8&biz_content=" + URLEncoder.encode(content, "UTF-8"));
            return Backend.base(0, "", info);
        }
        if (type != 2) {
            return Backend.base(-1, "不支持的支付方式", null);
        }
        info.put("appid", Wallet.WECHAT_APP_ID);
        info.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        info.put("package", "Sign=WXPay");
        info.put("partnerid", Wallet.WECHAT_MCH_ID);
        // The prepay id is built here from the trade number, whereas for an app payment WeChat Pay
        // uses a prepay id that its own order API returns; no WeChat Pay order stands behind this
        // one.
        info.put("prepayid", "wx" + tradeNo);
        info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : info.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        // WeChat Pay's MD5 sign appends the merchant's API key after key=, while this stub appends
        // WECHAT_MCH_ID, the same value it sends as partnerid.
        info.put("sign", Wallet.md5(signed.append("key=").append(Wallet.WECHAT_MCH_ID).toString()).toUpperCase());
        info.put("wxPackage", info.remove("package"));
        return Backend.base(0, "", info);
    }

    private static void paid(Store store, MyOrders my, Orders.Order order) {
        if (order.codes != null && !order.codes.isEmpty()) {
            store.coupons.use(order.userId, order.codes);
        }
        my.move(order.id, Orders.PAID);
        order.payStatus = 0;
    }

    /** The driver's app: the driver takes a paid order and reports the car's state at the hand-over. */
    public static void driverTakes(Backend backend, String orderId, String name, List<String> nonItem, String other) {
        synchronized (backend.store) {
            OrderService service = of(backend);
            Orders.Order order = Orders.of(backend).orders.get(orderId);
            order.driver = new Driver();
            order.driver.id = String.valueOf(++service.nextId);
            order.driver.userId = "driver" + order.driver.id;
            order.driver.name = name;
            order.driver.phone = "13700000000";
            Service s = new Service();
            s.mileagePic.add("banner1.png");
            s.carPictures.addAll(Arrays.asList("banner1.png", "banner2.png"));
            s.docPictures.add("banner2.png");
            s.nonItem.addAll(nonItem);
            s.other = other;
            s.receiveCarTime = now();
            service.services.put(orderId, s);
            MyOrders.of(backend).move(orderId, TAKING);
        }
    }

    /** The driver's app: the car was inspected and is handed back, in part (the items given) or whole. */
    public static void driverReturns(Backend backend, String orderId, List<String> items, boolean whole) {
        synchronized (backend.store) {
            Service s = of(backend).services.get(orderId);
            if (whole) {
                s.returnItems.addAll(items);
                MyOrders.of(backend).move(orderId, BACKING_ALL);
            } else {
                s.partItems.addAll(items);
                MyOrders.of(backend).move(orderId, BACKING_PART);
            }
        }
    }

    /** The return form: the items handed back in part, or all items returned by now. */
    private Object returnForm(Backend.Request r, Orders.Order order, boolean whole) {
        Service s = order == null ? null : services.get(order.id);
        if (s == null || order.status < BACKING_PART || order.status == TAKEN) {
            return Backend.base(-1, "暂无还车单", null);
        }
        Map<String, Object> form = new LinkedHashMap<>();
        List<String> items = new ArrayList<>(s.partItems);
        if (whole) {
            items.addAll(s.returnItems);
        }
        form.put("returnItems", items);
        form.put("docPictures", urls(r, s.docPictures));
        form.put("mileagePic", urls(r, s.mileagePic).get(0));
        form.put("other", s.other);
        return Backend.base(0, "", form);
    }

    /** Where the app downloads the pictures that the driver uploaded. */
    private static List<String> urls(Backend.Request r, List<String> files) {
        List<String> urls = new ArrayList<>();
        for (String file : files) {
            urls.add(r.root + Content.DOWNLOAD + file);
        }
        return urls;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** What the server holds when it starts. */
    private void seed() {
        checkItems.add(new CheckItem("1", "0", "车身外观", 1, 1,
                new CheckItem("11", "1", "前保险杠", 2, 1), new CheckItem("12", "1", "后视镜", 2, 1)));
        checkItems.add(new CheckItem("2", "0", "随车物品", 1, 2,
                new CheckItem("21", "2", "备胎", 2, 1), new CheckItem("22", "2", "千斤顶", 2, 1)));
        checkItems.add(new CheckItem("3", "0", "随车证件", 1, 3,
                new CheckItem("31", "3", "行驶证", 2, 3)));
        checkItems.add(new CheckItem("99999", "0", "其他", 1, 1));
        String[] names = {"准时守约", "服务热情", "车辆整洁", "沟通顺畅"};
        for (int i = 0; i < names.length; i++) {
            Map<String, String> tag = new LinkedHashMap<>();
            tag.put("id", String.valueOf(i + 1));
            tag.put("name", names[i]);
            tags.add(tag);
        }
    }
}
