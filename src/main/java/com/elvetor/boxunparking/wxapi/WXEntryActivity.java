/*
 * Handles the answer to a WeChat authorization login and turns it into an app session. loginWeixin
 * sends a SendAuth request. The WeChat SDK routes the answer through handleIntent, called from
 * onCreate or onNewIntent, into onResp, which passes a successful code to WXLoginPresenter and
 * closes this screen. The presenter reports back through the WXLoginView methods onWXLoginSuccess
 * and onWXLoginFailure. On success the profile is written to Me.info() and to SharedPreferences,
 * MainActivity is opened, and two login events are posted on EventBus.
 */
package com.elvetor.boxunparking.wxapi;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.index.MainActivity;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.WechatUserInfoModel;
import com.elvetor.boxunparking.model.entity.event.OnUserStateChange;
import com.elvetor.boxunparking.model.entity.event.OnWXLoginSuccessEvent;
import com.elvetor.boxunparking.model.entity.singleton.JPushManager;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.presenter.WXLoginPresenter;
import com.elvetor.boxunparking.presenter.view.WXLoginView;
import com.elvetor.boxunparking.uiview.activity.ThirdComplementedInfoActivity;
import com.elvetor.boxunparking.utils.CacheActivityUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.Util;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler ,WXLoginView{

    /**
     * Built from Http.WEIXIN_APP_ID; handleIntent uses it to dispatch incoming intents to onReq
     * and onResp on this object.
     */
    private IWXAPI api;
    /**
     * Assigned only after handleIntent in onCreate, so getWechatInfo creates it if a callback
     * finds it still null.
     */
    private WXLoginPresenter wxLoginPresenter;
    /**
     * Holds the user id that was last set as the JPush alias after a successful login.
     */
    private String alias=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Http.WEIXIN_APP_ID);
        api.handleIntent(getIntent(), this);
        wxLoginPresenter = new WXLoginPresenter(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one when this activity is
        // reused, then hands it to the SDK so that response also reaches onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    /**
     * 初始化微信api
     *
     *
     * @param context  上下文
     * @param app_id 微信app_id
     */
    public static IWXAPI initWeiXin(Context context, @NonNull String app_id) {
        // An empty app_id is only logged; creation and registration still go ahead with it.
        if (TextUtils.isEmpty(app_id)) {
            Log.d("wechatId:","app_id 不能为空！");
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context,app_id,true);
        api.registerApp(app_id);
        return api;
    }

    /**
     * 登录微信
     *
     * @param context
     * @param api  IWXAPI
     */
    public static void  loginWeixin(Context context, IWXAPI api) {
        // If WeChat is not installed, nothing is sent and the caller gets no signal.
        if(!api.isWXAppInstalled()){
            //not install WX.
            return;
        }
        // The answer arrives later in onResp; the state value set here is not checked there.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wechat";
        api.sendReq(req);
    }

    /**
     * 微信请求开始回调
     * @param baseReq
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 授权登录后的回调
     * @param baseResp BaseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(getPackageName(),"baseResp.errCode:"+baseResp.errCode);
        // Only SendAuth responses reach the switch; any other response type just closes the
        // screen.
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp)baseResp;
            // result only feeds the log line after the switch, so cancel, denial and failure show
            // the user nothing.
            String result = "";
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    String code = resp.code;
                    LogUtils.d(getPackageName() + "code received");
                    // The code goes to the presenter before close(), so the login request starts
                    // even though this screen is finishing; its outcome returns through
                    // onWXLoginSuccess or onWXLoginFailure.
                    getWechatInfo(code);
                    close();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = "您取消了授权";
                    close();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = "授权被拒绝";
                    close();
                    break;
                default:
                    result = "授权失败";
                    close();
                    break;
            }
            Log.d(getPackageName(),"baseResp.result:"+result);
        }else {
            close();
        }
    }
    /**
     * Every onResp path ends here; the 0, 0 transition hides the finish, since this screen sets no
     * layout of its own.
     */
    private void close(){
        finish();
        this.overridePendingTransition(0, 0); //去掉Activity切换时转场动画
    }
    private void getWechatInfo(String code){
        if(wxLoginPresenter==null)wxLoginPresenter = new WXLoginPresenter(this, this);
        wxLoginPresenter.onWXLogin(code);
    }

    private void clipCode(String code){
        //code赋值到剪切板
        ClipboardManager cm = (ClipboardManager) getSystemService(this.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("Label", code);
        cm.setPrimaryClip(cd);
    }


    @Override
    public void onWXLoginSuccess(WechatUserInfoModel wechatUserInfoModel) {

        // A null model is ignored; otherwise the state picks one outcome: "success" logs in,
        // "false" opens ThirdComplementedInfoActivity, and anything else shows the server message.
        if(wechatUserInfoModel!=null){
            if(wechatUserInfoModel.getState().equals("success")) {
                WechatUserInfoModel.UserInfo userInfo = wechatUserInfoModel.getUser();
                // Values put on this editor are held until the commit below.
                SharedPreferences.Editor editor = SharedpreferenceUtils.getEditor(this);
                Me.info().update("clb_auto_check_user_id",userInfo.getId());
                // Server-side avatar and nickname win when non-empty; for example, an empty
                // getUserPic() stores getHeadimgurl() instead. SharedPreferences always receives
                // the WeChat headimgurl and nickname, not this choice.
                if (!TextUtils.isEmpty(userInfo.getUserPic())) {
                    Me.info().update("clb_auto_check_user_avatar",userInfo.getUserPic());
                } else {
                    Me.info().update("clb_auto_check_user_avatar",wechatUserInfoModel.getHeadimgurl());
                }
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    Me.info().update("clb_auto_check_user_nick",userInfo.getNickname());
                } else {
                    Me.info().update("clb_auto_check_user_nick",wechatUserInfoModel.getNickname());
                }
                Me.info().update("clb_auto_check_user_intro",userInfo.getSignature());
                Me.info().update("clb_auto_check_user_phone",userInfo.getPhone());
                Me.info().update("clb_auto_check_user_token",userInfo.getToken());
                Me.info().update("clb_auto_check_user_bind_licence", wechatUserInfoModel.getCarNumber());

                editor.putString(Http.PHONE_TEXT,userInfo.getPhone());
                editor.putString(Http.USER_ID,userInfo.getId());
                editor.putString(Http.USER_NAME,userInfo.getUsername());
                editor.putString(Http.Token,userInfo.getToken());
                editor.putString(Http.WEIXIN_USER_IMG, wechatUserInfoModel.getHeadimgurl());
                editor.putString(Http.WEIXIN_USER_NICKNAME, wechatUserInfoModel.getNickname());
                editor.putString(Http.LICENCE_BIND_INFO, wechatUserInfoModel.getCarNumber());
                // commit writes synchronously, so the token and id are stored before MainActivity
                // is started.
                editor.commit();
                alias = userInfo.getId();
                JPushManager.getManager().setAlias(alias);
                // MainActivity is started before the cached screens and this one are finished, and
                // the events are posted last.
                startActivity(new Intent(this, MainActivity.class));
                Util.showToast(getApplicationContext(),"登录成功");
                CacheActivityUtil.finishActivity();
                CacheActivityUtil.finishSingleActivity(this);
                this.finish();
                EventBus.getDefault().post(new OnUserStateChange());
                EventBus.getDefault().post(new OnWXLoginSuccessEvent());

            }else if(wechatUserInfoModel.getState().equals("false")){
                LogUtils.d("weixin/wxGetOpenId--->微信登录失败:state==false");
                Intent intent = new Intent(this, ThirdComplementedInfoActivity.class);
                // The WeChat open id travels under the extra key "code", not the authorization
                // code from onResp.
                intent.putExtra("code", wechatUserInfoModel.getWxOpenId());
                startActivity(intent);
                this.finish();
            }else {
                LogUtils.d("微信登录出错："+wechatUserInfoModel.getState());
                Util.showToast(getApplicationContext(), wechatUserInfoModel.getMessage());
                this.finish();
            }
        }
    }

    @Override
    public void onWXLoginFailure(String Code, String Message) {
        // Failure is only logged; finish was already requested in onResp, so no screen or message
        // follows.
        Log.d(getPackageName(), Code + " " + Message);
    }


}
