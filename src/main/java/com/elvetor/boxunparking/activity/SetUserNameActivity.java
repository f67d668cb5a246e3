/*
 * Lets the user change their username. onClick reads the typed name and the stored user id, and
 * setUserName posts them as a JSON body. On a reported success it saves the new name in shared
 * preferences and closes the screen. The server's message is shown as a toast for any other state,
 * while transport errors are logged and show the network failure tip.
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
import com.elvetor.boxunparking.model.UserNameModel;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.JsonObjectUtils;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

/*
修改用户名
 */
public class SetUserNameActivity extends BaseActivity {

    @Bind(R.id.username_back)
    ImageView usernameBack;
    @Bind(R.id.username)
    EditText username;
    @Bind(R.id.submit)
    Button submit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.actiivty_setusername);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.username_back, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.username_back:

                finish();

                break;
            case R.id.submit:
                // The text is trimmed, so a name made only of spaces counts as empty.
                String UserName = username.getText().toString().trim();
                String userID = SharedpreferenceUtils.getSp(SetUserNameActivity.this).getString(ConstantUtil.USER_ID, "");

                // A non-empty name is sent even when the stored id is empty. An empty name shows
                // the prompt only when an id exists; otherwise the click does nothing.
                if (!TextUtils.isEmpty(UserName)) {
                    setUserName(UserName,userID);
                }else {
                    if (!TextUtils.isEmpty(userID)) {
                        UIUtils.showToastSafe("请输入用户名");
                    }
                }
                break;

        }
    }

    /**
     * userName is final because the callback writes it to preferences after the response arrives.
     */
    public void setUserName(final String userName, String userID) {
        if (hasNetWork()) {

            Log.e("cs", "userid==" + userID);
            Log.e("cs", "userName==" + userName);

            String url = ConstantUtil.SET_USERNAME_URL;

            // Two addParams calls fill one HashMap with "username" and "id". createJson and
            // toJsonObject turn it into a JSON object, and toString gives the body text sent
            // below.
            String jsonObjOutput = JsonObjectUtils.toJsonObject(JsonObjectUtils.createJson(
                    JsonObjectUtils.addParams(JsonObjectUtils.addParams(new HashMap<>(), "username", userName),
                                              "id", userID))).toString();

            // postString sends the text as the raw body with the application/json media type, not
            // as form fields.
            OkHttpUtils
                    .postString()
                    .url(url)
                    .mediaType(MediaType.parse("application/json"))
                    .content(jsonObjOutput)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Request request, Exception e) {
                            Log.e("cs", "--username---error----" + e.getMessage());
                            UIUtils.showToastSafe(SetUserNameActivity.this.getResources()
                                                  .getString(R.string.network_connect_failure_tips));
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.e("cs", "--username---response-" + response);

                            // The response is parsed into UserNameModel. Only the exact state
                            // "success" counts as success; any other state shows the model's
                            // message.
                            UserNameModel model = (UserNameModel) GsonUtils.jsonToBean(response,
                                                                                       UserNameModel.class);
                            if ("success".equals(model.getState())) {

                                // commit writes synchronously before the toast and finish, so
                                // screens opened afterwards read the new name under USER_NAME.
                                SharedpreferenceUtils.getEditor(SetUserNameActivity.this)
                                                     .putString(ConstantUtil.USER_NAME, userName)
                                                     .commit();

                                UIUtils.showToastSafe("修改用户名成功");

                                finish();
                            } else {
                                UIUtils.showToastSafe(model.getMessage());
                            }

                        }
                    });
        } else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
            return;
        }
    }
}
