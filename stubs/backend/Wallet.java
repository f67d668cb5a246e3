/*
 * Part of the stand-in for the app's server (see Backend): wallets with their balances (top-up,
 * gift, earnings) and statement, top-up orders for WeChat Pay and Alipay, withdrawals to the bound
 * Alipay account, binding and unbinding that account, and the pay password.
 */
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Answers wallet routes from the Store's per-account wallets. Cash is reported as top-up plus
 * earnings and gift as the non-cash part, all at two decimals, and the statement is filtered by
 * seqflag and paged ten lines at a time. Both pay routes record a top-up order under its trade
 * number, and the WeChat route refuses a trade number that any wallet already holds. A withdrawal
 * needs a payee that matches the bound Alipay account, and binding and unbinding check the phone
 * and an SMS code. A new pay password (32 lowercase hex characters) is accepted only once
 * checkResetCode has passed for type "2" on that phone, and that mark is used up by one update.
 */
public class Wallet {
    /** SMS purpose flags: pay password, binding and unbinding the Alipay account. */
    static final String PAY_PWD_FLAG = "2";
    static final String BIND_FLAG = "6";
    static final String UNBIND_FLAG = "7";
    static final int PAGE_SIZE = 10;
    /** The app's WeChat id and merchant, as the pay service knows them. */
    static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";
    static final String WECHAT_MCH_ID = "WECHAT_MCH_ID_PLACEHOLDER";

    private static int nextFinAcctId = 1;

