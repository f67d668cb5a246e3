/*
 * Callbacks for a take-over screen: a form load that delivers a check item plus three string
 * lists, and the take-over submission, each with success and failure.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.CheckItem;

import java.util.List;

public interface TakeOverView {
    void onLoadFormSuccess(CheckItem check, List<String> slide1, List<String> slide2, List<String> slide3);

    void onLoadFormFailed(int code, String msg);

    void onTakeOverSuccess();

    void onTakeOverFailed(int code, String msg);
}
