/*
 * Lets the user type a vehicle plate into seven input boxes with a custom keyboard helper, then
 * registers it for the logged-in user. onCreate creates a LicenseKeyboardUtil over the boxes
 * starting at index 0, and tapping a box moves the keyboard to that box's index. Confirm joins the
 * boxes and checks for a stored user id and a non-empty plate. It then calls a check endpoint, and
 * only a "success" state leads on to a submit request carrying the plate and user id. A successful
 * submit saves the plate to shared preferences, posts a BindCarEvent, sets result code 100 and
 * finishes.
 */
package com.elvetor.boxunparking.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;
import com.elvetor.boxunparking.model.BaseModel;
import com.elvetor.boxunparking.model.BindCarEvent;
import com.elvetor.boxunparking.utils.ConstantUtil;
import com.elvetor.boxunparking.utils.GsonUtils;
import com.elvetor.boxunparking.utils.LicenseKeyboardUtil;
import com.elvetor.boxunparking.utils.SharedpreferenceUtils;
import com.elvetor.boxunparking.utils.UIUtils;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

public class AddLiceseActivity extends BaseActivity {

    @Bind(R.id.addlicese_back)
    ImageView addliceseBack;
    @Bind(R.id.et_car_license_inputbox1)
    EditText inputbox1;
    @Bind(R.id.et_car_license_inputbox2)
    EditText inputbox2;
    @Bind(R.id.et_car_license_inputbox3)
    EditText inputbox3;
    @Bind(R.id.et_car_license_inputbox4)
    EditText inputbox4;
    @Bind(R.id.et_car_license_inputbox5)
    EditText inputbox5;
    @Bind(R.id.et_car_license_inputbox6)
    EditText inputbox6;
    @Bind(R.id.et_car_license_inputbox7)
    EditText inputbox7;


    /**
     * Time of the last handled click in milliseconds. It starts at 0, so the very first click
     * always passes the 1.5 s check in onClick.
     */
    private long localTime;
    public static final String INPUT_LICENSE_KEY = "LICENSE";
    public static final String INPUT_LICENSE_COMPLETE = "com.example.licensekeyboard.input.comp";


