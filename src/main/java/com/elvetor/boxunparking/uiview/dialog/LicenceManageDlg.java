/*
 * Action menu for one saved vehicle licence. show fills in the plate and keeps the Auto. The bind
 * and edit buttons forward that Auto to the adapter's OnLicenceOperateListener, and delete
 * forwards only its id. Every click, including the background and close views, dismisses the
 * dialog.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.Auto;
import com.elvetor.boxunparking.uiview.adapter.LicenceManagerAdapter;

public class LicenceManageDlg extends Dialog implements View.OnClickListener {
    private Button bindLink;
    private Button editLink;
    private Button delLink;
    private TextView licenceView;

    private LicenceManagerAdapter.OnLicenceOperateListener listener;
    private Auto auto;

    public LicenceManageDlg(@NonNull Context context) {
        super(context, R.style.menusDialog);

        setContentView(R.layout.licence_manage_dlg);
        findViewById(R.id.root_view).setOnClickListener(this);

        licenceView = (TextView) findViewById(R.id.current_licence_view);
        bindLink = (Button) findViewById(R.id.bind_link);
        bindLink.setOnClickListener(this);
        editLink = (Button) findViewById(R.id.edit_link);
        editLink.setOnClickListener(this);
        delLink = (Button) findViewById(R.id.del_link);
        delLink.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * auto must be non-null, since its plate is read at once. When isBind is "1", bind and delete
     * are disabled and edit stays enabled; any other value, null included, enables both. The
     * states are set on every call so a reused instance keeps no earlier state.
     */
    public void show(Auto auto) {
        this.auto = auto;

        licenceView.setText(auto.getCarNumber());
        if ("1".equals(auto.getIsBind())) {//已绑定的不能进行操作
            bindLink.setEnabled(false);
            delLink.setEnabled(false);
        } else {
            bindLink.setEnabled(true);
            delLink.setEnabled(true);
        }
        super.show();
    }

    /**
     * Acts on the Auto stored by the latest show call.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bind_link) {//绑定或者切换车辆
            if (listener != null) {
                listener.onLicenceSwitchBind(auto);
            }
        } else if (v.getId() == R.id.edit_link) {
            if (listener != null) {
                listener.onLicenceEdit(auto);
            }
        } else if (v.getId() == R.id.del_link) {
            if (listener != null) {
                listener.onLicenceDel(auto.getId());
            }
        }
        dismiss();
    }

    public void setListener(LicenceManagerAdapter.OnLicenceOperateListener listener) {
        this.listener = listener;
    }
}
