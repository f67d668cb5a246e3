/*
 * Presenter behind a RegisterView that runs the registration requests: phone check, code sending,
 * account submission and login. Each method subscribes a request through addSubscription and
 * passes its result to the same getDataSuccess or getDataFail, so the callback alone does not say
 * which request replied. Submit and Login also log each callback stage under the tag "cs".
 */
package com.elvetor.boxunparking.presenter;

import android.util.Log;

import com.elvetor.boxunparking.base.BasePresenter;
import com.elvetor.boxunparking.model.RegisterModel;
import com.elvetor.boxunparking.retrofit.ApiCallback;
import com.elvetor.boxunparking.view.RegisterView;

public class RegisterPresenter extends BasePresenter<RegisterView> {
    public RegisterPresenter(RegisterView view) {
        attachView(view);
    }

    /**
     * Sends the phone as a query parameter to the existence check, with loading shown until
     * onFinish.
     */
    public void checkPhone(String phone) {
        mvpView.showLoading();
       addSubscription(apiStores.checkPhone(phone),new ApiCallback<RegisterModel>() {
           @Override
           public void onSuccess(RegisterModel model) {
               mvpView.getDataSuccess(model);
           }

           @Override
           public void onFailure(String msg) {
               mvpView.getDataFail(msg);
           }

           @Override
           public void onFinish() {
               mvpView.hideLoading();
           }
       });
    }

    /**
     * Unlike the other methods this does not call showLoading first, and it always sends flag "1"
     * along with the phone.
     */
    public void sendCode(String phone){
       addSubscription(apiStores.sendCode(phone,"1"),new ApiCallback<RegisterModel>() {
           @Override
           public void onSuccess(RegisterModel model) {
               mvpView.getDataSuccess(model);
           }

           @Override
           public void onFailure(String msg) {
               mvpView.getDataFail(msg);
           }

           @Override
           public void onFinish() {
               mvpView.hideLoading();
           }
       });
    }

    /**
     * Parameters arrive as phone, code, password, repassword, but submitUserInfo takes phone,
     * password1, password2, code, so the code moves to the last argument.
     */
    public void Submit(String phone,String code,String password,String  repassword){
        mvpView.showLoading();
        addSubscription(apiStores.submitUserInfo(phone,password,repassword,code),new ApiCallback<RegisterModel>() {
            @Override
            public void onSuccess(RegisterModel model) {
                Log.e("cs","------------loading--onSuccess--------"+model.toString());
                mvpView.getDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                Log.e("cs","------------loading--onFailure--------"+msg);
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                Log.e("cs","------------loading--finish--------");
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Posts the same login form as LoginPresenter.Login but delivers the reply to the registration
     * view.
     */
    public void Login(String phone,String passworder){
        mvpView.showLoading();
        addSubscription(apiStores.Login(phone,passworder),new ApiCallback<RegisterModel>() {
            @Override
            public void onSuccess(RegisterModel model) {
                Log.e("cs","------------onSuccess--------");
                mvpView.getDataSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                Log.e("cs","------------Failure---"+msg);
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                Log.e("cs","------------loading--finish--------");
                mvpView.hideLoading();
            }
        });
    }
}
