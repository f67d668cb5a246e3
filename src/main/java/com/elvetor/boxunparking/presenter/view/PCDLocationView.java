/*
 * Location result as a MyLocation, or an int error code.
 */
package com.elvetor.boxunparking.presenter.view;

import com.elvetor.boxunparking.model.entity.MyLocation;

public interface PCDLocationView {

    public void onPCDLocationSuccess(MyLocation location);
    public void onPCDLocationFail(int errCode , String errInfo);

}
