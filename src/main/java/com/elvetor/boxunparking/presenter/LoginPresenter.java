/*
 * Presenter that drives a LoginView through two form posts, login and password reset. Each method
 * shows loading, subscribes through addSubscription, passes a LoginModel to getDataSuccess or a
 * message to getDataFail, and hides loading in onFinish. Both requests report through the same
 * view methods, so the callback alone does not tell the view which request answered.
 */
package com.elvetor.boxunparking.presenter;

import com.elvetor.boxunparking.base.BasePresenter;
import com.elvetor.boxunparking.model.LoginModel;
import com.elvetor.boxunparking.retrofit.ApiCallback;
import com.elvetor.boxunparking.view.LoginView;

public class LoginPresenter extends BasePresenter<LoginView> {
    public LoginPresenter(LoginView view) {
        attachView(view);
    }

    public void Login(String phone,String passworder){
        mvpView.showLoading();
       addSubscription(apiStores.Login(phone,passworder),new ApiCallback<LoginModel>() {
           @Override
           public void onSuccess(LoginModel model) {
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
     * Fields go out as phone, password1 and password2, in the order the arguments are given.
     */
    public void ResetPassword(String phone,String passworder,String repasswprld){
        mvpView.showLoading();
       addSubscription(apiStores.ResetPassword(phone,passworder,repasswprld),new ApiCallback<LoginModel>() {
           @Override
           public void onSuccess(LoginModel model) {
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
}
