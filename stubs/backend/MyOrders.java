/*
 * Part of the stand-in for the app's server (see Backend): the car owner's inspection orders
 * (lists by state, paged and searched by plate; one order's details; cancel; edit) over the order
 * store of Orders, and each order's stages, driver position and arrival photo. The
 * driver's side (taking the order, moving it on, reporting position and photo) has no route here:
 * it is that side's app, done by take, move, locate and arrive.
 */
package backend;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrders {
    /** Order states, as the app's CheckOrder.MemberState numbers them. */
    public static final int MEETING = 3, ARRIVED = 4, TAKING = 5, CHECKING = 6, LEAVE = 7, BACKING_PART = 8,
            BACKING_ALL = 9, TAKEN = 10, BACKED_PART = 11;
    /** The states of each tab but "all", under the path that lists them. */
    private static final Map<String, List<Integer>> TABS = new HashMap<>();

    static {
        TABS.put("waitpay", Arrays.asList(Orders.CREATED, Orders.UNPAID));
        TABS.put("waitpicked", Arrays.asList(Orders.PAID, MEETING, ARRIVED));
        TABS.put("checking", Arrays.asList(TAKING, TAKEN, CHECKING, LEAVE, BACKING_PART, BACKING_ALL, BACKED_PART));
        TABS.put("finished", Arrays.asList(Orders.BACKED_ALL));
    }

    /** One stage an order reached; field names are those of the app's OrderProgress. */
    public static class Stage {
        public int newstate;
        public String agencyName;
        public String agencyPhone;
        public String createTime;
    }

    /** What the server knows of an order beyond the booking and its driver: stages, position, photo. */
    static class Service {
        final List<Stage> stages = new ArrayList<>();
        Map<String, Double> position;
        String arrivedPic;
    }

    private static final Map<Backend, MyOrders> ALL = new HashMap<>();

    private final Orders orders;
    private final Store store;
    private final Map<String, Service> services = new HashMap<>();

    private MyOrders(Orders orders, Store store) {
        this.orders = orders;
        this.store = store;
    }

    /** The car owners' orders part of a running server. */
    public static synchronized MyOrders of(Backend backend) {
        return ALL.get(backend);
    }

    static void register(final Backend backend) {
        final MyOrders my = new MyOrders(Orders.of(backend), backend.store);
        synchronized (MyOrders.class) {
            ALL.put(backend, my);
        }
        final String base = "apporder/order/";

        backend.route(base + "carOwner/order/list", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return my.list(r, null);
            }
        });
        for (final String tab : TABS.keySet()) {
            backend.route(base + "carOwner/" + tab + "/list", new Backend.Handler() {
                @Override
                public Object handle(Backend.Request r) {
                    return my.list(r, TABS.get(tab));
                }
            });
        }

        backend.route(base + "carOwner/order/info", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Orders.Order order = my.orders.orders.get(r.get("orderId"));
                return order == null ? Backend.inspect(404, "订单不存在", null, 0) : Backend.inspect(0, "", my.view(order), 1);
            }
        });

        backend.route(base + "carOwner/order/cancel", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Orders.Order order = my.orders.orders.get(r.get("orderId"));
                if (order == null || !order.userId.equals(r.get("userId"))) {
                    return Backend.base(404, "订单不存在", null);
                }
                if (order.status != Orders.CREATED && order.status != Orders.UNPAID) {
                    return Backend.base(1, "只能取消未支付的订单", null);
                }
                my.move(order.id, Orders.CANCEL);
                Map<String, String> id = new HashMap<>();
                id.put("id", order.id);
                return Backend.base(0, "订单已取消", id);
            }
        });

        backend.route(base + "carOwner/editCommissionOrder", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return my.edit(r);
            }
        });

        backend.route(base + "driver/driverReceiveOrderCount", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                int count = 0;
                for (Orders.Order order : my.orders.orders.values()) {
                    if (order.driver != null && order.driver.userId.equals(r.get("driverId"))) {
                        count++;
                    }
                }
                return Backend.base(0, "", count);
            }
        });

        backend.route(base + "carOwner/order/orderStatusList", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Orders.Order order = my.orders.orders.get(r.get("orderId"));
                return order == null ? Backend.base(404, "订单不存在", null) : Backend.base(0, "", my.service(order.id).stages);
            }
        });

        backend.route(base + "master/order/position", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Orders.Order order = my.orders.orders.get(r.get("orderId"));
                Service service = my.services.get(r.get("orderId"));
                if (service == null || service.position == null || !order.driver.userId.equals(r.get("userId"))) {
                    return Backend.base(404, "暂无司机位置", null);
                }
                return Backend.base(0, "", service.position);
            }
        });

        backend.route(base + "driver/order/carArrivedPic", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Service service = my.services.get(r.get("orderId"));
                return service == null || service.arrivedPic == null ? Backend.base(404, "暂无到站照片", null)
                        : Backend.base(0, "", service.arrivedPic);
            }
        });
    }

    /** One page (10 a page) of the user's orders in the states, newest first, whose plate holds the key. */
    private Object list(Backend.Request r, List<Integer> states) {
        String key = r.get("licenseCode");
        List<Object> found = new ArrayList<>();
        for (Orders.Order order : orders.orders.values()) {
            if (order.userId.equals(r.get("userId")) && (states == null || states.contains(order.status))
                    && (key == null || order.licenseCode.contains(key))) {
                found.add(0, view(order));
            }
        }
        int from = Math.min(found.size(), (Math.max(1, Orders.num(r.get("pageNum"), 1)) - 1) * 10);
        return Backend.base(0, "", new ArrayList<>(found.subList(from, Math.min(found.size(), from + 10))));
    }

    /** Changes the contact, phone, plate and date of an order that is neither re-booked nor taken over. */
    private Object edit(Backend.Request r) {
        Orders.Order order = orders.orders.get(r.get("orderId"));
        if (order == null) {
            return Backend.inspect(404, "订单不存在", null, 0);
        }
        if (order.isUpdate == 1 || order.status < 0 || order.status >= TAKING) {
            return Backend.inspect(1, "该订单不能修改", null, 0);
        }
        String plate = r.get("licenseCode");
        if (plate == null || plate.trim().length() < 7) {
            return Backend.inspect(1001, "车牌号不合法", null, 0);
        }
        Orders.Order open = orders.openOrder(plate.trim());
        if (open != null && open != order) {
            return Backend.inspect(2, "该车牌已有订单", null, 0);
        }
        if (isEmpty(r.get("contactPerson")) || isEmpty(r.get("personTel"))) {
            return Backend.inspect(1002, "请填写联系人和联系电话", null, 0);
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(r.get("scheduleDate")));
        } catch (ParseException e) {
            return Backend.inspect(1003, "请选择取车时间", null, 0);
        }
        order.contactPerson = r.get("contactPerson").trim();
        order.phone = r.get("personTel").trim();
        order.licenseCode = plate.trim();
        order.scheduleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        return Backend.inspect(0, "修改成功", null, 0);
    }

    /** The order as the app's CheckOrder reads it: with what is to pay and the discount. */
    private JsonObject view(Orders.Order order) {
        JsonObject json = Backend.GSON.toJsonTree(order).getAsJsonObject();
        json.addProperty("practicalMoney", order.amount);
        json.addProperty("reduceCost", order.discountsMoney);
        return json;
    }

    private Service service(String orderId) {
        Service service = services.get(orderId);
        if (service == null) {
            service = new Service();
            services.put(orderId, service);
        }
        return service;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    // The driver's side.

    /** A driver takes the order: it is awaiting pick-up by him. */
    public void take(String orderId, OrderService.Driver driver) {
        synchronized (store) {
            orders.orders.get(orderId).driver = driver;
            move(orderId, MEETING);
        }
    }

    /** The order reaches a state, which is kept as one of its stages with its driver and time. */
    public void move(String orderId, int state) {
        synchronized (store) {
            Orders.Order order = orders.orders.get(orderId);
            order.status = state;
            Stage stage = new Stage();
            stage.newstate = state;
            stage.agencyName = order.driver == null ? null : order.driver.name;
            stage.agencyPhone = order.driver == null ? null : order.driver.phone;
            stage.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            service(orderId).stages.add(stage);
        }
    }

    /** The driver's position, as his app reports it. */
    public void locate(String orderId, double lat, double lng) {
        Map<String, Double> position = new HashMap<>();
        position.put("currentLat", lat);
        position.put("currentLon", lng);
        synchronized (store) {
            service(orderId).position = position;
        }
    }

    /** The driver brings the car to the station and sends its photo. */
    public void arrive(String orderId, String photoUrl) {
        synchronized (store) {
            service(orderId).arrivedPic = photoUrl;
            move(orderId, CHECKING);
        }
    }
}
