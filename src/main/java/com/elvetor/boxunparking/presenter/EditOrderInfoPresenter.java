/*
 * Sends edited order contact details (name, phone, car number, user id, remark) through
 * EditOrderInfoModel and tells EditOrderInfoView whether the edit succeeded. The model is built
 * with the API class and this presenter, and two result methods forward success or the error
 * details.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

import com.elvetor.boxunparking.model.EditOrderInfoModel;
import com.elvetor.boxunparking.model.api.EditOrderInfoApi;
import com.elvetor.boxunparking.presenter.view.EditOrderInfoView;

public class EditOrderInfoPresenter extends BasePresenter {

    private EditOrderInfoView view;
    private EditOrderInfoModel model;

    public EditOrderInfoPresenter(Context context, EditOrderInfoView editOrderInfoView) {
        super(context);
        this.view = editOrderInfoView;
        model = new EditOrderInfoModel(EditOrderInfoApi.class, this);
    }

    /**
     * 修改用户信息
     *
     * @param userName
     * @param phone
     * @param carNum
     * @param userId
     * @param remark
     */
    public void onEditOrder(String userName, String phone, String carNum, String userId, String remark) {
        // Values pass straight to the model in the same order; nothing here validates the phone or
        // car number or rejects null.
        model.onEditOrder(userName, phone, carNum, userId, remark);
    }

    public void onEditSuccess() {
        // The view is assigned only in the constructor, so this check only guards a null given at
        // construction.
        if (view != null) {
            view.onEditSuccess();
        }
    }

    public void onEditFailed(String errCode, String errMsg) {
        if (view != null) {
            view.onEditFailed(errCode, errMsg);
        }
    }
}
