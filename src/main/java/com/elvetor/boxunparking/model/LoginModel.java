/*
 * Sends SMS codes and logs in with phone and code through LoginApi, and reports each outcome to
 * the MsgLoginPresenter given to the constructor. Each request runs on the io scheduler and
 * delivers its callback on the Android main thread, so every presenter call happens on the UI
 * thread. On a successful code login, save copies the returned user into Me and the shared
 * preferences before the presenter is told of the success. The code, token, carNumber and userinfo
 * fields have getters only, and nothing in this class assigns them.
 */
package com.elvetor.boxunparking.model;

import android.content.SharedPreferences;

import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.LoginResponse;
import com.elvetor.boxunparking.model.api.LoginApi;
import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;
import com.elvetor.boxunparking.model.entity.singleton.JPushManager;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.MsgLoginPresenter;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends SMS codes and logs in with phone and code. A successful login keeps the user in Me and in
 * the shared preferences, as the WeChat login does, and sets the push alias to the user id.
 * The older screens read the reply of the password login into it: state, message, code, the
 * token, the bound plate and the user.
 */
public class LoginModel extends BaseModel<LoginApi> {
    /**
     * SMS purpose of logging in (and of binding a phone to a WeChat login).
     */
    public static final String LOGIN_FLAG = "1";
    /**
     * Callbacks call the presenter with no null check, so the one passed to the constructor must
     * not be null.
     */
    private MsgLoginPresenter presenter;
    private String code;
    private String token;
    private String carNumber;
    private UserInfo userinfo;

    public LoginModel(MsgLoginPresenter presenter) {
        super(LoginApi.class);
        this.presenter = presenter;
    }

    /**
     * Requests a login code. Other SMS purposes go through the two-argument form.
     */
    public void sendRegisterMsg(String phone) {
        sendRegisterMsg(phone, LOGIN_FLAG);
    }

    /**
     * The flag is sent as given; this method does not compare it with LOGIN_FLAG or any other
     * value.
     */
    public void sendRegisterMsg(String phone, String flag) {
        api.sendRegisterMsg(phone, flag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        presenter.onRequestMsgCodeSuccess();
                    }

                    @Override
                    protected void onErr(String code, String msg) {
                        presenter.onRequestMsgCodeFailed(code, msg);
                    }
                });
    }

    /**
     * The parameter code shadows the field of the same name. The parameter is what gets sent, and
     * the field is left untouched.
     */
    public void msgLogin(String phone, String code) {
        api.dynamicLogin(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        // The reply is cast to LoginResponse, so dynamicLogin must yield that
                        // subtype. save runs before onLoginSuccess, so the user is already stored
                        // when the presenter reacts.
                        save((LoginResponse) response);
                        presenter.onLoginSuccess();
                    }

                    @Override
                    protected void onErr(String code, String msg) {
                        // Only the message reaches the presenter; the error code is dropped here.
                        presenter.loginErr(msg);
                    }
                });
    }

    private void save(LoginResponse response) {
        WechatUserInfoModel.UserInfo user = response.getUser();
        Me me = Me.info();
        // Every value comes from the user object of the reply except the bound plate, which is
        // read from the reply itself.
        me.update(Me.USER_ID, user.getId());
        me.update(Me.USER_AVATAR, user.getUserPic());
        me.update(Me.USER_NICK, user.getNickname());
        me.update(Me.USER_INTRO, user.getSignature());
        me.update(Me.USER_PHONE, user.getPhone());
        me.update(Me.USER_TOKEN, user.getToken());
        me.update(Me.USER_BIND_LICENCE, response.getCarNumber());

        // The same id, phone, token and plate stored in Me are also written to preferences, here
        // under the Http key constants.
        SharedPreferences.Editor editor = SharedpreferenceUtils.getEditor(MyApplication.getInstance());
        editor.putString(Http.PHONE_TEXT, user.getPhone());
        editor.putString(Http.USER_ID, user.getId());
        editor.putString(Http.USER_NAME, user.getUsername());
        editor.putString(Http.Token, user.getToken());
        editor.putString(Http.LICENCE_BIND_INFO, response.getCarNumber());
        // commit writes synchronously on the calling thread, which here is the main thread, and it
        // finishes before the push alias is set.
        editor.commit();
        // The push alias is the same id just stored under Http.USER_ID.
        JPushManager.getManager().setAlias(user.getId());
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    /**
     * A read-only user record reached through getUserinfo. No method in this class assigns its
     * fields.
     */
    public static class UserInfo {
        private String userid;
        private String username;
        private String phone;
        private String isAdmin;
        private String alipay;
        private String realname;

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getIsAdmin() {
            return isAdmin;
        }

        public String getAlipay() {
            return alipay;
        }

        public String getRealname() {
            return realname;
        }
    }
}
