/*
 * Part of the stand-in for the app's server (see Backend): SMS codes, login by phone and code,
 * login with WeChat and binding a phone to a WeChat user.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

class Accounts {
    /** SMS purpose flag of login and of binding a phone. */
    static final String LOGIN_FLAG = "1";

    static void register(Backend backend) {
        final Store store = backend.store;

        backend.route("apporder/order/index/sendMsg", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String phone = r.get("phone");
                if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                    return Backend.bx(false, "1001", "手机号格式不正确");
                }
                String flag = r.get("flag") == null ? LOGIN_FLAG : r.get("flag");
                store.sendSms(phone, flag);
                return Backend.bx(true, "0", "验证码已发送");
            }
        });

        backend.route("apporder/order/user/dynamicLogin", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String phone = r.get("phone");
                String code = r.get("verificationCode");
                if (code == null || code.isEmpty()) {
                    return Backend.bx(false, "1002", "请填写验证码");
                }
                if (!store.checkSms(phone, LOGIN_FLAG, code)) {
                    return Backend.bx(false, "1003", "验证码错误");
                }
                Store.Account account = store.accountByPhone(phone);
                if (account == null) {
                    account = store.createAccount(phone);
                }
                store.newToken(account);
                Map<String, Object> reply = Backend.bx(true, "0", "登录成功");
                reply.put("user", user(account));
                reply.put("carNumber", account.carNumber);
                reply.put("token", account.token);
                return reply;
            }
        });

        backend.route("apporder/order/weixin/wxGetOpenId", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                Store.WechatUser wechat = store.wechatCodes.remove(r.get("weixinCode"));
                if (wechat == null) {
                    return Backend.bx(false, "2001", "微信授权失败");
                }
                Store.Account account = store.accountByOpenId(wechat.openId);
                Map<String, Object> reply;
                if (account == null) {
                    // A WeChat user without an account must bind a phone first.
                    reply = Backend.bx(false, "2002", "请绑定手机号");
                    reply.put("state", "false");
                } else {
                    store.newToken(account);
                    reply = Backend.bx(true, "0", "登录成功");
                    reply.put("user", user(account));
                    reply.put("carNumber", account.carNumber);
                }
                reply.put("wxOpenId", wechat.openId);
                reply.put("nickname", wechat.nickname);
                reply.put("headimgurl", wechat.headimgurl);
                return reply;
            }
        });

        backend.route("apporder/order/weixin/wxBind", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request r) {
                String phone = r.get("phone");
                Store.WechatUser wechat = store.wechatUsers.get(r.get("wxOpenId"));
                if (wechat == null) {
                    return Backend.bx(false, "2001", "微信授权失败");
                }
                if (!store.checkSms(phone, LOGIN_FLAG, r.get("code"))) {
                    return Backend.bx(false, "1003", "验证码错误");
                }
                Store.Account account = store.accountByPhone(phone);
                if (account == null) {
                    account = store.createAccount(phone);
                    account.nickname = wechat.nickname;
                    account.invitationCode = r.get("invitationCode");
                }
                account.wxOpenId = wechat.openId;
                store.newToken(account);
                Map<String, Object> reply = Backend.bx(true, "0", "绑定成功");
                reply.put("user", user(account));
                reply.put("carNumber", account.carNumber);
                reply.put("wxOpenId", wechat.openId);
                reply.put("nickname", wechat.nickname);
                reply.put("headimgurl", wechat.headimgurl);
                return reply;
            }
        });
    }

    static Map<String, Object> user(Store.Account account) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", account.id);
        m.put("phone", account.phone);
        m.put("username", account.username);
        m.put("nickname", account.nickname);
        m.put("userPic", account.userPic);
        m.put("signature", account.signature);
        m.put("token", account.token);
        return m;
    }
}
