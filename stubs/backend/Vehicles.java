/*
 * Part of the stand-in for the app's server (see Backend): each user's vehicles (plates) and the
 * vehicle type tree. A user has a plate once and at most one default (bound) plate, which is also
 * the account's carNumber; the list is paged by pageNum.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Vehicles {
    /** Vehicles on one page of me/vehicle/list. */
    static final int PAGE_SIZE = 10;

    /** A user's vehicle, with the fields the app reads. */
    public static class Vehicle {
        public String id;
        public String userId;
        public String carNumber;
        public String registDate;
        public int vehicleTypeId;
        public int vehicletypeAttrId;
        public String engineNum;
        public int enginePosition;
        public String recognitionCode;
        public String contactPerson;
        public String phone;
        public String isBind = "0";
        public String createtime;
        public int isTaxi;
        public int isCheck;
        public boolean isValidAuto = true;
    }

    /** A vehicle type, or a sub-type when it has no sub-types of its own. */
    public static class Type {
        public int id;
        public String name;
        public List<Type> vehicleTypeAttrs;

        Type(int id, String name, Type... attrs) {
            this.id = id;
            this.name = name;
            if (attrs.length > 0) {
                vehicleTypeAttrs = new ArrayList<>();
                for (Type attr : attrs) {
                    vehicleTypeAttrs.add(attr);
                }
            }
        }
    }

    /** The user's vehicles, oldest first. */
    public static List<Vehicle> of(Store store, String userId) {
        List<Vehicle> list = new ArrayList<>();
        for (Vehicle vehicle : store.vehicles) {
            if (vehicle.userId.equals(userId)) {
                list.add(vehicle);
            }
        }
        return list;
    }

    /** The user's vehicle with this id, or null. */
    public static Vehicle find(Store store, String userId, String id) {
        for (Vehicle vehicle : of(store, userId)) {
            if (vehicle.id.equals(id)) {
                return vehicle;
            }
        }
        return null;
    }

    /** The user's vehicle with this plate, or null. */
    public static Vehicle byPlate(Store store, String userId, String plate) {
        for (Vehicle vehicle : of(store, userId)) {
            if (vehicle.carNumber.equals(plate)) {
                return vehicle;
            }
        }
        return null;
    }

    /** Whether any user has registered the plate. */
    public static boolean registered(Store store, String plate) {
        for (Vehicle vehicle : store.vehicles) {
            if (vehicle.carNumber.equals(plate)) {
                return true;
            }
        }
        return false;
    }

    /** Makes the vehicle the user's only default one (null: none), and the account's plate. */
    public static void bind(Store store, String userId, Vehicle bound) {
        for (Vehicle vehicle : of(store, userId)) {
            vehicle.isBind = vehicle == bound ? "1" : "0";
        }
        store.accounts.get(userId).carNumber = bound == null ? null : bound.carNumber;
    }

    static void register(Backend backend) {
        final Store store = backend.store;
        seed(store);

        backend.route("apporder/order/carnumber/carTypeList", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return Backend.base(0, "ok", store.vehicleTypes);
            }
        });

        backend.route("apporder/order/me/vehicle/list", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                if (!store.accounts.containsKey(r.get("userId"))) {
                    return Backend.inspect(4001, "用户不存在", null, 0);
                }
                List<Vehicle> all = of(store, r.get("userId"));
                int page = r.get("pageNum") == null ? 1 : Math.max(1, Integer.parseInt(r.get("pageNum")));
                int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
                List<Vehicle> rows = new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
                return Backend.inspect(0, "ok", rows, all.size());
            }
        });

        backend.route("apporder/order/carnumber/appAddCarNumber", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String userId = r.get("userId");
                String plate = r.get("carNumber");
                if (!store.accounts.containsKey(userId)) {
                    return reply(4001, "用户不存在");
                }
                if (plate == null || plate.trim().isEmpty()) {
                    return reply(4002, "请填写车牌号");
                }
                if (byPlate(store, userId, plate) != null) {
                    return reply(4003, "车牌号已存在");
                }
                Vehicle vehicle = new Vehicle();
                vehicle.id = String.valueOf(++store.nextVehicleId);
                vehicle.userId = userId;
                vehicle.carNumber = plate;
                vehicle.createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                fill(vehicle, r);
                store.vehicles.add(vehicle);
                // The app takes a new plate as the bound one.
                bind(store, userId, vehicle);
                return reply(0, "添加成功");
            }
        });

        backend.route("apporder/order/carnumber/appEditCarNumber2", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Vehicle vehicle = find(store, r.get("userId"), r.get("id"));
                if (vehicle == null) {
                    return reply(4004, "车辆不存在");
                }
                fill(vehicle, r);
                return reply(0, "修改成功");
            }
        });

        backend.route("apporder/order/carnumber/appDeleteCarNumber", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Vehicle vehicle = find(store, r.get("userId"), r.get("id"));
                if (vehicle == null) {
                    return reply(4004, "车辆不存在");
                }
                store.vehicles.remove(vehicle);
                if ("1".equals(vehicle.isBind)) {
                    // The default plate is gone: the user has none until another is bound.
                    bind(store, vehicle.userId, null);
                }
                return reply(0, "删除成功");
            }
        });

        backend.route("apporder/order/carnumber/appUpdateCarNumber", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String userId = r.get("userId");
                String[] ids = String.valueOf(r.get("cardid")).split(",");
                String[] flags = String.valueOf(r.get("isbind")).split(",");
                if (ids.length != flags.length) {
                    return reply(4005, "参数错误");
                }
                Vehicle bound = null;
                for (Vehicle vehicle : of(store, userId)) {
                    if ("1".equals(vehicle.isBind)) {
                        bound = vehicle;
                    }
                }
                // Each id takes the flag at its place; the last one flagged "1" is the default.
                for (int i = 0; i < ids.length; i++) {
                    Vehicle vehicle = find(store, userId, ids[i]);
                    if (vehicle == null) {
                        return reply(4004, "车辆不存在");
                    }
                    if ("1".equals(flags[i])) {
                        bound = vehicle;
                    } else if (vehicle == bound) {
                        bound = null;
                    }
                }
                bind(store, userId, bound);
                return reply(0, "设置成功");
            }
        });

        backend.route("apporder/order/carnumber/checkCarIsExisted", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                if (registered(store, r.get("carnumber"))) {
                    return Backend.bx(false, "4003", "车牌号已存在");
                }
                return Backend.bx(true, "0", "该车牌尚未注册");
            }
        });
    }

    /** Both envelopes the callers of these paths read: InspectBaseResponse and BXResponse. */
    private static Map<String, Object> reply(int errcode, String message) {
        Map<String, Object> m = Backend.bx(errcode == 0, String.valueOf(errcode), message);
        m.putAll(Backend.inspect(errcode, message, null, 0));
        return m;
    }

    /** Takes the vehicle's details, all but its plate, from the request. */
    private static void fill(Vehicle vehicle, Backend.Request r) {
        vehicle.registDate = r.get("registDate");
        vehicle.vehicleTypeId = number(r.get("vehicleTypeId"));
        vehicle.vehicletypeAttrId = number(r.get("vehicletypeAttrId"));
        vehicle.isTaxi = number(r.get("isTaxi"));
        vehicle.contactPerson = r.get("contactPerson");
        vehicle.phone = r.get("phone");
        vehicle.engineNum = r.get("engineNum");
        vehicle.enginePosition = number(r.get("enginePosition"));
        vehicle.recognitionCode = r.get("recognitionCode");
    }

    private static int number(String value) {
        return value == null || value.isEmpty() ? 0 : (int) Double.parseDouble(value);
    }

    /** The vehicle type tree. */
    private static void seed(Store store) {
        store.vehicleTypes.add(new Type(1, "小型汽车",
                new Type(10, "5座及以下"), new Type(11, "7-9座"), new Type(12, "越野车")));
        store.vehicleTypes.add(new Type(2, "客车",
                new Type(21, "中型客车"), new Type(22, "大型客车")));
        store.vehicleTypes.add(new Type(3, "货车"));
        store.vehicleTypes.add(new Type(4, "摩托车"));
    }
}
