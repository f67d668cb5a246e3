/*
 * Callback contract for a screen: getCodeDataSuccess receives a CodeModel, and getCodeDataFail
 * receives a failure message string.
 */
package com.elvetor.boxunparking.view;

import com.elvetor.boxunparking.base.BaseView;
import com.elvetor.boxunparking.model.CodeModel;

public interface CodeView extends BaseView {
    public abstract void getCodeDataSuccess(CodeModel msg);

    public abstract void getCodeDataFail(String msg);
}