    static void register(Backend backend) {
        final Store store = backend.store;

        backend.route("apporder/order/balance/getWalletAmountByUserId", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null) {
                    return Backend.bx(false, "3001", "用户不存在");
                }
                Store.Wallet wallet = store.wallet(account.id);
                Map<String, Object> amounts = new HashMap<>();
                amounts.put("id", account.id);
                amounts.put("userid", account.id);
                amounts.put("balance", money(wallet.balance()));
                amounts.put("cashBalance", money(wallet.topup.add(wallet.earnings)));
                amounts.put("frozenBalance", money(BigDecimal.ZERO));
                amounts.put("notCashBalance", money(wallet.gift));
                // The monthly-card credit apart from the balance (the app adds the two for a
                // renewal): renewals here are paid from the balance, so there is none.
                amounts.put("topupBalance", money(BigDecimal.ZERO));
                amounts.put("prepaidBalance", money(BigDecimal.ZERO));
                amounts.put("finAcct", wallet.finAcct);
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.put("walletAmount", amounts);
                return reply;
            }
        });

        backend.route("apporder/order/balance/getWalletDetailsByUserId", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null) {
                    return Backend.bx(false, "3001", "用户不存在");
                }
                String seqflag = r.get("seqflag") == null ? "" : r.get("seqflag");
                List<Store.WalletLine> lines = new ArrayList<>();
                for (Store.WalletLine line : store.wallet(account.id).lines) {
                    if (seqflag.isEmpty() || seqflag.equals(String.valueOf(line.seqflag))) {
                        lines.add(line);
                    }
                }
                int page = Math.max(1, Integer.parseInt(r.get("pageNum")));
                int from = Math.min(lines.size(), (page - 1) * PAGE_SIZE);
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.put("list", lines.subList(from, Math.min(lines.size(), from + PAGE_SIZE)));
                return reply;
            }
        });

        backend.route("apporder/order/balance/getPresentAmount", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null) {
                    return Backend.bx(false, "3001", "用户不存在");
                }
                Store.Wallet wallet = store.wallet(account.id);
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.put("amount", money(wallet.balance()));
                reply.put("presentAmount", money(wallet.gift));
                return reply;
            }
        });

        backend.route("apporder/order/ali/pay", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) throws Exception {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null || account.token == null || !account.token.equals(r.get("token"))) {
                    return Backend.bx(false, "1004", "登录已失效，请重新登录");
                }
                BigDecimal amount = amount(r.get("cashNum"));
                if (amount == null) {
                    return Backend.bx(false, "3004", "充值金额不正确");
                }
                String tradeNo = UUID.randomUUID().toString().replace("-", "");
                store.wallet(account.id).topupOrders.put(tradeNo, amount);
                String content = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + money(amount)
                        + "\",\"subject\":\"钱包充值\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                return Backend.bx(true, "0", "method=alipay.trade.app.pay&charset=utf-8&biz_content="
                        + URLEncoder.encode(content, "UTF-8"));
            }
        });

        backend.route("apporder/order/weixin/wxOrderForm", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("user_id"));
                String tradeNo = r.get("out_trade_no");
                BigDecimal amount = amount(r.get("total_fee"));
                if (account == null || tradeNo == null || amount == null || traded(store, tradeNo)) {
                    return Backend.bx(false, "3004", "充值订单不正确");
                }
                store.wallet(account.id).topupOrders.put(tradeNo, amount);
                Map<String, String> order = new TreeMap<>();
                order.put("appid", WECHAT_APP_ID);
                order.put("partnerid", WECHAT_MCH_ID);
                order.put("prepayid", "wx" + tradeNo);
                order.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                order.put("package", "Sign=WXPay");
                StringBuilder signed = new StringBuilder();
                for (Map.Entry<String, String> e : order.entrySet()) {
                    signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
                }
                Map<String, Object> reply = Backend.bx(true, "0", "ok");
                reply.putAll(order);
                reply.put("sign", md5(signed.append("key=").append(WECHAT_MCH_ID).toString()).toUpperCase());
                return reply;
            }
        });

        backend.route("apporder/order/balance/getMoneyByAliPay", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null) {
                    return Backend.bx(false, "3001", "用户不存在");
                }
                Store.Wallet wallet = store.wallet(account.id);
                if (wallet.finAcct == null || !wallet.finAcct.accInfo.equals(r.get("payeeAccount"))) {
                    return Backend.bx(false, "3005", "请先绑定支付宝账号");
                }
                BigDecimal amount = amount(r.get("amount"));
                if (amount == null || amount.compareTo(new BigDecimal("0.1")) < 0) {
                    return Backend.bx(false, "3004", "提现金额必须大于0.1元");
                }
                // The whole balance, which the app offers, is paid out.
                if (!wallet.spend(amount, -2)) {
                    return Backend.bx(false, "3006", "可提现余额不足");
                }
                return Backend.bx(true, "0", "提现成功");
            }
        });

        backend.route("apporder/order/fin/bindFinAccount", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null || !account.phone.equals(r.get("phoneno"))) {
                    return Backend.base(-2, "手机号与账号不符", null);
                }
                if (empty(r.get("accInfo")) || empty(r.get("realname"))) {
                    return Backend.base(-2, "请填写支付宝账号和姓名", null);
                }
                if (!store.checkSms(account.phone, BIND_FLAG, r.get("valiCode"))) {
                    return Backend.base(-1, "验证码错误", null);
                }
                Store.Wallet wallet = store.wallet(account.id);
                if (wallet.finAcct != null) {
                    return Backend.base(-2, "已绑定支付宝账号", null);
                }
                wallet.finAcct = new Store.FinAcct();
                wallet.finAcct.id = String.valueOf(nextFinAcctId++);
                wallet.finAcct.accInfo = r.get("accInfo");
                wallet.finAcct.realname = r.get("realname");
                return Backend.base(0, "绑定成功", new HashMap<>());
            }
        });

        // The path ends with the account's id, which the id parameter repeats.
        backend.route("apporder/order/fin/unbindFinAccount/*", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                for (Store.Account account : store.accounts.values()) {
                    Store.Wallet wallet = store.wallets.get(account.id);
                    if (wallet != null && wallet.finAcct != null && wallet.finAcct.id.equals(r.get("id"))) {
                        if (!account.phone.equals(r.get("phoneno"))) {
                            return Backend.base(-2, "手机号与账号不符", null);
                        }
                        if (!store.checkSms(account.phone, UNBIND_FLAG, r.get("valiCode"))) {
                            return Backend.base(-1, "验证码错误", null);
                        }
                        wallet.finAcct = null;
                        return Backend.base(0, "解绑成功", new HashMap<>());
                    }
                }
                return Backend.base(-2, "账户不存在", null);
            }
        });

        backend.route("apporder/order/user/checkIsSetPayPwd", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null) {
                    return Backend.base(-2, "用户不存在", null);
                }
                return store.wallet(account.id).payPassword == null
                        ? Backend.base(-1, "未设置支付密码", null) : Backend.base(0, "已设置支付密码", "1");
            }
        });

        backend.route("apporder/order/user/checkPayPassword", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("userId"));
                if (account == null) {
                    return Backend.bx(false, "3001", "用户不存在");
                }
                Store.Wallet wallet = store.wallet(account.id);
                if (wallet.payPassword == null) {
                    return Backend.bx(false, "3002", "请先设置支付密码");
                }
                if (!wallet.payPassword.equals(r.get("payPassword"))) {
                    return Backend.bx(false, "3003", "支付密码错误");
                }
                wallet.payToken = UUID.randomUUID().toString().replace("-", "");
                return Backend.bx(true, wallet.payToken, "支付密码正确");
            }
        });

        backend.route("apporder/order/user/checkResetCode", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String phone = r.get("phone");
                if (!store.checkSms(phone, r.get("type"), r.get("code"))) {
                    return Backend.bx(false, "1003", "验证码错误");
                }
                store.smsChecked.add(phone + "#" + r.get("type"));
                return Backend.bx(true, "0", "验证成功");
            }
        });

        backend.route("apporder/order/user/updatePaypassword", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("id"));
                if (account == null || !store.smsChecked.remove(account.phone + "#" + PAY_PWD_FLAG)) {
                    return Backend.bx(false, "1003", "请先验证手机号");
                }
                String password = r.get("password1");
                if (password == null || !password.matches("[0-9a-f]{32}")) {
                    return Backend.bx(false, "3007", "支付密码格式不正确");
                }
                if (!password.equals(r.get("password2"))) {
                    return Backend.bx(false, "3008", "两次密码不一致");
                }
                store.wallet(account.id).payPassword = password;
                return Backend.bx(true, "0", "支付密码设置成功");
            }
        });
    }

    private static boolean traded(Store store, String tradeNo) {
        for (Store.Wallet wallet : store.wallets.values()) {
            if (wallet.topupOrders.containsKey(tradeNo)) {
                return true;
            }
        }
        return false;
    }

    /** A positive amount of yuan with at most two decimals, or null. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            return amount.signum() > 0 && amount.scale() <= 2 ? amount : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
