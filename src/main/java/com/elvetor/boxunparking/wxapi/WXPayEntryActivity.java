/*
 * Receives the WeChat Pay SDK's result callback. The IWXAPI parses the launching intent and calls
 * back into onResp. For a pay response, it shows a result line and a toast chosen by the error
 * code, posts two EventBus events with that code, and then closes the activity. onNewIntent sends
 * a fresh intent through the same handler when the existing instance is reused.
 */
package com.elvetor.boxunparking.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.model.entity.event.OnWechatPayEvent;
import com.elvetor.boxunparking.model.entity.event.PayMessageEvent;
import com.elvetor.boxunparking.utils.Util;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    private TextView resultTv,titleTv;
    private Intent intent;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.pay_result);      	
    	
    	resultTv = (TextView) findViewById(R.id.tv_result);

    	// The API must exist before handleIntent, which uses it to route the intent to onReq or
    	// onResp.
    	api = WXAPIFactory.createWXAPI(this, Http.WEIXIN_APP_ID);

    	intent = getIntent();
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent() calls return this intent rather than the original
		// launch intent.
		setIntent(intent);
		this.intent = intent;
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("TAG", "onPayFinish, errCode = " + resp.errCode);

		if (resp instanceof PayResp) {
			PayResp payResp = (PayResp) resp;
			if (payResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

				// The SDK codes 0, -1 and -2 mean success, general error and user cancel; any
				// other code except -6 is shown as a failure.
				switch (payResp.errCode) {
					case 0:
						resultTv.setText("支付结果：支付成功");
						Util.showToast(getApplicationContext(), "微信支付成功");
						break;
					case -1:
						resultTv.setText("支付结果：支付失败");
						Util.showToast(getApplicationContext(), "微信支付失败");
						break;
					case -2:
						resultTv.setText("支付结果：用户取消了支付");
						Util.showToast(getApplicationContext(), "微信支付取消");
						break;
					case -6:
						// no result text or toast for this code
						break;
					default:
						resultTv.setText("支付结果：支付失败");
						Util.showToast(getApplicationContext(), "微信支付失败");
						break;
				}
				// Both events are posted for every pay code, including -6, so subscribers receive
				// the raw code; the second event also carries the prepayId.
				EventBus.getDefault().post(new PayMessageEvent(payResp.errCode));
				EventBus.getDefault().post(new OnWechatPayEvent(payResp.errCode,payResp.prepayId));

				Log.d(getPackageName(), "onPayFinish, result = " + resultTv.getText().toString().trim());
			}
		}
		// Runs for every response, pay or not, so the screen closes straight after handling it.
		finish();
	}
}
