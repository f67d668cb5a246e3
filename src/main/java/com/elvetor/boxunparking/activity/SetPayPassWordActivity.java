/*
 * Lets the user set a payment password by typing it twice. On submit, onClick hashes both trimmed
 * entries with MD5Util.getMD5, checks that neither entry is empty and that the hashes match, then
 * setPayPassWord posts the stored user id and both hashes as a JSON body. After any response it
 * shows the server message if there is one and closes the screen. On a network error it shows a
 * toast and leaves the screen open so the user can try again.
 */
package com.elvetor.boxunparking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.MD5Util;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

public class SetPayPassWordActivity extends BaseActivity {

    @Bind(R.id.set_pay_back)
    ImageView setPayBack;
    @Bind(R.id.set_pay_pwd_edt)
    EditText setPayPwdEdt;
    @Bind(R.id.set_pay_re_pwd_edt)
    EditText setPayRePwdEdt;
    @Bind(R.id.set_pay_comment_btn)
    Button setPayCommentBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpay_password);
        getSupportActionBar().hide();
        ButterKnife.bind(this);
    }

    @OnClick({R.id.set_pay_back, R.id.set_pay_comment_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_pay_back:
                finish();
                break;
            case R.id.set_pay_comment_btn:
                // Both hashes are taken before validation, but the empty checks below use the raw
                // trimmed text, not the hashes.
                String Paypwd = MD5Util.getMD5(setPayPwdEdt.getText().toString().trim());
                String rePaypwd = MD5Util.getMD5(setPayRePwdEdt.getText().toString().trim());
                // Defaults to an empty string when no user id is stored, and that value is sent
                // as-is.
                String userId = SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID, "");
                if (TextUtils.isEmpty(setPayPwdEdt.getText().toString().trim())) {
                    UIUtils.showToastSafe("支付密码不能为空，请设置");
                } else if (TextUtils.isEmpty(setPayRePwdEdt.getText().toString().trim())) {
                    UIUtils.showToastSafe("确认密码不能为空，请设置");
                } else if (!Paypwd.equals(rePaypwd)) {
                    UIUtils.showToastSafe("两次密码不能相同，请重新设置");
                } else {
                    // At this point both hash arguments are equal; the server receives the same
                    // value twice.
                    setPayPassWord(userId, Paypwd, rePaypwd);//请求支付密码
                }
                break;
        }
    }


    //支付设置密码重置密码
    private void setPayPassWord(String id, String password1, String password2) {
        if (hasNetWork()) {
            String url = ConstantUtil.PAY_PASSWORD_URL;
            HashMap<String, Object> obj = new HashMap<>();
            obj = JsonObjectUtils.addParams(obj, "id", id);
            obj = JsonObjectUtils.addParams(obj, "password1", password1);
            obj = JsonObjectUtils.addParams(obj, "password2", password2);
            String json = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(obj)).toString();
            OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json")).content(json)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("cs", "---setpay_pwd==" + e.getMessage());
                    // The error path only toasts, so the screen stays open with the typed values
                    // for another try.
                    UIUtils.showToastSafe("网络链接超时,请稍后再试...");
                }

                @Override
                public void onResponse(String response) {
                    Log.e("cs", "--set_pay_response===" + response);
                    // The parsed model is used directly; its message is shown only when it is not
                    // null.
                    BaseModel model = (BaseModel) GsonUtils.jsonToBean(response, BaseModel.class);
                    if (model.getMessage() != null) {
                        UIUtils.showToastSafe(model.getMessage());
                    }
                    // The screen closes after every response, whatever the server's state, so a
                    // rejected request also ends here.
                    finish();
                }
            });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }


}
