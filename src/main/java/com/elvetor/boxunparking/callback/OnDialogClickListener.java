/*
 * Callback pair a dialog invokes on cancel or on confirm.
 */
package com.elvetor.boxunparking.callback;

public interface OnDialogClickListener {
    void onCancel();
    void onOk();
}
