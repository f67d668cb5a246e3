/*
 * Part of the stand-in for the app's server (see Backend): inspection stations with their
 * positions, service packages with their items and prices, car tags, and the inspection orders
 * booked on them, with their states (the app's CheckOrder.MemberState codes).
 */
package backend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Orders {
    /** Order states, as the app's CheckOrder.MemberState numbers them. */
    public static final int CREATED = 0, UNPAID = 1, PAID = 2, BACKED_ALL = 12, CANCEL = -1, EDIT = -5;

    /** A station; latitude, longitude and the distance to the searched point go out as strings. */
    public static class Station {
        public String id;
        public String name;
        public String address;
        public String latitude;
        public String longitude;
        public String distance;
        public transient String cityCode;

        Station copy() {
            Station s = new Station();
            s.id = id;
            s.name = name;
            s.address = address;
            s.latitude = latitude;
            s.longitude = longitude;
            s.cityCode = cityCode;
            return s;
        }
    }

    /** A service package of a station; itemsPrice is the JSON of its priced items. */
    public static class Product {
        public String id;
        public String stationId;
        public String productService;
        public String carTags;
        public String priority;
        public String status = "1";
        public String isDelete = "0";
        public double detectionPrice;
        public double negotiatedPrice;
        public double settlementPrice;
        public double halfwayServiceCharge;
        public double wholeCourseServiceCharge;
        public String itemsPrice;

        /** Price of one item of itemsPrice, 0 when it has none. */
        double item(String name) {
            JsonObject items = Backend.GSON.fromJson(itemsPrice, JsonObject.class);
            return items == null || !items.has(name) ? 0 : items.getAsJsonObject(name).get("price").getAsDouble();
        }

        /** The full price in a service mode: the inspection, the mode's charge, and insurance in mode 2. */
        double price(int agentModel) {
            return agentModel == 2 ? detectionPrice + wholeCourseServiceCharge + item("insurance")
                    : detectionPrice + halfwayServiceCharge;
        }
    }

    /** A car tag; tags form a tree through parentTagId. */
    public static class Tag {
        public String id;
        public String carTagsName;
        public String isDelete = "0";
        public String parentTagId;

        Tag(String id, String name, String parentTagId) {
            this.id = id;
            this.carTagsName = name;
            this.parentTagId = parentTagId;
        }
    }

    /** An inspection order; field names are those of the app's CheckOrder. */
    public static class Order {
        public String id;
        public String orderNo;
        public String userId;
        public String licenseCode;
        public int status;
        public int payStatus;
        public int agentModel;
        public int isUpdate;
        public String contactPerson;
        public String phone;
        public String province;
        public String city;
        public String reserveProCity;
        public String address;
        public double latitude;
        public double longitude;
        public String scheduleDate;
        public String stationId;
        public String placeName;
        public Station station;
        public String productServiceId;
        public String productService;
        public String productServiceDetail;
        public Product mProductService;
        public String codes;
        /** Full price, coupon discount, and what is to be paid (amount). */
        public double orderMoney;
        public double discountsMoney;
        public double amount;
        public double prePayAmount;
        public String lastOrderId;
        public String lastOrderNo;
        public double lastPracticalMoney;
        public String createTime;
        /** The driver who took the order, and the owner's rating of the service (see OrderService). */
        public OrderService.Driver driver;
        public OrderService.Appraise appraise;
    }

    private static final Map<Backend, Orders> ALL = new LinkedHashMap<>();

    public final List<Station> stations = new ArrayList<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Tag> tags = new ArrayList<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextId = 5000;

    /** The orders part of a running server. */
    public static synchronized Orders of(Backend backend) {
        return ALL.get(backend);
    }

    static void register(final Backend backend) {
        final Orders orders = new Orders();
        synchronized (Orders.class) {
            ALL.put(backend, orders);
        }
        orders.seed();
        final String base = "apporder/order/";

        backend.route(base + "newStation/nearby", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return orders.nearby(r.get("cityCode"), Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lng")),
                        num(r.get("pageNum"), 1), num(r.get("pageSize"), 10));
            }
        });

        backend.route(base + "productService/getAllProduct", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                List<Product> list = new ArrayList<>();
                String priority = r.get("priority");
                for (Product p : orders.products) {
                    if (p.stationId.equals(r.get("stationId"))
                            && (priority == null || priority.isEmpty() || "0".equals(priority) || priority.equals(p.priority))) {
                        list.add(p);
                    }
                }
                return page(list, num(r.get("pageNum"), 1), num(r.get("pageSize"), 10));
            }
        });

        backend.route(base + "productService/getProductById", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Product p = orders.product(r.get("id"));
                return p == null ? Backend.inspect(404, "产品服务不存在", null, 0) : Backend.inspect(0, "", p, 1);
            }
        });

        backend.route(base + "productService/getProductSupportCarTag", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                List<String> ids = java.util.Arrays.asList(String.valueOf(r.get("carTagId")).split(","));
                List<Tag> list = new ArrayList<>();
                for (Tag tag : orders.tags) {
                    if (ids.contains(tag.id)) {
                        list.add(tag);
                    }
                }
                return page(list, num(r.get("pageNum"), 1), num(r.get("pageSize"), 10));
            }
        });

        backend.route(base + "carOwner/checkCarNum", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Order open = orders.openOrder(r.get("curName"));
                if (open == null) {
                    return Backend.base(0, "可以下单", null);
                }
                return open.status < PAID ? Backend.base(1, "该车牌已下单,但未支付", open.id)
                        : Backend.base(2, "该车牌已下单并已支付", open.id);
            }
        });

        backend.route(base + "carOwner/order/single2", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return orders.book(r, backend.store);
            }
        });
    }

    private Object nearby(String cityCode, double lat, double lng, int pageNum, int pageSize) {
        List<Station> list = new ArrayList<>();
        for (Station s : stations) {
            if (cityCode == null || cityCode.isEmpty() || cityCode.equals(s.cityCode)) {
                Station found = s.copy();
                found.distance = String.valueOf(Math.round(metres(lat, lng,
                        Double.parseDouble(s.latitude), Double.parseDouble(s.longitude))));
                list.add(found);
            }
        }
        Collections.sort(list, new Comparator<Station>() {
            @Override
            public int compare(Station a, Station b) {
                return Long.compare(Long.parseLong(a.distance), Long.parseLong(b.distance));
            }
        });
        return page(list, pageNum, pageSize);
    }

    /** Creates the order the user booked, or refuses it with the reason. */
    private Object book(Backend.Request r, Store store) {
        Store.Account account = store.accounts.get(r.get("userId"));
        Product p = product(r.get("productServiceId"));
        String plate = r.get("licenseCode");
        int agentModel = num(r.get("agentModel"), 0);
        if (account == null) {
            return Backend.inspect(401, "请先登录", null, 0);
        }
        if (plate == null || plate.trim().length() < 7) {
            return Backend.inspect(1001, "车牌号不合法", null, 0);
        }
        if (isEmpty(r.get("contactPerson")) || isEmpty(r.get("phone")) || isEmpty(r.get("scheduleDate"))) {
            return Backend.inspect(1002, "请填写联系人、联系电话和取车时间", null, 0);
        }
        if (p == null || !p.stationId.equals(r.get("stationId"))) {
            return Backend.inspect(1003, "该检测站没有此产品服务", null, 0);
        }
        if (agentModel != 1 && agentModel != 2) {
            return Backend.inspect(1004, "请选择审车模式", null, 0);
        }
        Order last = orders.get(r.get("lastOrderId"));
        if (r.get("lastOrderId") != null && (last == null || !last.userId.equals(account.id))) {
            return Backend.inspect(1005, "原订单不存在", null, 0);
        }
        Order open = openOrder(plate);
        if (last == null && open != null && open.status >= PAID) {
            return Backend.inspect(2, "该车牌已下单并已支付", null, 0);
        }
        Order order = new Order();
        order.id = String.valueOf(++nextId);
        order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + order.id;
        order.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        order.userId = account.id;
        order.licenseCode = plate.trim();
        order.agentModel = agentModel;
        order.contactPerson = r.get("contactPerson");
        order.phone = r.get("phone");
        order.province = r.get("province");
        order.city = r.get("city");
        order.reserveProCity = r.get("reserveProCity");
        order.address = r.get("address");
        order.latitude = Double.parseDouble(r.get("latitude"));
        order.longitude = Double.parseDouble(r.get("longitude"));
        order.scheduleDate = r.get("scheduleDate");
        order.stationId = p.stationId;
        order.station = station(p.stationId);
        order.placeName = order.station.name;
        order.productServiceId = p.id;
        order.productService = p.productService;
        order.productServiceDetail = r.get("productServiceDetail");
        order.mProductService = p;
        order.orderMoney = p.price(agentModel);
        if (last == null) {
            order.codes = r.get("codes");
            BigDecimal off = isEmpty(order.codes) ? BigDecimal.ZERO
                    : store.coupons.discount(account.id, p.stationId, order.codes, BigDecimal.valueOf(order.orderMoney));
            if (off == null) {
                return Backend.inspect(1006, "优惠券不可用", null, 0);
            }
            order.discountsMoney = off.doubleValue();
            order.amount = order.orderMoney - order.discountsMoney;
            order.status = UNPAID;
        } else {
            // A re-booking replaces the earlier order: what was paid for it counts towards this one.
            order.isUpdate = 1;
            order.lastOrderId = last.id;
            order.lastOrderNo = last.orderNo;
            order.lastPracticalMoney = last.status >= PAID ? last.amount : 0;
            order.amount = order.orderMoney - order.lastPracticalMoney;
            order.status = last.status >= PAID && order.amount <= 0 ? PAID : UNPAID;
            order.payStatus = last.status >= PAID && order.amount > 0 ? 1 : 0;
            last.status = EDIT;
        }
        order.prePayAmount = order.amount;
        orders.put(order.id, order);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", order.id);
        result.put("orderNo", order.orderNo);
        result.put("amount", order.amount);
        result.put("prePayAmount", order.prePayAmount);
        result.put("createTime", order.createTime);
        result.put("station", order.station);
        return Backend.inspect(0, "下单成功", result, 1);
    }

    /** The plate's order that is neither finished nor ended, if any. */
    public Order openOrder(String plate) {
        for (Order order : orders.values()) {
            if (order.licenseCode.equals(plate) && order.status >= CREATED && order.status != BACKED_ALL) {
                return order;
            }
        }
        return null;
    }

    public Product product(String id) {
        for (Product p : products) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    public Station station(String id) {
        for (Station s : stations) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    /** One page of a list (pages count from 1), with the list's full size as the count. */
    static Object page(List<?> list, int pageNum, int pageSize) {
        int from = Math.min(list.size(), Math.max(0, (pageNum - 1) * pageSize));
        return Backend.inspect(0, "", new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize))), list.size());
    }

    static int num(String value, int otherwise) {
        return isEmpty(value) ? otherwise : (int) Double.parseDouble(value);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Distance in metres between two points on the earth. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Station addStation(String name, String address, String cityCode, double lat, double lng) {
        Station s = new Station();
        s.id = String.valueOf(++nextId);
        s.name = name;
        s.address = address;
        s.cityCode = cityCode;
        s.latitude = String.valueOf(lat);
        s.longitude = String.valueOf(lng);
        stations.add(s);
        return s;
    }

    private void addProduct(Station station, String name, String carTags, double detection, double halfway,
                            double whole, double insurance) {
        Product p = new Product();
        p.id = String.valueOf(++nextId);
        p.stationId = station.id;
        p.productService = name;
        p.carTags = carTags;
        p.priority = "1";
        p.detectionPrice = detection;
        p.negotiatedPrice = detection;
        p.settlementPrice = detection * 0.9;
        p.halfwayServiceCharge = halfway;
        p.wholeCourseServiceCharge = whole;
        p.itemsPrice = "{\"securitCheck\":{\"price\":" + detection * 0.5 + "},\"tailCheck\":{\"price\":" + detection * 0.3
                + "},\"comprehensiveInspection\":{\"price\":" + detection * 0.2 + "},\"insurance\":{\"price\":" + insurance + "}}";
        products.add(p);
    }

    /** What the server holds when it starts. */
    private void seed() {
        tags.add(new Tag("1", "小型汽车", null));
        tags.add(new Tag("2", "中型汽车", null));
        tags.add(new Tag("3", "7座以下", "1"));
        Station north = addStation("金水区机动车检测站", "郑州市金水区花园路88号", "410100", 34.7900, 113.6700);
        Station east = addStation("郑东新区机动车检测站", "郑州市郑东新区商务外环路6号", "410100", 34.7600, 113.7300);
        Station west = addStation("中原区机动车检测站", "郑州市中原区建设西路200号", "410100", 34.7500, 113.5800);
        Station south = addStation("南山区机动车检测站", "深圳市南山区科技园南路1号", "440300", 22.5400, 113.9500);
        for (Station s : new Station[]{north, east, west, south}) {
            addProduct(s, "小型汽车年检套餐", "1,3", 150, 50, 120, 30);
            addProduct(s, "中型汽车年检套餐", "2", 260, 80, 0, 0);
        }
    }
}
