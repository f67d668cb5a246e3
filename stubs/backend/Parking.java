/*
 * Part of the stand-in for the app's server (see Backend): parking lots, found by the area of the
 * map the app shows or around a point, and one lot by its id.
 */
package backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Parking {
    /** getAroundPark is sent a point only; lots within this distance of it are around it. */
    static final double AROUND_METRES = 3000;

    /** A parking lot; the JSON keys are those the app reads, plus its address. */
    public static class Lot {
        public String id;
        public String parkname;
        public String address;
        /** "lng,lat" */
        public String lnglat;
        public String parknum;
        public String remainparknum;
        public String price;
        public String freeTime;
        /** "1" when the lot takes payment in the app. */
        public String showStatus;
        /** Name of its photo among the server's files. */
        public String url;
        public String contactphone;
        /** For the older screens: 1 offices, 2 hospital, 3 business district, 4 transport hub, 5 housing, 6 park, 7 other. */
        public String parktype;
        /** For a lot that a user registered: the type given with it. */
        public String publictype;

        double lng() {
            return Double.parseDouble(lnglat.split(",")[0]);
        }

        double lat() {
            return Double.parseDouble(lnglat.split(",")[1]);
        }
    }

    /** The lots the server holds, by id. */
    public static final Map<String, Lot> lots = new LinkedHashMap<>();

    static void register(Backend backend) {
        seed(backend.store);

        // The map's centre (lng1, lat1) and its top-left corner (lng2, lat2): the lots in the
        // rectangle they span.
        backend.route("apporder/order/parking/getParkAll", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Double lng = number(r.get("lng1")), lat = number(r.get("lat1"));
                Double cornerLng = number(r.get("lng2")), cornerLat = number(r.get("lat2"));
                if (lng == null || lat == null || cornerLng == null || cornerLat == null) {
                    return Backend.bx(false, "400", "位置参数错误");
                }
                List<Lot> found = new ArrayList<>();
                for (Lot lot : lots.values()) {
                    if (Math.abs(lot.lng() - lng) <= Math.abs(cornerLng - lng)
                            && Math.abs(lot.lat() - lat) <= Math.abs(cornerLat - lat)) {
                        found.add(lot);
                    }
                }
                return list(found);
            }
        });

        backend.route("apporder/order/parking/getAroundPark", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Double lng = number(r.get("lng")), lat = number(r.get("lat"));
                if (lng == null || lat == null) {
                    return Backend.bx(false, "400", "位置参数错误");
                }
                List<Lot> found = new ArrayList<>();
                for (Lot lot : lots.values()) {
                    if (metres(lat, lng, lot.lat(), lot.lng()) <= AROUND_METRES) {
                        found.add(lot);
                    }
                }
                return list(found);
            }
        });

        backend.route("apporder/order/parking/getParkInfo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Lot lot = r.get("parkid") == null ? null : lots.get(r.get("parkid"));
                if (lot == null) {
                    return Backend.bx(false, "404", "停车场不存在");
                }
                List<Lot> one = new ArrayList<>();
                one.add(lot);
                return list(one);
            }
        });
    }

    private static Map<String, Object> list(List<Lot> found) {
        Map<String, Object> reply = Backend.bx(true, "0", "ok");
        reply.put("list", found);
        return reply;
    }

    private static Double number(String text) {
        try {
            return text == null ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance between two points, in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static void lot(String id, String name, String address, String lnglat, int total, int free,
                            String price, String freeTime, String showStatus, String photo) {
        Lot lot = new Lot();
        lot.id = id;
        lot.parkname = name;
        lot.address = address;
        lot.lnglat = lnglat;
        lot.parknum = String.valueOf(total);
        lot.remainparknum = String.valueOf(free);
        lot.price = price;
        lot.freeTime = freeTime;
        lot.showStatus = showStatus;
        lot.url = photo;
        lots.put(id, lot);
    }

    /** What the server holds when it starts: lots in Guiyang and one in Zunyi. */
    private static void seed(Store store) {
        store.files.put("park1.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAGCAIAAABxZ0isAAAAEUlEQVR42mOwD9yKFTEMpAQAxcU88evAS/4AAAAASUVORK5CYII="));
        lot("P001", "南明区人民广场停车场", "贵阳市南明区人民大道1号", "106.648100,26.641200", 200, 86,
                "5元/小时", "15分钟", "1", "park1.png");
        lot("P002", "云岩区中山路停车场", "贵阳市云岩区中山西路20号", "106.644300,26.637900", 100, 12,
                "6元/小时", "30分钟", "0", "park1.png");
        lot("P003", "花果园购物中心停车场", "贵阳市南明区花果园大街8号", "106.652000,26.644500", 300, 3,
                "4元/小时", "1小时", "1", "park1.png");
        lot("P004", "遵义火车站停车场", "遵义市红花岗区北京路1号", "106.937300,27.719600", 150, 60,
                "3元/小时", "15分钟", "0", "park1.png");
    }
}
