/*
 * Callback contract for a screen: getDataSuccess receives a CollectModel result, and getDataFail
 * receives a failure message string.
 */
package com.elvetor.boxunparking.view;

import com.elvetor.boxunparking.base.BaseView;
import com.elvetor.boxunparking.model.CollectModel;

public interface CollectView extends BaseView {
    public abstract void getDataSuccess(CollectModel data);

    public abstract void getDataFail(String msg);
}
