/*
 * Sets the payment password in two server steps. sendMsg asks for an SMS code for a phone.
 * updatePwd checks the phone and code, and only on a success state submits the two password
 * entries for the current user. Both run their network calls on an IO thread and report to the
 * presenter on the main thread. updatePwd reads the user id from Me before any request starts, so
 * that id must already be set when it is called.
 */
package com.elvetor.boxunparking.model;

import android.text.TextUtils;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.model.api.SetPayPwdApi;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.SetPayPwdPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置支付密码Model
 */

public class SetPayPwdModel extends BaseModel<SetPayPwdApi> {

    private SetPayPwdApi setPayPwdApi;
    private SetPayPwdPresenter presenter;

    public SetPayPwdModel(SetPayPwdPresenter presenter) {
        super(SetPayPwdApi.class);
        setPayPwdApi = NEW_BUILDER.build().create(SetPayPwdApi.class);
        this.presenter = presenter;
    }

    public void sendMsg(String phone) {
        // The literal "2" is the same type value that updatePwd passes to checkPhoneAndCode, so
        // the SMS request and the later code check use matching types.
        setPayPwdApi.sendMsg(phone, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {

                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter != null) {
                            presenter.onSendMsgSuccess();
                        }
                    }

                    @Override
                    protected void onErr(String errCode, String errMessage) {
                        if (presenter != null) {
                            presenter.onSendMsgFailed(errCode, errMessage);
                        }
                    }
                });
    }


    public final void updatePwd(String phone, String code, String pwd1, String pwd2) {
        // The password map is built before the check request and captured by the concatMap
        // function, so the update request carries the user id as it was when updatePwd was called.
        final Map<String, String> param1 = new HashMap<>();
        param1.put("id", Me.info().id);
        param1.put("password1", pwd1);
        param1.put("password2", pwd2);
        setPayPwdApi.checkPhoneAndCode(phone, code, "2")
                .concatMap(new Function<BXResponse, Observable<BXResponse>>() {
                    @Override
                    public Observable<BXResponse> apply(@NonNull BXResponse response) throws Exception {
                        BXResponse result = new BXResponse();
                        // Only a reply whose state equals "success" leads on to updatePayPwd; any
                        // other non-null reply is passed through unchanged, so the observer
                        // receives the check reply instead of an update reply.
                        if (response != null) {
                            if (TextUtils.equals("success", response.getState())) {
                                return setPayPwdApi.updatePayPwd(param1);
                            }
                        } else {
                            // A null check reply is replaced by a built reply in state bad_request
                            // with a generic message, so the observer still receives a value.
                            result.setState("bad_request");
                            result.setMessage("未知错误!");
                            response = result;
                        }
                        return Observable.just(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (presenter != null) {
                            presenter.onUpdatePwdSuccess();
                        }
                    }

                    @Override
                    protected void onErr(String errCode, String errMessage) {
                        if (presenter != null) {
                            presenter.onUpdatePwdFailed(errCode, errMessage);
                        }
                    }
                });
    }

}
