/*
 * Callbacks for a take-back screen: loading its form (a check item, a list of strings and remarks)
 * and submitting the take-back, each with success and failure.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.CheckItem;

import java.util.List;

public interface TakeBackView {
    void onLoadFormSuccess(CheckItem check,List<String> leftShow,String remarks);

    void onLoadFormFailed(int code, String msg);

    void onTakeBackFailed(int code, String msg);

    void onTakeBackSuccess(int code);
}
