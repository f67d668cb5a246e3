/*
 * Part of the stand-in for the app's server (see Backend): traffic violations. It holds the
 * violation records of each plate (as the traffic office would tell them), the image captchas
 * issued for a query, each query made and, once the user posts a phone for help, the request with
 * its status (1 posted, 3 deleted).
 */
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves the traffic-violation screens from in-memory maps that seed fills at startup. The captcha
 * route draws a random four-digit code as a seven-segment PNG and files it under the plate. A
 * lookup uses up one such code and, for a known plate, requires a matching plate type and the last
 * six characters of the engine number; it then stores a Query holding a copy of the plate's
 * records, or an empty list for an unknown plate. Posting needs an SMS code sent under the
 * "illegal" purpose and sets status 1. Listing, viewing and updating act only on status-1 queries,
 * where status 3 hides a query and status 1 refreshes its date.
 */
public class Violations {
    /** SMS purpose of the violation module's own codes (insCarIllegal/sendCode). */
    static final String SMS_FLAG = "illegal";
    static final int POSTED = 1, DELETED = 3;

    /** The violations of the running server. */
    public static Violations held;

    /** A car as the traffic office knows it: plate type, engine number and its violations. */
    public static class Car {
        public String carType;
        public String engineNo;
        public final List<Record> records = new ArrayList<>();
    }

    /** One violation; handled 1 means dealt with. */
    public static class Record {
        public String act;
        public String area;
        public String date;
        public int fen;
        public double money;
        public int handled;
    }

    /** A query made by a user, and the request for help once posted (status 1, 3 when deleted). */
    public static class Query {
        public String id;
        public String userId;
        public String carNumber;
        public List<Record> records;
        public String carPhone;
        public String date;
        public int status;
    }

    private final SecureRandom random = new SecureRandom();
    private int nextId = 5000;
    /** Cars by plate. */
    public final Map<String, Car> cars = new LinkedHashMap<>();
    /** Captcha codes issued and not yet used, by plate. */
    public final Map<String, List<String>> captchas = new LinkedHashMap<>();
    public final Map<String, Query> queries = new LinkedHashMap<>();

