/*
 * Callback contract for a screen: getDataSuccess receives a LoginModel result, and getDataFail
 * receives a failure message.
 */
package com.elvetor.boxunparking.view;

import com.elvetor.boxunparking.base.BaseView;
import com.elvetor.boxunparking.model.LoginModel;

public interface LoginView extends BaseView {

    public abstract void getDataSuccess(LoginModel msg);

    public abstract void getDataFail(String msg);

}
