/*
 * Part of the stand-in for the app's server (see Backend): everything it holds, in memory.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    /** An account of the app. */
    public static class Account {
        public String id;
        public String phone;
        public String username;
        public String nickname;
        public String userPic;
        public String signature;
        public String token;
        public String carNumber;
        public String wxOpenId;
        public String invitationCode;
    }

    /** What WeChat tells about a user who authorised the app. */
    public static class WechatUser {
        public String openId;
        public String nickname;
        public String headimgurl;
    }

    /** A banner or news item. */
    public static class Info {
        public String adFile;
        public String adLink;
        public String adName;
        public String createTime;
        public String positionId;
        public String referer;
    }

    /** A region: province (1), city (2) or district (3). */
    public static class Region {
        public String id;
        public String name;
        public int leveltype;
        public List<Region> childs = new ArrayList<>();

        Region(String id, String name, int leveltype, Region... childs) {
            this.id = id;
            this.name = name;
            this.leveltype = leveltype;
            for (Region child : childs) {
                this.childs.add(child);
            }
        }
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** SMS codes sent, by phone and purpose flag ("phone#flag"). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** WeChat authorisation codes not yet exchanged, and the users they stand for. */
    public final Map<String, WechatUser> wechatCodes = new HashMap<>();
    public final Map<String, WechatUser> wechatUsers = new HashMap<>();
    public final List<Info> banners = new ArrayList<>();
    public final List<Info> news = new ArrayList<>();
    public final List<Region> regions = new ArrayList<>();
    /** Files served by index/download, by name. */
    public final Map<String, byte[]> files = new HashMap<>();

    /** The released app version and its package. */
    public String version = "3.1.15";
    public int versionCode = 106;
    /**
     * Set when the app's version is no longer served: every request but the version check and the
     * package download is refused with HTTP 426 (Upgrade Required).
     */
    public boolean appVersionRefused;
    public String versionContent = "";
    public byte[] apk = new byte[0];

    public Account accountByPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone != null && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    public Account accountByOpenId(String openId) {
        for (Account account : accounts.values()) {
            if (openId != null && openId.equals(account.wxOpenId)) {
                return account;
            }
        }
        return null;
    }

    public Account createAccount(String phone) {
        Account account = new Account();
        account.id = String.valueOf(++nextId);
        account.phone = phone;
        account.username = phone;
        accounts.put(account.id, account);
        return account;
    }

    /** A new session token for the account. */
    public String newToken(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        return account.token;
    }

    /** Issues a six-digit code for the phone and purpose; a new one replaces the last. */
    public String sendSms(String phone, String flag) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "#" + flag, code);
        return code;
    }

    /** Whether the code is the one last sent; a matching code is used up. */
    public boolean checkSms(String phone, String flag, String code) {
        String key = phone + "#" + flag;
        if (code != null && code.equals(smsCodes.get(key))) {
            smsCodes.remove(key);
            return true;
        }
        return false;
    }

    /**
     * WeChat's part of a login: the user authorises the app and WeChat hands the app a one-time
     * code that the server exchanges for the user's open id.
     */
    public String wechatAuthorize(String openId, String nickname, String headimgurl) {
        WechatUser user = new WechatUser();
        user.openId = openId;
        user.nickname = nickname;
        user.headimgurl = headimgurl;
        wechatUsers.put(openId, user);
        String code = UUID.randomUUID().toString().replace("-", "");
        wechatCodes.put(code, user);
        return code;
    }

    /** Login passwords of the older screens (MD5 hex, as the app sends them), by account id. */
    public final Map<String, String> passwords = new HashMap<>();
    /** QQ open ids bound to accounts, by account id. */
    public final Map<String, String> qqOpenIds = new HashMap<>();

    /** Every user's vehicles and the vehicle type tree (see Vehicles). */
    public final List<Vehicles.Vehicle> vehicles = new ArrayList<>();
    public final List<Vehicles.Type> vehicleTypes = new ArrayList<>();
    int nextVehicleId = 0;

    /** A statement line of a wallet: seqflag 1 income, 2 expense; changeType the kind of change. */
    public static class WalletLine {
        public String money;
        public String createTime;
        public int seqflag;
        public int state;
        public int changeType;
    }

    /** The Alipay account a wallet pays withdrawals to; accStatus 1 normal, 3 abnormal. */
    public static class FinAcct {
        public String id;
        public String accInfo;
        public String realname;
        public int accStatus = 1;
    }

    /**
     * A user's wallet: money topped up, given and earned, its statement (newest first), the bound
     * Alipay account, the pay password (MD5 hex) and the pay token that its last check gave.
     */
    public static class Wallet {
        public BigDecimal topup = BigDecimal.ZERO;
        public BigDecimal gift = BigDecimal.ZERO;
        public BigDecimal earnings = BigDecimal.ZERO;
        public final List<WalletLine> lines = new ArrayList<>();
        /** Top-ups ordered from a pay service and not yet paid: amount by trade number. */
        public final Map<String, BigDecimal> topupOrders = new LinkedHashMap<>();
        public FinAcct finAcct;
        public String payPassword;
        public String payToken;

        public BigDecimal balance() {
            return topup.add(gift).add(earnings);
        }

        /** Adds a statement line, newest first. */
        public void line(BigDecimal money, int seqflag, int state, int changeType) {
            WalletLine line = new WalletLine();
            line.money = money.setScale(2, RoundingMode.HALF_UP).toPlainString();
            line.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            line.seqflag = seqflag;
            line.state = state;
            line.changeType = changeType;
            lines.add(0, line);
        }

        /**
         * Pays from the wallet: gifts go first, then top-ups, then earnings. False, and nothing
         * taken, when the balance is short.
         */
        public boolean spend(BigDecimal amount, int changeType) {
            if (amount.signum() <= 0 || amount.compareTo(balance()) > 0) {
                return false;
            }
            BigDecimal rest = amount;
            BigDecimal part = rest.min(gift);
            gift = gift.subtract(part);
            rest = rest.subtract(part);
            part = rest.min(topup);
            topup = topup.subtract(part);
            earnings = earnings.subtract(rest.subtract(part));
            line(amount, 2, 1, changeType);
            return true;
        }
    }

    public final Map<String, Wallet> wallets = new HashMap<>();
    /** SMS codes checked on their own ("phone#flag"), each good for the one step that follows. */
    public final Set<String> smsChecked = new HashSet<>();

    public Wallet wallet(String userId) {
        Wallet wallet = wallets.get(userId);
        if (wallet == null) {
            wallet = new Wallet();
            wallets.put(userId, wallet);
        }
        return wallet;
    }

    /** Each user's coupons. */
    public final Coupons coupons = new Coupons();
}
