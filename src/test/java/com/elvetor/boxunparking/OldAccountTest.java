/*
 * Drives the older account screens against the in-process backend: password login, registering,
 * resetting and changing passwords, setting the pay password, QQ login and the user name. Tests
 * read results from the saved preferences and the backend store. SMS codes are taken straight from
 * the store, keyed by phone plus a purpose suffix: #1 for registering and binding, #2 for resets.
 * Taps go through click, which spaces them out in real time and then runs the main looper. started
 * pops the next recorded intent and checks its class.
 */
package com.elvetor.boxunparking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elvetor.boxunparking.activity.ChangePasswordActivity;
import com.elvetor.boxunparking.activity.ForgetPassWordActivity;
import com.elvetor.boxunparking.activity.LoginActivity;
import com.elvetor.boxunparking.activity.NavigateActivity;
import com.elvetor.boxunparking.activity.PayPasswordActivity;
import com.elvetor.boxunparking.activity.QQThirdComplementedInfoActivity;
import com.elvetor.boxunparking.activity.RegisterActivity;
import com.elvetor.boxunparking.activity.ResetPasswordActivity;
import com.elvetor.boxunparking.activity.SetPayPassWordActivity;
import com.elvetor.boxunparking.activity.SetUserNameActivity;
import com.elvetor.boxunparking.activity.SettingActivity;
import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.MD5Util;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;

