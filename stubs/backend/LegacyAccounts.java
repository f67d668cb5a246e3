/*
 * Part of the stand-in for the app's server (see Backend): the older screens' account requests
 * (legacy/<ConstantUtil name>), over the same accounts as the main version: phone check,
 * registering with an SMS code and a password, password login, checking a reset code, resetting
 * the password, the user name, and login and phone binding of QQ users. Replies are
 * {state "success"/"error", message, ...}.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

class LegacyAccounts {
    /** SMS purpose of resetting a password (the older screens send it with their codes). */
    static final String RESET_FLAG = "2";

    static void register(Backend backend) {
        final Store store = backend.store;

        backend.route("legacy/CHECK_PHONE_IS_EXISTED_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                if (store.accountByPhone(r.get("phone")) != null) {
                    return reply(false, "该手机号已注册");
                }
                return reply(true, "该手机号可以使用");
            }
        });

        backend.route("legacy/REGISTER_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String phone = r.get("phone");
                String password = newPassword(r);
                if (password == null) {
                    return reply(false, "两次输入密码不一致");
                }
                if (store.accountByPhone(phone) != null) {
                    return reply(false, "该手机号已注册");
                }
                if (!store.checkSms(phone, Accounts.LOGIN_FLAG, r.get("code"))) {
                    return reply(false, "验证码错误");
                }
                Store.Account account = store.createAccount(phone);
                account.invitationCode = r.get("invitationCode");
                store.passwords.put(account.id, password);
                Map<String, Object> reply = reply(true, "注册成功");
                reply.put("userid", account.id);
                return reply;
            }
        });

        backend.route("legacy/LoginURL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accountByPhone(r.get("phone"));
                String password = r.get("password");
                if (account == null || password == null || !password.equals(store.passwords.get(account.id))) {
                    return reply(false, "手机号或密码错误");
                }
                store.newToken(account);
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("userid", account.id);
                user.put("username", account.username);
                user.put("phone", account.phone);
                user.put("isAdmin", "0");
                Map<String, Object> reply = reply(true, "登录成功");
                reply.put("code", "0");
                reply.put("token", account.token);
                reply.put("carNumber", account.carNumber);
                reply.put("userinfo", user);
                return reply;
            }
        });

        backend.route("legacy/FORGETPWD_CHECK_CODE_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String phone = r.get("phone");
                String flag = r.get("type") == null ? RESET_FLAG : r.get("type");
                if (store.accountByPhone(phone) == null) {
                    return reply(false, "手机号未注册");
                }
                if (!store.checkSms(phone, flag, r.get("code"))) {
                    return reply(false, "验证码错误");
                }
                // The checked code allows one change: of the login password, or of the pay password.
                store.smsChecked.add(phone + "#" + flag);
                return reply(true, "验证成功");
            }
        });

        backend.route("legacy/RESET_PASSWORD_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String phone = r.get("phone");
                String password = newPassword(r);
                if (password == null) {
                    return reply(false, "两次输入密码不一致");
                }
                Store.Account account = store.accountByPhone(phone);
                if (account == null || !store.smsChecked.remove(phone + "#" + RESET_FLAG)) {
                    return reply(false, "请先验证手机号");
                }
                store.passwords.put(account.id, password);
                return reply(true, "密码重置成功,请重新登录");
            }
        });

        backend.route("legacy/SET_USERNAME_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = store.accounts.get(r.get("id"));
                String username = r.get("username");
                if (account == null) {
                    return reply(false, "请先登录");
                }
                if (username == null || username.trim().isEmpty()) {
                    return reply(false, "请输入用户名");
                }
                account.username = username.trim();
                return reply(true, "修改成功");
            }
        });

        backend.route("legacy/QQ_LOGIN_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.Account account = accountByQQ(store, r.get("qqOpenId"));
                if (account == null) {
                    // A QQ user without an account must bind a phone first.
                    return reply(false, "请绑定手机号");
                }
                store.newToken(account);
                Map<String, Object> reply = reply(true, "登录成功");
                reply.put("user", Accounts.user(account));
                return reply;
            }
        });

        backend.route("legacy/QQ_BIND_URL", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String phone = r.get("phone");
                String openId = r.get("qqOpenId");
                if (openId == null || openId.isEmpty()) {
                    return reply(false, "QQ授权失败");
                }
                if (!store.checkSms(phone, Accounts.LOGIN_FLAG, r.get("code"))) {
                    return reply(false, "验证码错误");
                }
                Store.Account account = store.accountByPhone(phone);
                if (account == null) {
                    account = store.createAccount(phone);
                    account.invitationCode = r.get("invitationCode");
                }
                store.qqOpenIds.put(account.id, openId);
                store.newToken(account);
                Map<String, Object> reply = reply(true, "绑定成功");
                reply.put("user", Accounts.user(account));
                return reply;
            }
        });
    }

    /** The new password, when password1 and password2 agree. */
    static String newPassword(Backend.Request r) {
        String password = r.get("password1");
        return password == null || password.isEmpty() || !password.equals(r.get("password2")) ? null : password;
    }

    static Store.Account accountByQQ(Store store, String openId) {
        for (Map.Entry<String, String> e : store.qqOpenIds.entrySet()) {
            if (e.getValue().equals(openId)) {
                return store.accounts.get(e.getKey());
            }
        }
        return null;
    }

    static Map<String, Object> reply(boolean ok, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", ok ? "success" : "error");
        m.put("message", message);
        return m;
    }
}
