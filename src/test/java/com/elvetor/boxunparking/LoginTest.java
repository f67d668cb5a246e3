/*
 * Exercises the login paths under Robolectric against the shared backend store: SMS login, refusal
 * of an empty or wrong code, WeChat login for a bound and a new user, and the terms link. WeChat's
 * answer is produced by asking the store for an authorisation code and opening the entry activity
 * with a SendAuth response built here. The new-user path then goes through the phone-binding
 * screen, with the SMS code read back from the store.
 */
package com.elvetor.boxunparking;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.uiview.activity.ThirdComplementedInfoActivity;
import com.elvetor.boxunparking.uiview.activity.UIMsgLogin;
import com.elvetor.boxunparking.uiview.activity.UIWeb;
import com.elvetor.boxunparking.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in by SMS code and by WeChat, binding a phone, reading the terms. */
public class LoginTest extends AppTest {

    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.alert_msg)).getText().toString();
    }

    private static String startedScreen(android.app.Activity activity) {
        // Takes the next started intent off the queue, so a second call moves on to the one after.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void smsLoginFromTheSplashLogsInAndOpensHome() throws Exception {
        final String phone = "13800000001";
        UIMsgLogin login = logIn(phone);

        Store.Account account = backend.store.accountByPhone(phone);
        assertEquals(account.id, Me.info().id);
        assertEquals(phone, Me.info().phone);
        assertEquals(account.token, Me.info().token);
        // Login starts home and finishes the login screen.
        assertEquals(MainActivity.class.getName(), startedScreen(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void anEmptyOrWrongCodeIsRefused() throws Exception {
        final String phone = "13800000002";
        UIMsgLogin login = open(UIMsgLogin.class);
        ((EditText) login.findViewById(R.id.phone_input)).setText(phone);
        login.findViewById(R.id.login_button).performClick();
        // An empty code is refused at once, before any request.
        assertEquals("请填写手机收到的验证码", alertText());

        // A code is issued for the phone, so the refusal below comes only from the wrong value.
        backend.store.sendSms(phone, "1");
        ((EditText) login.findViewById(R.id.code_input)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> "验证码错误".equals(alertText()));
        // No session is set and no account is made.
        assertNull(Me.info().id);
        assertNull(backend.store.accountByPhone(phone));
    }

    /** Does the WeChat app's part: the user authorises the app, and WeChat answers the login request. */
    private WXEntryActivity answerFromWechat(String openId, String nickname) {
        String code = backend.store.wechatAuthorize(openId, nickname, "http://img.example/" + openId + ".png");
        SendAuth.Resp resp = new SendAuth.Resp();
        // In the WeChat SDK an errCode of 0 marks a successful response.
        resp.errCode = 0;
        resp.code = code;
        return open(WXEntryActivity.class, fromWechat(resp, WXEntryActivity.class));
    }

    @Test
    public void wechatLoginOfABoundUserLogsInAndOpensHome() throws Exception {
        Store.Account account = backend.store.createAccount("13800000003");
        // Linking the open id beforehand is what makes this user count as bound.
        account.wxOpenId = "openid-bound";
        WXEntryActivity entry = answerFromWechat("openid-bound", "老王");
        waitFor(() -> Me.info().id != null);
        assertEquals(account.id, Me.info().id);
        assertEquals("老王", Me.info().nick);
        assertEquals(MainActivity.class.getName(), startedScreen(entry));
    }

    @Test
    public void wechatLoginOfANewUserAsksForAPhoneAndBindsIt() throws Exception {
        WXEntryActivity entry = answerFromWechat("openid-new", "小李");
        // Peeks so the intent stays queued for getNextStartedActivity below.
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent bindIntent = shadowOf(entry).getNextStartedActivity();
        assertEquals(ThirdComplementedInfoActivity.class.getName(), bindIntent.getComponent().getClassName());
        assertNull(Me.info().id);

        final String phone = "13800000004";
        ThirdComplementedInfoActivity bind = open(ThirdComplementedInfoActivity.class, bindIntent);
        ((EditText) bind.findViewById(R.id.et_register_phone_num)).setText(phone);
        bind.findViewById(R.id.msg_code_link).performClick();
        waitFor(() -> backend.store.smsCodes.containsKey(phone + "#1"));
        ((EditText) bind.findViewById(R.id.et_register_auth_code)).setText(backend.store.smsCodes.get(phone + "#1"));
        bind.findViewById(R.id.btn_sumbit).performClick();
        waitFor(() -> Me.info().id != null);

        Store.Account account = backend.store.accountByPhone(phone);
        // The WeChat open id is now tied to the account made for the phone.
        assertEquals("openid-new", account.wxOpenId);
        assertEquals(account.id, Me.info().id);
        assertEquals(MainActivity.class.getName(), startedScreen(bind));
    }

    @Test
    public void theTermsLinksOpenPagesTheServerServes() throws Exception {
        UIMsgLogin login = open(UIMsgLogin.class);
        login.findViewById(R.id.tv_user_pro).performClick();
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(UIWeb.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra(UIWeb.URL);
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole page as one token and checks its text, so the link must point at a
            // page the server actually serves.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        }
        UIWeb page = open(UIWeb.class, web);
        // The web view must load exactly the URL the link carried.
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
