/*
 * Asks whether to switch the province and city to those of a chosen map point. On confirmation it
 * looks them up through a PCAPresenter, which reports back through the PCDLocationView callbacks.
 * show(LatLng) records the point, and the confirm button shows a loading indicator and starts
 * findPCA. Either callback then hides the indicator, shows a toast and closes the dialog; a
 * success also passes the result to the OnSwitchNewPCDListener. Cancel closes the dialog without a
 * lookup.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.model.entity.MyLocation;
import com.elvetor.boxunparking.presenter.PCAPresenter;
import com.elvetor.boxunparking.presenter.view.PCDLocationView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * the switch provinceCity of location auto position to driving checking base province city.
 */

public class AutoPositionConfirmDlg extends Dialog implements View.OnClickListener, PCDLocationView {

    private static final String msg = "选择的地址所在省市与填写的审车省市不一致,是否切换审车省市到%1$s";

    private OnSwitchNewPCDListener listener;

    private TextView descView;
    private View loadingBox;
    private AVLoadingIndicatorView loading;
    private PCAPresenter presenter;
    private MyLocation location;


    public AutoPositionConfirmDlg(@NonNull Context context) {
        super(context, R.style.interactiveDialog);
        setContentView(R.layout.auto_position_confirm_dlg);
        descView = (TextView) findViewById(R.id.dialog_description);
        descView.setText(msg);
        loadingBox = findViewById(R.id.loading_box);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        // The indicator is configured once here and starts hidden; showLoading and hideLoading
        // only toggle it.
        loading.setIndicator("BallBeatIndicator");
        loading.setIndicatorColor(context.getResources().getColor(R.color.red));
        loading.hide();
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_ok).setOnClickListener(this);
        // The presenter gets this dialog as its view, so results arrive in onPCDLocationSuccess or
        // onPCDLocationFail.
        presenter=new PCAPresenter(getContext(),this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_ok) {
            switchPCD();
        } else {
            dismiss();
        }
    }

    /**
     * location is set only here, so this overload has to open the dialog before confirm is
     * pressed. Latitude and longitude are copied into a fresh MyLocation each time the dialog is
     * shown.
     */
    public void show(LatLng result) {
        super.show();
        location=new MyLocation();
        location.setLng(result.longitude);
        location.setLat(result.latitude);
    }


    /**
     * start switch provinceCity
     */
    private void switchPCD() {
        // The loading state is shown before the lookup starts, so it is already visible if a
        // callback arrives.
        showLoading();
        presenter.findPCA(location);
    }

    @Override
    public void onPCDLocationSuccess(MyLocation switchTo) {
        // The listener hears of a success before the dialog closes; without a listener, only the
        // toast is shown.
        if (listener != null) {
            listener.onSwitchNewPCDSuccess(switchTo);
        }
        hideLoading("切换成功");
    }

    @Override
    public void onPCDLocationFail(int errorCode, String errorMsg) {
        // The presenter's error text is shown as the toast unchanged.
        hideLoading(errorMsg);
    }


    private void showLoading() {
        loadingBox.setVisibility(View.VISIBLE);
        loading.show();
        // The description is hidden while the lookup runs and is made visible again in
        // hideLoading.
        descView.setVisibility(View.INVISIBLE);
    }

    /**
     * Despite the parameter name, this also receives the success text. Every call toasts and
     * dismisses, so the dialog closes after each lookup, whatever the outcome.
     */
    private void hideLoading(String errorMsg) {
        loadingBox.setVisibility(View.GONE);
        loading.hide();
        descView.setVisibility(View.VISIBLE);
        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
        dismiss();
    }

    public void setListener(OnSwitchNewPCDListener listener) {
        this.listener = listener;
    }

    public interface OnSwitchNewPCDListener {
        void onSwitchNewPCDSuccess(MyLocation switchTo);

    }

}
