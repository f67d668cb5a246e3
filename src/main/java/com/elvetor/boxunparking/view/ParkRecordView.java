package com.elvetor.boxunparking.view;

import com.elvetor.boxunparking.base.BaseView;
import com.elvetor.boxunparking.model.CollectModel;

/**
 * Callbacks for the parking record request, delivering a CollectModel or a failure message.
 */
public interface ParkRecordView extends BaseView {

    public abstract void getDataSuccess(CollectModel msg);

    public abstract void getDataFail(String msg);

}
