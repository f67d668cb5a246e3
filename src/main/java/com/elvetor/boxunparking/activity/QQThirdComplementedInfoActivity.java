/*
 * Completes a QQ sign-in by binding a phone number. The user requests an SMS code and enters it,
 * with an optional invitation code, and the form is posted together with the QQ identifier
 * received in the launching intent. A successful reply stores the user's phone, id, name and token
 * in shared preferences, registers the user id as a JPush alias and closes the screen with result
 * 100. Alias registration goes through mHandler, whose message calls JPush. mAliasCallback then
 * either saves the alias, re-posts the message a minute later on a 6002 timeout, or logs the
 * failure code.
 */
package com.elvetor.boxunparking.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.CheckPhoneModel;
import com.elvetor.boxunparking.model.QQUserInfoModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.NetUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.elvetor.boxunparking.widget.TimeButton;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QQThirdComplementedInfoActivity extends BaseActivity {

    @Bind(R.id.register_back)
    ImageView register_back;
    @Bind(R.id.et_register_phone_num)
    EditText et_register_phone_num;
    @Bind(R.id.et_register_auth_code)
    EditText et_register_auth_code;
    @Bind(R.id.btn_sumbit)
    TextView btn_sumbit;
    @Bind(R.id.tv_auth_code)
    TimeButton tv_auth_code;
    @Bind(R.id.et_invite_code)
    EditText et_invite_code;
    /**
     * Time of the last accepted click, which onClick uses to ignore taps within 1.5 s of it; it
     * starts at 0, so the first tap always passes.
     */
    private long localTime;
    /**
     * QQ identifier taken from the intent's code extra and sent to the server as qqOpenId.
     */
    private String thirdCode;
    /**
     * User id from a successful bind, read by setAlias, by the handler retry and by the success
     * branch of mAliasCallback.
     */
    private String alias = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_third_complemented_info);
        ButterKnife.bind(this);
        // Hands the saved state to the countdown button before its labels and its 60,000 ms length
        // are set.
        tv_auth_code.onCreate(savedInstanceState);
        tv_auth_code.setTextAfter("秒后重新获取").setTextBefore("发送验证码").setLenght(60 * 1000L);
        getSupportActionBar().hide();
        thirdCode = getIntent().getStringExtra("code");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.register_back, R.id.btn_sumbit, R.id.tv_auth_code})
    public void onClick(View view) {
        // Clicks that come less than 1500 ms after the previous accepted one do nothing. The early
        // returns on a bad phone number skip the timestamp update below, so a corrected number can
        // be sent at once.
        if ((System.currentTimeMillis() - localTime) >= 1500) {
            String phone = et_register_phone_num.getText().toString().trim();
            switch (view.getId()) {
                case R.id.register_back:
                    finish();
                    break;
                case R.id.tv_auth_code:
                    // matches() needs the whole trimmed input to fit: eleven characters starting
                    // with 1; for example, 13812345678 passes while a ten-digit number fails.
                    Pattern pattern = Pattern.compile("1[3-9][0-9]{9}");
                    Matcher m = pattern.matcher(phone);
                    // An empty or invalid number shows a toast and sets both labels to the send
                    // text with a zero length instead of the 60-second wait.
                    if (TextUtils.isEmpty(phone)) {
                        UIUtils.showToastSafe("手机号不能为空");
                        tv_auth_code.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0L);
                        return;
                    } else if (!m.matches()) {
                        UIUtils.showToastSafe("手机号不正确");
                        tv_auth_code.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(0L);
                        return;
                    }
                    // A valid number restores the 60-second countdown length and its labels before
                    // the code request is sent.
                    tv_auth_code.setTextAfter("秒后重新获取").setTextBefore("发送验证码").setLenght(60 * 1000L);
                    NetUtils.getCheckCode(phone, "1");
                    break;
                case R.id.btn_sumbit:
                    closeInput();
                    String code = et_register_auth_code.getText().toString().trim();
                    String inviteCode = et_invite_code.getText().toString().trim();
                    // Only the SMS code is checked here; the phone and invitation code go to the
                    // server as entered, even if they are empty.
                    if (TextUtils.isEmpty(code) || code == null) {
                        UIUtils.showToastSafe("请输入验证码");
                        break;
                    }
                    submitInfo(phone, code, thirdCode, inviteCode);
                    break;
            }
            localTime = System.currentTimeMillis();
        }
    }

    /**
     * Posts the bind request as a JSON body with code, phone, qqOpenId and invitationCode. A
     * transport error is logged and reported to the user with a toast.
     */
    private void submitInfo(String phone, String code, String thirdCode, String invitationCode) {
        final String url = ConstantUtil.QQ_BIND_URL;
        if (hasNetWork()) {
            String jsonObjOutput = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(JsonObjectUtils.addParams(
                    JsonObjectUtils.addParams(JsonObjectUtils.addParams(
                            JsonObjectUtils.addParams(new HashMap<String, Object>(),
                                    "code", code), "phone", phone), "qqOpenId", thirdCode), "invitationCode", invitationCode))).toString();
            OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json")).content(jsonObjOutput).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.d(getPackageName(), e.toString());
                    UIUtils.showToastSafe("网络连接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    QQUserInfoModel qqUserInfoModel = GsonUtils.jsonToBean(response, QQUserInfoModel.class);
                    // Any reply other than success shows the server's message, or a general
                    // notice when there is none, and leaves the screen open for another try.
                    if (qqUserInfoModel != null && "success".equals(qqUserInfoModel.getState())) {
                        QQUserInfoModel.UserInfo userInfo = qqUserInfoModel.getUser();
                        SharedPreferences.Editor edittor = SharedpreferenceUtils.getEditor(QQThirdComplementedInfoActivity.this);
                        edittor.putString(ConstantUtil.PHONE_TEXT, userInfo.getPhone());
                        edittor.putString(ConstantUtil.USER_ID, userInfo.getId());
                        edittor.putString(ConstantUtil.USER_NAME, userInfo.getUsername());
                        edittor.putString(ConstantUtil.Token, userInfo.getToken());
                        // commit writes synchronously, so the stored token is in place before the
                        // result is delivered and the activity finishes.
                        edittor.commit();
                        // The alias must be assigned before setAlias, which rejects an empty
                        // value.
                        alias = userInfo.getId();
                        setAlias();
                        setResult(100);
                        finish();
                    } else {
                        UIUtils.showToastSafe(qqUserInfoModel != null ? qqUserInfoModel.getMessage()
                                : getResources().getString(R.string.network_connect_failure_tips));
                    }
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }


    /**
     * Asks the server about the phone number and requests the SMS code only when the reply reports
     * success. The progress dialog is dismissed in both callbacks, so it never stays up after a
     * reply or an error.
     */
    private void checkPhone(final String phone) {
        if (hasNetWork()) {
            showProgressDialog();
            String url = ConstantUtil.CHECK_PHONE_IS_EXISTED_URL;
            OkHttpUtils.get().url(url).addParams("phone", phone).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    android.util.Log.e("cs", "register_error==" + e.getMessage());
                    UIUtils.showToastSafe("网络连接超时,请稍后再试...");
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(String response) {
                    dismissProgressDialog();
                    android.util.Log.e("cs", "register--response==" + response);
                    CheckPhoneModel model = GsonUtils.jsonToBean(response, CheckPhoneModel.class);
                    // A null state counts as a failure, so the server's message is shown instead.
                    if (null != model.getState() && model.getState().equals("success")) {
                        NetUtils.getCheckCode(phone, "1");
                    } else {
                        UIUtils.showToastSafe(model.getMessage());
                    }
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token, so it works whichever field has
     * focus.
     */
    private void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private final int MSG_SET_ALIAS = 1001;
    /**
     * Runs JPush alias registration from a message, which lets the timeout path in mAliasCallback
     * schedule a delayed retry.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(getPackageName(), "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                default:
                    Log.i(getPackageName(), "Unhandled msg - " + msg.what);
            }
        }
    };

    private TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(getPackageName(), logs);
                    // On success, the value stored is the activity's alias field, not the
                    // callback's alias parameter.
                    SharedpreferenceUtils.getEditor(QQThirdComplementedInfoActivity.this).putString(ConstantUtil.JIGUANG_PUSH_INFO, QQThirdComplementedInfoActivity.this.alias).commit();
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(getPackageName(), logs);
                    // The retry carries the alias field's value at the time it is scheduled, and
                    // it repeats each time 6002 comes back.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, QQThirdComplementedInfoActivity.this.alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(getPackageName(), logs);
            }
        }
    };

    /**
     * An empty alias stops here with a toast, so JPush is never called without an id.
     */
    private void setAlias() {
        if (TextUtils.isEmpty(alias)) {
            UIUtils.showToastSafe("alias is empty");
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
}
