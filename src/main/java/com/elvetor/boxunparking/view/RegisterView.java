package com.elvetor.boxunparking.view;

import com.elvetor.boxunparking.base.BaseView;
import com.elvetor.boxunparking.model.RegisterModel;

public interface RegisterView extends BaseView {
    public abstract void getDataSuccess(RegisterModel msg);

    public abstract void getDataFail(String msg);
}
