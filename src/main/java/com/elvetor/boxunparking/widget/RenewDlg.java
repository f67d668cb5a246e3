package com.elvetor.boxunparking.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elvetor.boxunparking.uiview.dialog.TipDlg;

/**
 * Asks to confirm a monthly card renewal: the app's confirm/cancel dialog with the renewal question;
 * OnOperationListener is TipDlg's.
 */
public class RenewDlg extends TipDlg {

    public RenewDlg(@NonNull Context context) {
        super(context);
    }

    @Override
    public void show() {
        show("确定续费吗？");
    }
}
