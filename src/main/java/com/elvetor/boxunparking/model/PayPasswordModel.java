/*
 * Checks a payment password in two network steps: first whether the user has one set, and then,
 * only if one is set, whether the given password matches. The outcome of the first step is turned
 * into a CheckPwdResponse, so both paths reach one BXObserver. Its success handler chooses between
 * onNoSetPwd, onCheckPasswordSuccess and onCheckPasswordFailed on the presenter. Requests run on
 * the io scheduler and callbacks run on the main thread.
 */
package com.elvetor.boxunparking.model;

import android.text.TextUtils;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.response.CheckPwdResponse;
import com.elvetor.boxunparking.model.api.PayPasswordApi;
import com.elvetor.boxunparking.presenter.PasswordCheckPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public final class PayPasswordModel extends BaseModel<PayPasswordApi> {
    /**
     * Marker put into the CheckPwdResponse code to signal that no payment password exists.
     * onSuccess matches against it.
     */
    public static final String NO_SET_PWD = "NO_SET_PWD";

    private PayPasswordApi payPasswordApi;
    private PasswordCheckPresenter checkPresenter;

    public PayPasswordModel(PasswordCheckPresenter checkPresenter) {
        super(PayPasswordApi.class);
        payPasswordApi = NEW_BUILDER.build().create(PayPasswordApi.class);
        this.checkPresenter = checkPresenter;
    }

    /**
     * id goes to both requests, and pwd goes only to the second one.
     */
    public final void checkPwd(final String id, final String pwd) {
        payPasswordApi.checkIsSetPayPwd(id)
                .concatMap(new Function<BaseResponse<String>, Observable<CheckPwdResponse>>() {
                    @Override
                    public Observable<CheckPwdResponse> apply(@NonNull BaseResponse response) throws Exception {
                        CheckPwdResponse res = new CheckPwdResponse();
                        if (response != null) {
                            // Code 0 means a password is set, so the response of the second
                            // request takes the place of this step's output.
                            if (response.getCode() == 0) {
                                return payPasswordApi.checkPayPwd(id, pwd);
                            } else if (response.getCode() == -1) {
                                res.setState("success");
                                res.setCode(NO_SET_PWD);
                            } else {
                                res.setState("bad_request");
                                res.setMessage(response.getMsg());
                            }
                        } else {
                            res.setState("bad_request");
                            res.setMessage("未知错误!");
                        }
                        return Observable.just(res);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BXObserver() {
                    @Override
                    protected void onSuccess(BXResponse response) {
                        if (response instanceof CheckPwdResponse) {
                            CheckPwdResponse checkResponse = (CheckPwdResponse) response;
                            if (checkResponse != null) {
                                // Uses TextUtils.equals, so a null code does not throw and falls
                                // through to the next branch.
                                if (TextUtils.equals(NO_SET_PWD, checkResponse.getCode())) {
                                    if (checkPresenter != null) {
                                        checkPresenter.onNoSetPwd();
                                    }
                                } else if (checkPresenter != null) {
                                    // Any code other than NO_SET_PWD, including the server's
                                    // answer to the real check, is passed on as the code string.
                                    checkPresenter.onCheckPasswordSuccess(checkResponse.getCode());
                                }
                            } else if (checkPresenter != null) {
                                checkPresenter.onCheckPasswordFailed("-9999", "数据异常");
                            }
                        } else if (checkPresenter != null) {
                            // A response that is not a CheckPwdResponse is reported as a failure
                            // with code "-9999".
                            checkPresenter.onCheckPasswordFailed("-9999", "数据异常");
                        }
                    }

                    @Override
                    protected void onErr(String code, String msg) {
                        if (checkPresenter != null) {
                            checkPresenter.onCheckPasswordFailed(code, msg);
                        }
                    }
                });
    }

}