import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older account screens: password login, registering, forgotten and changed passwords, the user name. */
public class OldAccountTest extends AppTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Wall-clock time of the last tap, kept across calls so that each tap is spaced from the one
     * before.
     */
    private static long lastClick;

    /** The older screens ignore a tap that comes within 1.5 s (of the wall clock) of the last one. */
    private static void click(Activity screen, int id) throws InterruptedException {
        // Waits until 1.6 s have passed since the last tap, a margin over the 1.5 s window. If the
        // last tap was 1,000 ms ago, it sleeps 600 ms; if it was more than 1.6 s ago, max clamps
        // the wait to 0.
        Thread.sleep(Math.max(0, lastClick + 1600 - System.currentTimeMillis()));
        screen.findViewById(id).performClick();
        lastClick = System.currentTimeMillis();
        // Runs the work the tap posted, so checks made straight after see it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String pref(String key) {
        // Returns null when the key was never saved.
        return SharedpreferenceUtils.getSp(RuntimeEnvironment.getApplication()).getString(key, null);
    }

    private static void loggedInAs(Store.Account account) {
        Context app = RuntimeEnvironment.getApplication();
        // Lets a test start logged in without the login screen; commit writes synchronously,
        // before the screen opens.
        SharedpreferenceUtils.getEditor(app).putString(ConstantUtil.USER_ID, account.id)
                .putString(ConstantUtil.PHONE_TEXT, account.phone).commit();
    }

    private Store.Account accountWithPassword(String phone, String password) {
        Store.Account account = backend.store.createAccount(phone);
        // The store keeps the MD5 of the password, which later assertions compare against.
        backend.store.passwords.put(account.id, MD5Util.getMD5(password));
        return account;
    }

    private static Intent started(Activity screen, Class<?> type) {
        // Pops the intent, so a second call sees the next one; throws NullPointerException if
        // nothing was started.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordLoginKeepsTheUser() throws Exception {
        Store.Account account = accountWithPassword("13700016001", "secret1");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, "13700016001");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        // The user id is saved once the server's reply is handled, so the test waits on it; the
        // token and phone are saved along with it.
        waitFor(() -> account.id.equals(pref(ConstantUtil.USER_ID)));
        assertEquals(account.token, pref(ConstantUtil.Token));
        assertEquals("13700016001", pref(ConstantUtil.PHONE_TEXT));
    }

    @Test
    public void theLandingPageLogsInWithAPasswordAndOpensHome() throws Exception {
        Store.Account account = accountWithPassword("13700016011", "secret11");
        NavigateActivity landing = open(NavigateActivity.class);
        type(landing, R.id.phone_edt, "13700016011");
        type(landing, R.id.pwd_edt, "secret11");
        click(landing, R.id.login_btn);
        // The landing screen finishes itself after starting home.
        waitFor(landing::isFinishing);
        assertEquals(account.id, pref(ConstantUtil.USER_ID));
        started(landing, MainActivity.class);
    }

    @Test
    public void logoutFromTheSettingsForgetsTheUser() throws Exception {
        loggedInAs(backend.store.createAccount("13700016012"));
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.setting_logout_rl);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Logout leaves the user id as an empty string but removes the phone, so the two checks
        // differ.
        assertEquals("", pref(ConstantUtil.USER_ID));
        assertNull(pref(ConstantUtil.PHONE_TEXT));
        started(settings, MainActivity.class);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        accountWithPassword("13700016002", "secret2");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, "13700016002");
        click(login, R.id.btn_login);
        // An empty password is caught on the screen, so its toast is there at once. The wrong
        // password needs the server's reply and is waited for.
        assertEquals("密码不能为空", toast());
        type(login, R.id.et_password, "guess");
        click(login, R.id.btn_login);
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
    }

    private RegisterActivity registerForm(String phone) throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_register_phone_num, phone);
        click(register, R.id.tv_auth_code);
        // The register screen asks for codes with purpose #1.
        waitFor(() -> backend.store.smsCodes.containsKey(phone + "#1"));
        type(register, R.id.et_register_auth_code, backend.store.smsCodes.get(phone + "#1"));
        type(register, R.id.et_register_password, "secret3");
        type(register, R.id.et_register_password_retry, "secret3");
        ((CheckBox) register.findViewById(R.id.rb_protocol_check)).setChecked(true);
        return register;
    }

    @Test
    public void registeringWithTheSmsCodeCreatesTheAccountAndOpensHome() throws Exception {
        RegisterActivity register = registerForm("19900016003");
        click(register, R.id.btn_register);
        // Read under the server's lock, as the server creates the account in its own thread.
        waitFor(() -> {
            synchronized (backend.store) {
                return backend.store.accountByPhone("19900016003") != null;
            }
        });
        Store.Account account = backend.store.accountByPhone("19900016003");
        // The stored password is the MD5 of what was typed.
        assertEquals(MD5Util.getMD5("secret3"), backend.store.passwords.get(account.id));
        waitFor(() -> account.id.equals(pref(ConstantUtil.USER_ID)));
        started(register, MainActivity.class);
    }

    @Test
    public void registeringIsRefusedForAWrongCodeOrMismatchedPasswords() throws Exception {
        RegisterActivity register = registerForm("13700016004");
        // Mismatched passwords are refused on the screen before any request.
        type(register, R.id.et_register_password_retry, "other");
        click(register, R.id.btn_register);
        assertEquals("两次输入密码不一致", toast());

        type(register, R.id.et_register_password_retry, "secret3");
        // With the passwords matching again, only the code is wrong, so no account may be made.
        type(register, R.id.et_register_auth_code, "000000x");
        click(register, R.id.btn_register);
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(backend.store.accountByPhone("13700016004"));
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() throws Exception {
        backend.store.createAccount("13700016005");
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.et_register_phone_num, "13700016005");
        click(register, R.id.tv_auth_code);
        waitFor(() -> "该手机号已注册".equals(toast()));
        // No code is issued for a phone that already has an account.
        assertFalse(backend.store.smsCodes.containsKey("13700016005#1"));
    }

    /** Sets a new password on the reset screen that a checked code opened. */
    private void resetTo(Intent resetIntent, String password) throws Exception {
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, resetIntent);
        type(reset, R.id.reset_pwd_edt, password);
        type(reset, R.id.reset_re_pwd_edt, password);
        click(reset, R.id.register_comment_btn);
        // peek waits without consuming, leaving the intent for started to pop and check.
        waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        started(reset, LoginActivity.class);
    }

    /** Asks for the reset code on a screen, types it in and goes on to the screen that it opens. */
    private Intent withResetCode(Activity screen, String phone, int getCode, int codeField, int next, Class<?> nextScreen) throws Exception {
        click(screen, getCode);
        waitFor(() -> backend.store.smsCodes.containsKey(phone + "#2"));
        type(screen, codeField, backend.store.smsCodes.get(phone + "#2"));
        click(screen, next);
        // The next screen opens only after the server accepts the code.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return started(screen, nextScreen);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Store.Account account = accountWithPassword("13700016006", "old");
        ForgetPassWordActivity forget = open(ForgetPassWordActivity.class);
        type(forget, R.id.forget_phone_tv, "13700016006");
        // A wrong code is tried first and must be refused before the right one is fetched.
        type(forget, R.id.forget_ensurecode_edt, "bad");
        click(forget, R.id.forget_comment_btn);
        waitFor(() -> "验证码错误".equals(toast()));

        resetTo(withResetCode(forget, "13700016006", R.id.sms_forget_getcode_bt, R.id.forget_ensurecode_edt,
                R.id.forget_comment_btn, ResetPasswordActivity.class), "new6");
        // The reset replaced the stored hash of old with that of new6.
        assertEquals(MD5Util.getMD5("new6"), backend.store.passwords.get(account.id));
    }

    @Test
    public void thePasswordIsChangedFromTheSettings() throws Exception {
        Store.Account account = accountWithPassword("13700016007", "old");
        loggedInAs(account);
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.setting_change_pwd_rl);
        ChangePasswordActivity change = open(ChangePasswordActivity.class, started(settings, ChangePasswordActivity.class));
        resetTo(withResetCode(change, "13700016007", R.id.change_getcode_bt, R.id.change_code_edt,
                R.id.change_comment_btn, ResetPasswordActivity.class), "new7");
        assertEquals(MD5Util.getMD5("new7"), backend.store.passwords.get(account.id));
    }

    @Test
    public void thePayPasswordIsSetFromTheSettings() throws Exception {
        Store.Account account = backend.store.createAccount("13700016009");
        loggedInAs(account);
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.setting_pay_pwd_rl);
        PayPasswordActivity check = open(PayPasswordActivity.class, started(settings, PayPasswordActivity.class));
        SetPayPassWordActivity set = open(SetPayPassWordActivity.class, withResetCode(check, "13700016009",
                R.id.pay_pwd_getcode_bt, R.id.pay_pwd_code_edt, R.id.pay_pwd_comment_btn, SetPayPassWordActivity.class));
        type(set, R.id.set_pay_pwd_edt, "123456");
        type(set, R.id.set_pay_re_pwd_edt, "123456");
        click(set, R.id.set_pay_comment_btn);
        waitFor(set::isFinishing);
        // The pay password is kept in the account's wallet, also as an MD5 hash.
        assertEquals(MD5Util.getMD5("123456"), backend.store.wallet(account.id).payPassword);
    }

    @Test
    public void qqLoginOfANewUserBindsAPhone() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.ll_qq_login);
        // QQ's part: the user authorises the app and QQ answers with the session and the profile.
        Intent toQQ = shadowOf(login).getNextStartedActivity();
        // The app's login starts QQ's activity. The answer built below goes back as its result,
        // with ret 0 and an openid no account holds yet.
        assertEquals(Tencent.ACTION_LOGIN, toQQ.getAction());
        Intent answer = new Intent().putExtra(Tencent.KEY_RESPONSE, "{\"ret\":0,\"openid\":\"qq-openid-1\","
                + "\"access_token\":\"qq-token\",\"expires_in\":\"7776000\",\"nickname\":\"小Q\",\"figureurl_qq_2\":\"\"}");
        shadowOf(login).receiveResult(toQQ, Activity.RESULT_OK, answer);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        // An openid with no bound account leads to the bind screen.
        Intent bindIntent = started(login, QQThirdComplementedInfoActivity.class);
        QQThirdComplementedInfoActivity bind = open(QQThirdComplementedInfoActivity.class, bindIntent);
        type(bind, R.id.et_register_phone_num, "13700016010");
        click(bind, R.id.tv_auth_code);
        waitFor(() -> backend.store.smsCodes.containsKey("13700016010#1"));
        type(bind, R.id.et_register_auth_code, backend.store.smsCodes.get("13700016010#1"));
        click(bind, R.id.btn_sumbit);
        waitFor(bind::isFinishing);
        Store.Account account = backend.store.accountByPhone("13700016010");
        // Binding links the QQ openid to the account made for the phone and logs that account in.
        assertEquals("qq-openid-1", backend.store.qqOpenIds.get(account.id));
        assertEquals(account.id, pref(ConstantUtil.USER_ID));

        // Hands the bind screen's result (code 100 with no data) back to login, which then saves
        // the QQ nickname and finishes.
        shadowOf(login).receiveResult(bindIntent, 100, null);
        assertEquals("小Q", pref(ConstantUtil.WEIXIN_USER_NICKNAME));
        assertTrue(login.isFinishing());
    }

    @Test
    public void theUserNameIsChanged() throws Exception {
        Store.Account account = backend.store.createAccount("13700016008");
        loggedInAs(account);
        SetUserNameActivity name = open(SetUserNameActivity.class);
        type(name, R.id.username, "老张");
        click(name, R.id.submit);
        waitFor(() -> "老张".equals(pref(ConstantUtil.USER_NAME)));
        // The server's account carries the new name as well as the preferences.
        assertEquals("老张", account.username);
    }
}