    static void register(Backend backend) {
        final Store store = backend.store;
        final Violations v = new Violations();
        v.seed();
        held = v;

        backend.route("apporder/order/index/VerificationCode", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) throws IOException {
                String code = String.format("%04d", v.random.nextInt(10000));
                List<String> issued = v.captchas.get(r.get("carNum"));
                if (issued == null) {
                    issued = new ArrayList<>();
                    v.captchas.put(r.get("carNum"), issued);
                }
                // The screen asks for a new image as it opens the query, so earlier codes stay good.
                issued.add(code);
                return Backend.Reply.bytes("image/png", image(code));
            }
        });

        backend.route("apporder/order/carInfo/getCarIllegalInfo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                List<String> issued = v.captchas.get(r.get("carNum"));
                if (issued == null || !issued.remove(r.get("vCode"))) {
                    return Backend.base(1, "验证码错误", null);
                }
                Car car = v.cars.get(r.get("carNum"));
                String engine = r.get("engineNo");
                if (car != null && (!car.carType.equals(r.get("carType")) || engine == null
                        || engine.length() != 6 || !car.engineNo.endsWith(engine))) {
                    return Backend.base(2, "车辆信息与号牌不符", null);
                }
                Query query = new Query();
                query.id = String.valueOf(++v.nextId);
                query.userId = r.get("userId");
                query.carNumber = r.get("carNum");
                query.records = car == null ? new ArrayList<Record>() : new ArrayList<>(car.records);
                v.queries.put(query.id, query);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("id", query.id);
                result.put("lists", query.records);
                return Backend.base(0, "ok", result);
            }
        });

        backend.route("apporder/order/insCarIllegal/sendCode", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String phone = r.get("phone");
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                    return Backend.bx(false, "1001", "手机号格式不正确");
                }
                store.sendSms(phone, SMS_FLAG);
                return Backend.bx(true, "0", "验证码已发送");
            }
        });

        backend.route("apporder/order/insCarIllegal/putInsCarIllegalById", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Query query = v.queries.get(r.get("id"));
                if (query == null) {
                    return Backend.bx(false, "3001", "查询记录不存在");
                }
                if (!store.checkSms(r.get("carPhone"), SMS_FLAG, r.get("code"))) {
                    return Backend.bx(false, "1003", "验证码错误");
                }
                query.carPhone = r.get("carPhone");
                query.status = POSTED;
                query.date = now();
                return Backend.bx(true, "0", "发布成功");
            }
        });

        backend.route("apporder/order/insCarIllegal/getInsCarIllegalByUserId", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Query query : v.queries.values()) {
                    if (query.status == POSTED && query.userId != null && query.userId.equals(r.get("userId"))) {
                        Map<String, Object> item = totals(query);
                        item.put("money", new DecimalFormat("#.##").format(item.get("money")));
                        mine.add(0, item);
                    }
                }
                int size = Integer.parseInt(r.get("size"));
                int from = Math.min(mine.size(), Math.max(0, Integer.parseInt(r.get("pageNum")) - 1) * size);
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.put("count", mine.size());
                reply.put("insCarIllegalDtoList", mine.subList(from, Math.min(mine.size(), from + size)));
                return reply;
            }
        });

        backend.route("apporder/order/insCarIllegal/updateInsCarIllegalById", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Query query = v.queries.get(r.get("id"));
                String status = r.get("status");
                if (query == null || query.status != POSTED) {
                    return Backend.bx(false, "3002", "发布信息不存在");
                }
                if (String.valueOf(DELETED).equals(status)) {
                    query.status = DELETED;
                } else if (String.valueOf(POSTED).equals(status)) {
                    query.date = now();
                } else {
                    return Backend.bx(false, "3003", "状态不正确");
                }
                return Backend.bx(true, "0", "ok");
            }
        });

        backend.route("apporder/order/insCarIllegal/userGetInsCarIllegalById", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Query query = v.queries.get(r.get("id"));
                if (query == null || query.status != POSTED) {
                    return Backend.bx(false, "3002", "发布信息不存在");
                }
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.putAll(totals(query));
                reply.put("insCarIllegalInfoList", query.records);
                return reply;
            }
        });
    }

    /** A posted request with the count, points and fines of its unhandled violations. */
    private static Map<String, Object> totals(Query query) {
        int count = 0;
        int fen = 0;
        double money = 0;
        for (Record record : query.records) {
            if (record.handled != 1) {
                count++;
                fen += record.fen;
                money += record.money;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", query.id);
        m.put("carNumber", query.carNumber);
        m.put("carPhone", query.carPhone);
        m.put("date", query.date);
        m.put("status", query.status);
        m.put("money", money);
        m.put("count", count);
        m.put("fen", fen);
        return m;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The code drawn as seven-segment digits, dark on light. */
    static byte[] image(String code) throws IOException {
        // Segments a-g of each digit as {x, y, width, height} in a 12 x 22 cell.
        int[][] segments = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};
        int[] lit = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        BufferedImage img = new BufferedImage(20 * code.length() + 8, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x1A3C8C));
        for (int i = 0; i < code.length(); i++) {
            int digit = code.charAt(i) - '0';
            for (int s = 0; s < segments.length; s++) {
                if ((lit[digit] >> s & 1) != 0) {
                    int[] seg = segments[s];
                    g.fillRect(8 + 20 * i + seg[0], 4 + seg[1], seg[2], seg[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static Record record(String act, String area, String date, int fen, double money, int handled) {
        Record record = new Record();
        record.act = act;
        record.area = area;
        record.date = date;
        record.fen = fen;
        record.money = money;
        record.handled = handled;
        return record;
    }

    /** What the traffic office knows when the server starts. */
    private void seed() {
        Car car = new Car();
        car.carType = "02";
        car.engineNo = "LFV2A21K856123456";
        car.records.add(record("机动车违反禁止标线指示的", "贵阳市南明区花果园大街", "2026-11-03 08:42:00", 3, 200, 0));
        car.records.add(record("机动车违反规定停放", "贵阳市云岩区中华北路", "2026-10-21 19:15:00", 0, 150, 0));
        car.records.add(record("驾驶机动车不按规定使用安全带", "贵阳市观山湖区长岭北路", "2026-09-12 10:05:00", 2, 50, 1));
        cars.put("贵A12345", car);
        Car clean = new Car();
        clean.carType = "02";
        clean.engineNo = "LGB3C11K907654321";
        cars.put("贵A54321", clean);
    }
}