    /**
     * Keyboard helper shared by all seven boxes. onCreate creates it, and onClick rebuilds it only
     * if it is null, starting at the tapped box's index.
     */
    private LicenseKeyboardUtil keyboardUtil;
    @Bind(R.id.ll_car_license_inputbox_content)
    LinearLayout boxesContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addliecese);
        ButterKnife.bind(this);
        this.getSupportActionBar().hide();
        boxesContainer.setVisibility(View.VISIBLE);
        // Index 0 is the starting position, so typing begins in the first box.
        keyboardUtil=new LicenseKeyboardUtil(this,new EditText[]{inputbox1
                , inputbox2, inputbox3, inputbox4, inputbox5, inputbox6,
                inputbox7},0);
        keyboardUtil.showKeyboard();
    }



    @OnClick({R.id.addlicese_back, R.id.input_sure,R.id.et_car_license_inputbox1,R.id.et_car_license_inputbox2,R.id.et_car_license_inputbox3
    ,R.id.et_car_license_inputbox4,R.id.et_car_license_inputbox5,R.id.et_car_license_inputbox6,R.id.et_car_license_inputbox7})
    public void onClick(View view) {
        // Ignore clicks arriving within 1.5 s of the previous one
        if (System.currentTimeMillis() - localTime < 1500) {
            // A click 1200 ms after the last handled one returns here without touching localTime,
            // so the window still runs from the earlier click.
            return;
        }
        // Each box case points the keyboard at the tapped box's index (0 to 6), so the user can go
        // back and edit that box.
        switch (view.getId()) {
            case R.id.addlicese_back:
                this.finish();
                break;

            // Every box case follows one pattern: reuse the keyboard and move it to the box's
            // index, or create one starting there if none exists, then show it.
            case R.id.et_car_license_inputbox1:
                if (keyboardUtil!=null){
                    keyboardUtil.setPosition(0);
                }else {
                    keyboardUtil=new LicenseKeyboardUtil(this,new EditText[]{inputbox1
                            , inputbox2, inputbox3, inputbox4, inputbox5, inputbox6,
                            inputbox7},0);
                }
                keyboardUtil.showKeyboard();
                break;
            case R.id.et_car_license_inputbox2:
                if (keyboardUtil!=null){
                    keyboardUtil.setPosition(1);
                }else {
                    keyboardUtil=new LicenseKeyboardUtil(this,new EditText[]{inputbox1
                            , inputbox2, inputbox3, inputbox4, inputbox5, inputbox6,
                            inputbox7},1);
                }
                keyboardUtil.showKeyboard();
                break;
            case R.id.et_car_license_inputbox3:
                if (keyboardUtil!=null){
                    keyboardUtil.setPosition(2);
                }else {
                    keyboardUtil=new LicenseKeyboardUtil(this,new EditText[]{inputbox1
                            , inputbox2, inputbox3, inputbox4, inputbox5, inputbox6,
                            inputbox7},2);
                }
                keyboardUtil.showKeyboard();
                break;
            case R.id.et_car_license_inputbox4:
                if (keyboardUtil!=null){
                    keyboardUtil.setPosition(3);
                }else {
                    keyboardUtil=new LicenseKeyboardUtil(this,new EditText[]{inputbox1
                            , inputbox2, inputbox3, inputbox4, inputbox5, inputbox6,
                            inputbox7},3);
                }
                keyboardUtil.showKeyboard();
                break;
            case R.id.et_car_license_inputbox5:
                if (keyboardUtil!=null){
                    keyboardUtil.setPosition(4);
                }else {
                    keyboardUtil=new LicenseKeyboardUtil(this,new EditText[]{inputbox1
                            , inputbox2, inputbox3, inputbox4, inputbox5, inputbox6,
                            inputbox7},4);
                }
                keyboardUtil.showKeyboard();
                break;
            case R.id.et_car_license_inputbox6:
                if (keyboardUtil!=null){
                    keyboardUtil.setPosition(5);
                }else {
                    keyboardUtil=new LicenseKeyboardUtil(this,new EditText[]{inputbox1
                            , inputbox2, inputbox3, inputbox4, inputbox5, inputbox6,
                            inputbox7},5);
                }
                keyboardUtil.showKeyboard();
                break;
            case R.id.et_car_license_inputbox7:
                if (keyboardUtil!=null){
                    keyboardUtil.setPosition(6);
                }else {
                    keyboardUtil=new LicenseKeyboardUtil(this,new EditText[]{inputbox1
                            , inputbox2, inputbox3, inputbox4, inputbox5, inputbox6,
                            inputbox7},6);
                }
                keyboardUtil.showKeyboard();
                break;

            case R.id.input_sure: {
                // The boxes and keyboard are hidden first, before the plate is read and the checks
                // below run.
                boxesContainer.setVisibility(View.GONE);
                keyboardUtil.hideKeyboard();

                String num1 = inputbox1.getText().toString().trim();
                String num2 = inputbox2.getText().toString().trim();
                String num3 = inputbox3.getText().toString().trim();
                String num4 = inputbox4.getText().toString().trim();
                String num5 = inputbox5.getText().toString().trim();
                String num6 = inputbox6.getText().toString().trim();
                String num7 = inputbox7.getText().toString().trim();

                // The plate is the seven trimmed box texts joined in order, and empty boxes add
                // nothing. For example, "1", "2", "3" followed by four empty boxes give "123".
                String licenceNum = num1 + num2 + num3 + num4 + num5 + num6 + num7;
                // A missing user id defaults to the empty string, which sends the user to the
                // login screen instead of to the server.
                String userID =SharedpreferenceUtils.getSp(this).getString(ConstantUtil.USER_ID,"");
                if (TextUtils.isEmpty(userID)){
                    UIUtils.showToastSafe("登录信息失效,请重新登录");
                    boxesContainer.setVisibility(View.VISIBLE);
                    startActivity(new Intent(this,LoginActivity.class));
                    break;
                }
                // Only a plate where every box is empty is rejected here; a partly filled plate
                // goes on to the server check.
                if (TextUtils.isEmpty(licenceNum)) {
                    UIUtils.showToastSafe("车牌号不能为空");
                    boxesContainer.setVisibility(View.VISIBLE);
                    break;
                }
                // CheckLicense leads into submitLiceseInfo on success, so this starts the two-step
                // request.
                CheckLicense(userID,licenceNum);
            }
            break;

            default:
                break;

        }

        // Reached after every handled case, including the early breaks in the confirm branch, so
        // the 1.5 s window restarts from this click.
        localTime = System.currentTimeMillis();
    }


    /**
     * First request, sending only the plate to the check endpoint; the user id is carried along
     * just to pass to submitLiceseInfo. When hasNetWork reports no connection, only a toast is
     * shown.
     */
    private void CheckLicense(final String userID,final String carnumber){
        if (hasNetWork()){
            String url = ConstantUtil.CHECK_LICENSE_URL;
            // Both callbacks dismiss this dialog; on success, submitLiceseInfo then shows a new
            // one for the second request.
            showProgressDialog();
            OkHttpUtils.post().url(url)
                    .addParams("carnumber",carnumber)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    // On a network error a log line is written, the user is told, the boxes are
                    // shown again and the dialog dismissed.
                    Log.e("cs", "-------error--" + e.getMessage());
                    UIUtils.showToastSafe("服务器小哥走神了,请稍等...");
                    boxesContainer.setVisibility(View.VISIBLE);
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(String response) {
                    dismissProgressDialog();
                    BaseModel model= (BaseModel) GsonUtils.jsonToBean(response,BaseModel.class);
                    // The state must equal "success" exactly. Any other state, including null,
                    // shows the server's message instead.
                    if (model.getState()!=null && model.getState().equals("success")){
                        submitLiceseInfo(userID,carnumber);
                    }else{
                        UIUtils.showToastSafe(model.getMessage());
                        boxesContainer.setVisibility(View.VISIBLE);
                    }
                }
            });

        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
            boxesContainer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Second request, posting the plate together with the user id. On success it records the plate
     * locally, notifies EventBus subscribers and closes with result code 100.
     */
    private void submitLiceseInfo(String userID,final String carnumber){
        if (hasNetWork()) {
            String url = ConstantUtil.SUBMIT_LICENSE_INFO;
            showProgressDialog();
            OkHttpUtils.post().url(url)
                    .addParams("carnumber",carnumber)
                   .addParams("userId",userID).build().execute(new StringCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    Log.e("cs","submit_license_error_"+e.getMessage());
                    UIUtils.showToastSafe("服务器小哥走神了,请稍等...");
                    boxesContainer.setVisibility(View.VISIBLE);
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(String response) {
                    dismissProgressDialog();
                    BaseModel model= (BaseModel) GsonUtils.jsonToBean(response,BaseModel.class);
                    // The constant is on the left, so a null state falls to the else branch
                    // instead of throwing.
                    if ("success".equals(model.getState())){
                        UIUtils.showToastSafe("添加成功");
                        // The plate is stored under LICENCE_BIND_INFO before the event is posted,
                        // so the value is written by the time subscribers are notified.
                        SharedpreferenceUtils.getEditor(AddLiceseActivity.this).putString(ConstantUtil.LICENCE_BIND_INFO,carnumber).commit();
                        EventBus.getDefault().post(new BindCarEvent());
                        // The caller receives 100 as the result code in onActivityResult.
                        AddLiceseActivity.this.setResult(100);
                        finish();
                    }else{
                        UIUtils.showToastSafe(model.getMessage());
                        boxesContainer.setVisibility(View.VISIBLE);
                    }

                }
            });
        }else {
            UIUtils.showToastSafe(getResources().getString(R.string.network_connect_failure_tips));
            boxesContainer.setVisibility(View.VISIBLE);

        }
    }

    private void showChooseDialog(){

        final String Items[]={"京","津","冀","鲁","晋","蒙","辽","吉","黑","沪","苏","浙","皖","闽","赣","豫","鄂","湘","粤","桂","渝","川","贵","云","藏","陕","甘","青","琼","新","港","澳","台","宁"};
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // The tapped item's index picks an entry from Items, which replaces the first box's text.
        builder.setItems(Items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                inputbox1.setText(Items[which]);
            }
        }).show();
    }

}
