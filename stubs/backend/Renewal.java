/*
 * Part of the stand-in for the app's server (see Backend): monthly parking cards, the legacy
 * routes of the wallet's renewal screen. Each lot that sells cards has a monthly price and its
 * offers ("pay N months, get M more"); a renewal is paid from the wallet and extends the card of
 * that plate at that lot by the months paid and given.
 */
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Renewal {
    /** An offer of a lot: pay recharge months, get give months more. */
    public static class Rule {
        public String recharge;
        public String give;

        Rule(int recharge, int give) {
            this.recharge = String.valueOf(recharge);
            this.give = String.valueOf(give);
        }
    }

    /** A lot's row in the park picker. */
    public static class Park {
        public String id;
        public String parkname;
        /** Yuan a month, whole digits (the app multiplies it as an integer). */
        public String monthCost;
        transient final List<Rule> rules = new ArrayList<>();
    }

    /** A monthly card: the plate may park at the lot until the end of the given day. */
    public static class Card {
        public String userId;
        public String garageid;
        public String carNumber;
        public String until;
    }

    /** The lots that sell monthly cards, by lot id. */
    public static final Map<String, Park> parks = new LinkedHashMap<>();
    /** Cards sold, by "lot id#plate". */
    public static final Map<String, Card> cards = new LinkedHashMap<>();

    static void register(Backend backend) {
        final Store store = backend.store;
        seed();

        // The user's plates; isbind "1" marks the bound one, which the app already holds.
        backend.route("legacy/GET_ALL_CAR_NUMBER", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null) {
                    return Backend.bx(false, "3001", "用户不存在");
                }
                List<Map<String, String>> list = new ArrayList<>();
                for (Vehicles.Vehicle vehicle : Vehicles.of(store, account.id)) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("carnumber", vehicle.carNumber);
                    row.put("isbind", vehicle.carNumber.equals(account.carNumber) ? "1" : "0");
                    list.add(row);
                }
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.put("list", list);
                return reply;
            }
        });

        backend.route("legacy/RENEW_PARK_NAME_LIST_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String name = r.get("parkName") == null ? "" : r.get("parkName").trim();
                if (name.isEmpty()) {
                    return Backend.bx(false, "400", "请输入停车场名字");
                }
                List<Park> found = new ArrayList<>();
                for (Park park : parks.values()) {
                    if (park.parkname.contains(name)) {
                        found.add(park);
                    }
                }
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.put("list", found);
                return reply;
            }
        });

        // With no month, the lot's offers; with one, the offer that months paid earn.
        backend.route("legacy/RENEW_RULES_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Park park = parks.get(r.get("parkid"));
                if (park == null) {
                    return Backend.bx(false, "404", "停车场不存在");
                }
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.put("list", park.rules);
                List<Rule> discounts = new ArrayList<>();
                Integer month = months(r.get("month"));
                if (month != null && offer(park, month) != null) {
                    discounts.add(offer(park, month));
                }
                reply.put("monthDiscounts", discounts);
                return reply;
            }
        });

        backend.route("legacy/RENEW_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null) {
                    return Backend.bx(false, "3001", "用户不存在");
                }
                Park park = parks.get(r.get("garageid"));
                if (park == null) {
                    return Backend.bx(false, "404", "停车场不存在");
                }
                String plate = r.get("carNumber");
                if (plate == null || Vehicles.byPlate(store, account.id, plate) == null) {
                    return Backend.bx(false, "3009", "车牌不属于当前用户");
                }
                Integer paid = months(r.get("recharge"));
                if (paid == null) {
                    return Backend.bx(false, "3010", "续费月份数不正确");
                }
                // The price and the months given are the server's own; a request that differs
                // was priced on old figures.
                BigDecimal price = new BigDecimal(park.monthCost).multiply(new BigDecimal(paid));
                Rule offer = offer(park, paid);
                int given = offer == null ? 0 : Integer.parseInt(offer.give);
                BigDecimal money = Wallet.amount(r.get("money"));
                if (money == null || money.compareTo(price) != 0 || !String.valueOf(given).equals(r.get("give"))
                        || !String.valueOf(paid + given).equals(r.get("monthCardTime"))) {
                    return Backend.bx(false, "3011", "续费金额已变更，请重新选择");
                }
                if (!store.wallet(account.id).spend(price, -4)) {
                    return Backend.bx(false, "3006", "余额不足，请先充值");
                }
                extend(account.id, park.id, plate, paid + given);
                return Backend.bx(true, "0", "续费成功");
            }
        });
    }

    /** A positive whole number of months, or null. */
    private static Integer months(String text) {
        try {
            int months = Integer.parseInt(text.trim());
            return months > 0 ? months : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The best offer the months paid reach, or null. */
    static Rule offer(Park park, int months) {
        Rule best = null;
        for (Rule rule : park.rules) {
            if (Integer.parseInt(rule.recharge) <= months
                    && (best == null || Integer.parseInt(rule.recharge) > Integer.parseInt(best.recharge))) {
                best = rule;
            }
        }
        return best;
    }

    /** Extends the card from its end if it still runs, else from today. */
    private static void extend(String userId, String lotId, String plate, int months) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Card card = cards.get(lotId + "#" + plate);
        if (card == null) {
            card = new Card();
            card.garageid = lotId;
            card.carNumber = plate;
            cards.put(lotId + "#" + plate, card);
        }
        card.userId = userId;
        Calendar end = Calendar.getInstance();
        try {
            Date until = card.until == null ? null : day.parse(card.until);
            if (until != null && until.after(end.getTime())) {
                end.setTime(until);
            }
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        end.add(Calendar.MONTH, months);
        card.until = day.format(end.getTime());
    }

    private static void park(String lotId, String monthCost, Rule... rules) {
        Park park = new Park();
        park.id = lotId;
        park.parkname = Parking.lots.get(lotId).parkname;
        park.monthCost = monthCost;
        for (Rule rule : rules) {
            park.rules.add(rule);
        }
        parks.put(lotId, park);
    }

    /** What the server sells when it starts: cards at three of the lots (see Parking). */
    private static void seed() {
        park("P001", "300", new Rule(3, 1), new Rule(6, 2), new Rule(12, 5));
        park("P002", "360", new Rule(1, 0), new Rule(12, 2));
        park("P003", "250");
    }
}
