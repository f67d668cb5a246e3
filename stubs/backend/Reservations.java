/*
 * Part of the stand-in for the app's server (see Backend): the older screens' reservations,
 * parking records and private-space sharing (legacy/<ConstantUtil name>), over the same accounts,
 * plates (Vehicles), lots (Parking) and wallets. A public reservation holds a space of a lot for
 * a plate and a time; a private space is published by its owner, shared for a time window and
 * booked by drivers within it. Each booking's fee is the lot's hourly price for every hour begun,
 * paid from the wallet when booking, given back when cancelled before its start; a private
 * space's fee goes to its owner's earnings. Replies are {state "success"/"error", message, ...}.
 */
package backend;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Reservations {
    /** Hours that a reservation made from a lot's page holds the space, after the lot's free time. */
    public static final int RESERVE_HOURS = 2;
    public static final long HOUR = 3600000L;

    /** A booking of a lot's space (shareId null) or of a shared private space. */
    public static class Booking {
        public String id;
        public String userId;
        public String lotId;
        public String shareId;
        public Space space;
        public String carNumber;
        public long bookTime;
        public long start;
        public long end;
        public BigDecimal fee;
        public boolean cancelled;
    }

    /** A private space that its owner published in a lot; shared while status is "1". */
    public static class Space {
        public String id;
        public String ownerId;
        public String lotId;
        public String address;
        public String lockCode;
        public String status = "0";
        public String shareId;
        public long shareStart;
        public long shareEnd;
    }

    public static final List<Booking> bookings = new ArrayList<>();
    public static final List<Space> spaces = new ArrayList<>();
    static int nextId = 0;

    static void register(Backend backend) {
        final Store store = backend.store;
        bookings.clear();
        spaces.clear();

        Content.page(backend, "yuyuexieyi.html", "预约协议", "车位为您保留至免费时间结束；预约开始前可取消，费用全额退还。");

        // A reservation made from a lot's page: the space is held free for the lot's free time,
        // then for RESERVE_HOURS hours.
        backend.route("legacy/RESERVE_PARK_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Parking.Lot lot = Parking.lots.get(r.get("parkid"));
                long start = System.currentTimeMillis() + (lot == null ? 0 : minutes(lot.freeTime) * 60000L);
                return book(store, r.get("userid"), lot, null, r.get("carNumber"), start, start + RESERVE_HOURS * HOUR);
            }
        });

        // A lot's booking rules, asked before its reservation page opens: the spaces free to book
        // and the time a reservation made now would hold one (as RESERVE_PARK_URL books it).
        backend.route("legacy/PARK_RESERVE_INFO_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Parking.Lot lot = Parking.lots.get(r.get("parkId"));
                if (lot == null) {
                    return LegacyAccounts.reply(false, "停车场不存在");
                }
                long start = System.currentTimeMillis() + minutes(lot.freeTime) * 60000L;
                Map<String, Object> rules = new LinkedHashMap<>();
                rules.put("id", lot.id);
                rules.put("parkid", lot.id);
                rules.put("bookNumber", lot.remainparknum);
                rules.put("bookStatus", "1");
                rules.put("bookStartTime", text(start).substring(11, 16));
                rules.put("bookEndTime", text(start + RESERVE_HOURS * HOUR).substring(11, 16));
                rules.put("freeTime", String.valueOf(minutes(lot.freeTime)));
                rules.put("cancelTime", String.valueOf(minutes(lot.freeTime)));
                Map<String, Object> reply = LegacyAccounts.reply(true, "");
                reply.put("bookParkManager", rules);
                return reply;
            }
        });

        backend.route("legacy/PARKING_YUDING_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return book(store, r.get("userId"), Parking.lots.get(r.get("parkid")), null, r.get("license"),
                        time(r.get("starttime")), time(r.get("endtime")));
            }
        });

        backend.route("legacy/MY_PUBLIC_RESERVE_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Booking b = current(r.get("userId"), false, true);
                if (b == null) {
                    return LegacyAccounts.reply(true, "您还没有预约车位");
                }
                Map<String, Object> reply = booked(b);
                Map<String, Object> bookPark = new LinkedHashMap<>();
                bookPark.put("id", b.id);
                bookPark.put("carNumber", b.carNumber);
                bookPark.put("bookStatus", b.cancelled ? "1" : "0");
                bookPark.put("parkStatus", b.end < System.currentTimeMillis() ? "1" : "0");
                reply.put("bookPark", bookPark);
                reply.put("freeTime", String.valueOf(minutes(Parking.lots.get(b.lotId).freeTime)));
                reply.put("bookStartTime", text(b.start).substring(11, 16));
                reply.put("bookEndTime", text(b.end).substring(11, 16));
                return reply;
            }
        });

        backend.route("legacy/MY_PRIVATE_RESERVE_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Booking b = current(r.get("userId"), true, true);
                if (b == null) {
                    return LegacyAccounts.reply(true, "您还没有预约车位");
                }
                Map<String, Object> reply = booked(b);
                Map<String, Object> bookShare = new LinkedHashMap<>();
                bookShare.put("id", b.id);
                bookShare.put("bookCarNumber", b.carNumber);
                bookShare.put("startTime", text(b.start));
                bookShare.put("endTime", text(b.end));
                bookShare.put("lockCode", b.space.lockCode);
                bookShare.put("bookStatus", b.cancelled ? "1" : "0");
                bookShare.put("parkStatus", b.end < System.currentTimeMillis() ? "1" : "0");
                reply.put("bookShare", bookShare);
                return reply;
            }
        });

        backend.route("legacy/PUBLIC_RESERVE_CANCEL_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return cancel(store, r.get("bookParkId"));
            }
        });

        backend.route("legacy/PRIVATE_PARK_CANCEL_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                return cancel(store, r.get("bookShareId"));
            }
        });

        // The user's bookings for one plate, newest first.
        backend.route("legacy/GET_PARK_RECORD_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Booking b : mine(r.get("userId"))) {
                    String plate = r.get("carNumber");
                    if (plate == null || plate.isEmpty() || b.carNumber.equals(plate)) {
                        Map<String, Object> row = record(b);
                        row.put("bookCarNumber", b.carNumber);
                        row.put("payState", "1");
                        row.put("isBook", "1");
                        long now = System.currentTimeMillis();
                        row.put("bookStatus", "0");
                        row.put("parkStatus", now < b.start ? "0" : now < b.end ? "1" : "2");
                        list.add(row);
                    }
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "");
                reply.put("bookShareList", list);
                return reply;
            }
        });

        backend.route("legacy/GET_PARKINGLOGS_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Booking b : mine(r.get("userId"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("parkname", Parking.lots.get(b.lotId).parkname);
                    row.put("starttime", text(b.start));
                    row.put("endtime", text(b.end));
                    row.put("usetime", String.valueOf((b.end - b.start) / 60000));
                    row.put("totalmoney", b.fee.toPlainString());
                    list.add(row);
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "");
                reply.put("list", list);
                return reply;
            }
        });

        backend.route("legacy/USER_BALANCE_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Map<String, Object> reply = LegacyAccounts.reply(true, "");
                reply.put("money", store.wallet(r.get("userId")).balance().toPlainString());
                return reply;
            }
        });

        backend.route("legacy/PARK_FUZZY_MATCHING", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String name = r.get("parkName") == null ? "" : r.get("parkName");
                List<Parking.Lot> found = new ArrayList<>();
                for (Parking.Lot lot : Parking.lots.values()) {
                    if (lot.parkname.contains(name)) {
                        found.add(lot);
                    }
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "");
                reply.put("list", OldParking.older(found));
                return reply;
            }
        });

        // An owner publishes a space in a lot.
        backend.route("legacy/PRIVATE_PARK_JOIN", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                if (store.accounts.get(r.get("userId")) == null) {
                    return LegacyAccounts.reply(false, "请先登录");
                }
                if (Parking.lots.get(r.get("parkingId")) == null || r.get("parkingSpaceAddress") == null) {
                    return LegacyAccounts.reply(false, "请选择停车场并填写车位号");
                }
                Space space = new Space();
                space.id = "S" + (++nextId);
                space.ownerId = r.get("userId");
                space.lotId = r.get("parkingId");
                space.address = r.get("parkingSpaceAddress");
                space.lockCode = r.get("lockCode");
                spaces.add(space);
                return LegacyAccounts.reply(true, "提交成功");
            }
        });

        backend.route("legacy/SHARE_PRIVATE_PARK", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Space space : spaces) {
                    if (space.ownerId.equals(r.get("userId"))) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("id", space.id);
                        row.put("parkName", Parking.lots.get(space.lotId).parkname);
                        row.put("parkingSpaceAddress", space.address);
                        row.put("status", space.status);
                        row.put("share", share(space));
                        list.add(row);
                    }
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "");
                reply.put("list", list);
                return reply;
            }
        });

        // Shares one space for a time window.
        backend.route("legacy/SHARE_PRIVATE_PARK_TIME", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Space space = null;
                for (Space s : spaces) {
                    if (s.id.equals(r.get("personalParkId")) && s.ownerId.equals(r.get("userId"))) {
                        space = s;
                    }
                }
                if (space == null) {
                    return LegacyAccounts.reply(false, "车位不存在");
                }
                String refused = share(space, time(r.get("starttime")), time(r.get("endtime")));
                if (refused != null) {
                    return LegacyAccounts.reply(false, refused);
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "共享成功");
                reply.put("share", share(space));
                return reply;
            }
        });

        // Shares all of the user's spaces for one time window.
        backend.route("legacy/SUBMIT_SHARE_TIME_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String refused = "您还没有私人车位";
                for (Space space : spaces) {
                    if (space.ownerId.equals(r.get("userId"))) {
                        refused = share(space, time(r.get("starttime")), time(r.get("endtime")));
                        if (refused != null) {
                            break;
                        }
                    }
                }
                return refused == null ? LegacyAccounts.reply(true, "共享成功") : LegacyAccounts.reply(false, refused);
            }
        });

        backend.route("legacy/REDUCE_PRIVATE_PARK_TIME", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Space space = space(r.get("shareId"));
                if (space == null) {
                    return LegacyAccounts.reply(false, "共享不存在");
                }
                space.status = "0";
                space.shareId = null;
                return LegacyAccounts.reply(true, "车位已下架");
            }
        });

        backend.route("legacy/CHECK_SHARE_TIME_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Space space : spaces) {
                    if (space.ownerId.equals(r.get("userId")) && space.shareId != null) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("parkname", Parking.lots.get(space.lotId).parkname + " " + space.address);
                        row.put("starttime", text(space.shareStart));
                        row.put("endtime", text(space.shareEnd));
                        list.add(row);
                    }
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "");
                reply.put("list", list);
                return reply;
            }
        });

        // The shared spaces of a lot whose window holds the asked time and that nobody booked then.
        backend.route("legacy/PRIVATE_PARK_LIST_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                long start = time(r.get("startTime"));
                long end = time(r.get("endTime"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Space space : spaces) {
                    if (space.lotId.equals(r.get("parkId")) && space.shareId != null
                            && refusal(space, start, end) == null) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("id", space.id);
                        row.put("parkingSpaceAddress", space.address);
                        row.put("share", share(space));
                        list.add(row);
                    }
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "");
                reply.put("list", list);
                return reply;
            }
        });

        backend.route("legacy/PRIVATE_PARK_RESERVE_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Space space = space(r.get("shareId"));
                if (space == null) {
                    return LegacyAccounts.reply(false, "该车位已停止共享");
                }
                return book(store, r.get("userId"), Parking.lots.get(space.lotId), space, r.get("bookCarNumber"),
                        time(r.get("startTime")), time(r.get("endTime")));
            }
        });

        // The owner's earnings: bookings of the user's space (or of all the user's spaces when
        // none is named) that start within the dates.
        backend.route("legacy/PRIVATE_PARK_EARNINGS_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String from = r.get("startTime");
                String to = r.get("endTime");
                long start = from == null || from.isEmpty() ? 0 : time(from);
                long end = to == null || to.isEmpty() ? Long.MAX_VALUE : time(to);
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = bookings.size() - 1; i >= 0; i--) {
                    Booking b = bookings.get(i);
                    Space space = b.space;
                    if (space != null && !b.cancelled && space.ownerId.equals(r.get("userId"))
                            && (r.get("personalParkId") == null || r.get("personalParkId").isEmpty() || r.get("personalParkId").equals(space.id))
                            && b.start >= start && b.start <= end) {
                        Map<String, Object> row = record(b);
                        row.put("parkingSpaceAddress", space.address);
                        list.add(row);
                    }
                }
                Map<String, Object> reply = LegacyAccounts.reply(true, "");
                reply.put("bookShareList", list);
                return reply;
            }
        });
    }

    /** Why the space can't be booked for the time, or null when it can. */
    static String refusal(Space space, long start, long end) {
        if (end <= start) {
            return "结束时间不能早于开始时间";
        }
        if (start < space.shareStart || end > space.shareEnd) {
            return "预约时间不在车位共享时间内";
        }
        for (Booking b : bookings) {
            if (!b.cancelled && space.shareId.equals(b.shareId) && b.start < end && start < b.end) {
                return "该时段车位已被预约";
            }
        }
        return null;
    }

    public static String share(Space space, long start, long end) {
        if (start <= 0 || end <= start) {
            return "请设置正确的共享时间";
        }
        space.status = "1";
        space.shareId = "H" + (++nextId);
        space.shareStart = start;
        space.shareEnd = end;
        return null;
    }

    public static Map<String, Object> book(Store store, String userId, Parking.Lot lot, Space space, String plate,
                                    long start, long end) {
        if (store.accounts.get(userId) == null) {
            return LegacyAccounts.reply(false, "请先登录");
        }
        if (lot == null) {
            return LegacyAccounts.reply(false, "停车场不存在");
        }
        if (plate == null || Vehicles.byPlate(store, userId, plate) == null) {
            return LegacyAccounts.reply(false, "请绑定出行车牌");
        }
        if (start < System.currentTimeMillis() - 60000 || end <= start) {
            return LegacyAccounts.reply(false, "请选择正确的预约时间");
        }
        String refused = space == null ? null : refusal(space, start, end);
        if (refused != null) {
            return LegacyAccounts.reply(false, refused);
        }
        if (space == null && current(userId, false, false) != null) {
            return LegacyAccounts.reply(false, "您已有未结束的预约");
        }
        if (space == null && Integer.parseInt(lot.remainparknum) <= 0) {
            return LegacyAccounts.reply(false, "车位已满");
        }
        BigDecimal fee = fee(lot, start, end);
        if (!store.wallet(userId).spend(fee, -6)) {
            return LegacyAccounts.reply(false, "余额不足，请充值");
        }
        Booking b = new Booking();
        b.id = "B" + (++nextId);
        b.userId = userId;
        b.lotId = lot.id;
        b.carNumber = plate;
        b.bookTime = System.currentTimeMillis();
        b.start = start;
        b.end = end;
        b.fee = fee;
        if (space == null) {
            lot.remainparknum = String.valueOf(Integer.parseInt(lot.remainparknum) - 1);
        } else {
            b.shareId = space.shareId;
            b.space = space;
            earn(store, space.ownerId, fee, 1);
        }
        bookings.add(b);
        return LegacyAccounts.reply(true, "预约成功");
    }

    /** Cancels a booking before its start, giving the fee back (and taking it from the owner). */
    static Map<String, Object> cancel(Store store, String id) {
        for (Booking b : bookings) {
            if (b.id.equals(id) && !b.cancelled) {
                if (System.currentTimeMillis() >= b.start) {
                    return LegacyAccounts.reply(false, "预约已开始，不能取消");
                }
                b.cancelled = true;
                Store.Wallet wallet = store.wallet(b.userId);
                wallet.topup = wallet.topup.add(b.fee);
                wallet.line(b.fee, 1, 1, -10);
                if (b.space == null) {
                    Parking.Lot lot = Parking.lots.get(b.lotId);
                    lot.remainparknum = String.valueOf(Integer.parseInt(lot.remainparknum) + 1);
                } else {
                    earn(store, b.space.ownerId, b.fee, -1);
                }
                return LegacyAccounts.reply(true, "取消成功");
            }
        }
        return LegacyAccounts.reply(false, "预约不存在");
    }

    static void earn(Store store, String ownerId, BigDecimal fee, int sign) {
        Store.Wallet owner = store.wallet(ownerId);
        owner.earnings = sign > 0 ? owner.earnings.add(fee) : owner.earnings.subtract(fee);
        if (sign > 0) {
            owner.line(fee, 1, 1, 2);
        }
    }

    /** The lot's hourly price for every hour begun. */
    static BigDecimal fee(Parking.Lot lot, long start, long end) {
        long hours = (end - start + HOUR - 1) / HOUR;
        return number(lot.price).multiply(BigDecimal.valueOf(hours));
    }

    static BigDecimal number(String text) {
        Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text == null ? "" : text);
        return m.find() ? new BigDecimal(m.group()) : BigDecimal.ZERO;
    }

    /** Minutes of a lot's free time such as "15分钟" or "1小时". */
    static long minutes(String text) {
        long n = number(text).longValue();
        return text != null && text.contains("小时") ? n * 60 : n;
    }

    /**
     * The user's newest booking of a private space or not; unless any, only one that is not
     * cancelled and not over.
     */
    static Booking current(String userId, boolean shared, boolean any) {
        for (int i = bookings.size() - 1; i >= 0; i--) {
            Booking b = bookings.get(i);
            if (b.userId.equals(userId) && (b.shareId != null) == shared
                    && (any || !b.cancelled && b.end > System.currentTimeMillis())) {
                return b;
            }
        }
        return null;
    }

    static List<Booking> mine(String userId) {
        List<Booking> list = new ArrayList<>();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            if (bookings.get(i).userId.equals(userId) && !bookings.get(i).cancelled) {
                list.add(bookings.get(i));
            }
        }
        return list;
    }

    static Map<String, Object> booked(Booking b) {
        Parking.Lot lot = Parking.lots.get(b.lotId);
        Map<String, Object> reply = LegacyAccounts.reply(true, "");
        reply.put("parkName", lot.parkname);
        reply.put("bookTime", text(b.bookTime));
        reply.put("price", b.fee.toPlainString() + "元");
        reply.put("lnglat", lot.lnglat);
        reply.put("url", lot.url);
        return reply;
    }

    static Map<String, Object> record(Booking b) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("parkName", Parking.lots.get(b.lotId).parkname);
        row.put("startTime", text(b.start));
        row.put("endTime", text(b.end));
        row.put("totalTime", String.valueOf((b.end - b.start) / 60000));
        row.put("totalFee", b.fee.toPlainString());
        return row;
    }

    static Map<String, Object> share(Space space) {
        if (space.shareId == null) {
            return null;
        }
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("id", space.shareId);
        share.put("starttime", String.valueOf(space.shareStart));
        share.put("endtime", String.valueOf(space.shareEnd));
        return share;
    }

    /** The space now shared under the share id. */
    static Space space(String shareId) {
        for (Space space : spaces) {
            if (shareId != null && shareId.equals(space.shareId)) {
                return space;
            }
        }
        return null;
    }

    /**
     * Milliseconds of a time the screens send: "yyyy-MM-dd HH:mm[:ss]" (extra ":00" ignored) or
     * "yyyy年MM月dd日 HH:mm"; 0 when it is none.
     */
    static long time(String text) {
        if (text == null) {
            return 0;
        }
        String t = text.trim().replace("年", "-").replace("月", "-").replace("日", "");
        t = t.length() >= 19 ? t.substring(0, 19) : t.length() == 16 ? t + ":00" : t;
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(t).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String text(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(millis);
    }
}
