/*
 * Lets a user set a new password for the phone number passed in the intent's "phone" extra.
 * onCreate registers the activity with CacheActivityUtil, hides the action bar, inflates the
 * layout and binds the views. onClick checks both fields, hashes them with MD5Util, compares the
 * hashes and, when they match, calls resetPassword. resetPassword posts a JSON body to the reset
 * endpoint and, on a "success" state, blanks the stored user id, phone and name, opens
 * LoginActivity and calls CacheActivityUtil.finishActivity.
 */
package com.elvetor.boxunparking.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.utils.CacheActivityUtil;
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

public class ResetPasswordActivity extends BaseActivity {
    @Bind(R.id.reset_pwd_edt)
    EditText resetPwdEdt;
    @Bind(R.id.reset_re_pwd_edt)
    EditText resetRePwdEdt;
    @Bind(R.id.register_comment_btn)
    Button registerCommentBtn;

    //防止快速点击，设置点击时间
    private long localTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so that CacheActivityUtil.finishActivity, called after a successful
        // reset, is invoked with this activity added.
        CacheActivityUtil.addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_resetpassword);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.register_comment_btn)
    public void onClick(View v) {
        // Clicks within 1500 ms of the last handled one are dropped: last click at 10000 ms, a
        // click at 11000 gives 1000 and is ignored, one at 11500 passes; localTime is only updated
        // for clicks that pass.
        if (System.currentTimeMillis() - localTime >= 1500) {
            switch (v.getId()) {
                case R.id.register_comment_btn:
                    // The trimmed text is hashed, so leading or trailing spaces do not count, and
                    // the match check compares the two hashes rather than the raw text.
                    String pwd = MD5Util.getMD5(resetPwdEdt.getText().toString().trim());
                    String phone = "";
                    String repwd = MD5Util.getMD5(resetRePwdEdt.getText().toString().trim());
                    if (TextUtils.isEmpty(resetPwdEdt.getText().toString().trim())) {
                        UIUtils.showToastSafe("密码不能为空，请重新输入...");
                    } else if (TextUtils.isEmpty(resetRePwdEdt.getText().toString().trim())) {
                        UIUtils.showToastSafe("确认密码不能为空，请重新输入...");
                    } else if (!pwd.equals(repwd)) {
                        UIUtils.showToastSafe("两次输入密码不一致");
                    } else {
                        // The phone number is read from the intent only once both fields are
                        // valid.
                        phone = getIntent().getStringExtra("phone");
                        // At this point pwd and repwd are equal, so both request fields carry the
                        // same hash.
                        resetPassword(phone, pwd, repwd);
                    }
                    break;
            }
            localTime = System.currentTimeMillis();
        }
    }


    /**
     * 重置密码
     */
    private void resetPassword(String phone, String pwd, String newPwd) {
        // Without a network only a toast is shown and no request is built.
        if (hasNetWork()) {
            String url = ConstantUtil.RESET_PASSWORD_URL;
            // Builds a map with the keys phone, password1 and password2 and turns it into a JSON
            // string for the request body.
            String json = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(JsonObjectUtils.addParams(
                    JsonObjectUtils.addParams(JsonObjectUtils.addParams(new HashMap<>(), "phone", phone),
                            "password1", pwd), "password2", newPwd))).toString();
            // The progress dialog is dismissed first in both callbacks, so it closes whether the
            // request fails or returns.
            showProgressDialog();
            OkHttpUtils
                    .postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(json)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "reset_error==" + e.getMessage());
                            dismissProgressDialog();
                            UIUtils.showToastSafe("重置密码失败，请稍后重试...");
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgressDialog();
                            BaseModel model = GsonUtils.jsonToBean(response, BaseModel.class);
                            // The state is null-checked before equals; any state other than
                            // "success" just shows the server's message and keeps the user on this
                            // screen.
                            if (model.getState() != null && model.getState().equals("success")) {
                                UIUtils.showToastSafe(model.getMessage());
                                // The stored user id, phone and name are overwritten with empty
                                // strings before the login screen opens.
                                SharedPreferences.Editor editor = SharedpreferenceUtils.getEditor(ResetPasswordActivity.this);
                                editor.putString(ConstantUtil.USER_ID,"");
                                editor.putString(ConstantUtil.PHONE_TEXT,"");
                                editor.putString(ConstantUtil.USER_NAME,"");
                                // commit writes the cleared values synchronously, before
                                // LoginActivity is started.
                                editor.commit();
                                Intent loginIntent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                                startActivity(loginIntent);
                                CacheActivityUtil.finishActivity();
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }
                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
        }
    }

}
