/*
 * Edits the signed-in user's nickname, introduction and avatar, starting from the values in
 * Me.info(). InputChangeListener copies text changes into tempUser, and submit sends that copy
 * through EditUserModel. The save outcome returns as an OnEditUserEvent on the EventBus, which is
 * why the activity registers in onCreate and unregisters in onDestroy. A new avatar goes from the
 * photo menu to a crop activity and then to an UploadTask. The path that task returns is stored on
 * tempUser, so it reaches the profile only when submit runs afterwards.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;
import com.elvetor.boxunparking.core.app.MyApplication;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.EditUserModel;
import com.elvetor.boxunparking.model.api.EditUserApi;
import com.elvetor.boxunparking.model.entity.User;
import com.elvetor.boxunparking.model.entity.event.OnEditUserEvent;
import com.elvetor.boxunparking.model.entity.result.UploadResult;
import com.elvetor.boxunparking.model.entity.singleton.Me;
import com.elvetor.boxunparking.services.UploadTask;
import com.elvetor.boxunparking.uiview.dialog.PhotoOptionMenus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.bugly.crashreport.CrashReport;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息修改界面
 */

public class UIEditUserActivity extends BaseActivity implements View.OnClickListener {

    protected AVLoadingIndicatorView loading;
    private TextView tv_operation;
    /**
     * Glide manager with the options as defaults, used for the first avatar load.
     */
    private RequestManager manager;
    private View rootView;
    private View loadingCover;
    private TextView tv_title;
    private Snackbar tipBar;
    private EditUserModel model;
    private PhotoOptionMenus menus;
    private EditText nickInput;
    private EditText introInput;
    private ImageView avatarView;
    /**
     * Kept as a field so the load after an upload uses the same circular crop and placeholder.
     */
    private RequestOptions options;
    /**
     * The latest upload; finish and onDestroy stop it if it has not been cancelled.
     */
    private UploadTask task;
    private String url;
    /**
     * Local file produced by the crop screen; the upload reads from it.
     */
    private String cropResultPath;
    /**
     * Working copy that the edits write into; Me.info() itself is not changed in this class.
     */
    private User tempUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Slide slideEnter = new Slide();
            slideEnter.setSlideEdge(Gravity.RIGHT);
            slideEnter.setDuration(200);
            getWindow().setEnterTransition(slideEnter);

            Slide slideExit = new Slide();
            slideExit.setMode(Slide.MODE_OUT);
            slideExit.setSlideEdge(Gravity.LEFT);
            slideExit.setDuration(200);
            getWindow().setReturnTransition(slideExit);
        }
        setContentView(R.layout.activity_ui_edit_user);
        // Must happen before any submit so that onEditUserEvent receives the result; it pairs with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initUI();
    }

    private void initUI() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.change_user_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_operation = (TextView) findViewById(R.id.tv_operation);
        tv_operation.setText(getResources().getString(R.string.change_user_operation));
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setOnClickListener(this);
        rootView = findViewById(R.id.drawer_layout);
        rootView.setOnClickListener(this);

        avatarView = (ImageView) findViewById(R.id.profile_avatar);
        options = new RequestOptions()
                .placeholder(R.mipmap.user_avatar)
                .error(R.mipmap.user_avatar)
                .sizeMultiplier(0.5f)
                .centerCrop()
                .circleCrop()
                .dontAnimate();
        manager = Glide.with(this).applyDefaultRequestOptions(options);
        // An empty avatar falls back to the bundled placeholder image.
        if (TextUtils.isEmpty(Me.info().avatar)) {
            manager.load(R.mipmap.user_avatar).into(avatarView);
        } else {
            String head = Me.info().avatar;
            manager.load(head).into(avatarView);
        }
        findViewById(R.id.avatar_link).setOnClickListener(this);

        loadingCover = findViewById(R.id.loading_cover_view);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_view);
        loading.setIndicator("BallClipRotatePulseIndicator");
        loading.setIndicatorColor(getResources().getColor(R.color.red));
        loading.hide();

        nickInput = (EditText) findViewById(R.id.nick_input);
        // Text is set before the watcher is attached, so prefilling does not fire it; tempUser is
        // seeded from Me.info() further down instead.
        nickInput.setText(Me.info().nick);
        // Index 0 routes changes to the nickname and index 1 to the introduction.
        nickInput.addTextChangedListener(new InputChangeListener(0));

        introInput = (EditText) findViewById(R.id.intro_input);
        introInput.setText(Me.info().intro);
        introInput.addTextChangedListener(new InputChangeListener(1));

        tempUser = new User();
        tempUser.setUserid(Me.info().id);
        tempUser.setAvatar(Me.info().avatar);
        tempUser.setNick(Me.info().nick);
        tempUser.setIntro(Me.info().intro);

        model = new EditUserModel(EditUserApi.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_return:
                finish();
                break;
            case R.id.avatar_link:
                // Above API 21, the photo menu waits for the permission request under code 1003,
                // and onPermission then opens it.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    requestMyPermissions(1003, false);
                } else {
                    showPhotoMenus();
                }
                break;
            case R.id.tv_operation:
                submit();
                break;
        }
        hideSoft();
    }

    @Override
    protected void onPermission(int requestCode) {
        // The request code is not checked here, so every onPermission call opens the photo menu.
        super.onPermission(requestCode);
        showPhotoMenus();
    }

    private void showPhotoMenus() {
        if (menus == null) {
            menus = new PhotoOptionMenus(this);
            WindowManager.LayoutParams params = menus.getWindow().getAttributes();
            // Stretches the menu dialog to the screen width.
            params.width = (int) MyApplication.getInstance().screenWidth;
        }
        menus.show(true);
    }


    private final void submit() {
        // A nickname is required. When it is missing, only the tip is shown and nothing is sent;
        // tapping the tip's action closes the screen.
        if (TextUtils.isEmpty(tempUser.getNick())) {
            showActionTip("请填写昵称");
            return;
        }
        // Hides the submit action until onEditUserEvent restores it, so it cannot be sent twice
        // while a save is pending.
        if (tv_operation.getVisibility() == View.VISIBLE) {
            tv_operation.setVisibility(View.INVISIBLE);
        }
        model.onEditUser(tempUser);
    }

    private void showActionTip(String msg) {
        if (tipBar == null) {
            // Built on first use; each later call only swaps the text.
            tipBar = Snackbar.make(rootView, "", Snackbar.LENGTH_LONG);
            View view = tipBar.getView();
            view.setBackgroundColor(getResources().getColor(R.color.main_color));
            TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
            tv.setTextColor(getResources().getColor(R.color.red));
            tipBar.setActionTextColor(getResources().getColor(R.color.white));
            // The action sets RESULT_OK and finishes for every tip, including validation and error
            // messages.
            tipBar.setAction("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
        tipBar.setText(msg);
        tipBar.show();
    }

    private void hideSoft() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nickInput.getApplicationWindowToken(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditUserEvent(OnEditUserEvent event) {
        // Code 1 means success; any other code shows the event's own message.
        if (event.getCode() == 1) {
            showActionTip("编辑成功！");
        } else {
            showActionTip(event.getMsg());
        }
        // Restores the action that submit hid, whichever result came back.
        if (tv_operation.getVisibility() != View.VISIBLE)
            tv_operation.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request returns a picked image as a Uri in data; if that Uri is null, the case is
        // only logged.
        if (requestCode == 21033) {
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.e("REQUEST_PHOTO_CROP_CODE back ok");
                if (data.getData() != null) {
                    showCrop(null, data.getData());
                } else {
                    LogUtils.e("REQUEST_PHOTO_CROP_CODE back uri null");
                }
            }
        } else if (requestCode == 21040) {
            // The captured photo lives at the path the menu chose. If menus is null there is no
            // path to read, so the error goes to the crash reporter instead of the crop screen.
            if (resultCode == Activity.RESULT_OK) {
                if (menus == null) {
                    CrashReport.postCatchedException(new Exception("拍照出错!!"));
                } else {
                    showCrop(menus.getCapturePath(), null);
                }
            }
        } else if (requestCode == 21041) {
            // The crop result started by showCrop: the cropped file is shown at once as a preview
            // and then uploaded.
            if (resultCode == Activity.RESULT_OK && data != null) {
                cropResultPath = data.getStringExtra("IMAGE_PATH");
                Uri avatarUri = PhotoOptionMenus.getUriForFile(this, new File(cropResultPath));
                LogUtils.d("剪切后保存路径：" + cropResultPath);
                avatarView.setImageURI(avatarUri);
                uploadAvatar();
            }
        }
    }

    /**
     * Callers pass either a file path (camera) or a Uri (picked image) and null for the other;
     * both travel to the crop screen in one intent.
     */
    private void showCrop(String path, Uri uri) {
        Intent cropIntent = new Intent(this, UIImageCrop.class);
        cropIntent.putExtra("IMAGE_PATH", path);
        cropIntent.setData(uri);
        startActivityForResult(cropIntent, 21041);
    }

    /**
     * Creates a new task for each crop; a covering spinner is shown for the length of the upload.
     */
    private final void uploadAvatar() {
        task = new UploadTask(false, cropResultPath) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingCover.setVisibility(View.VISIBLE);
                loading.show();
            }

            @Override
            protected void onPostExecute(BaseResponse<UploadResult> bean) {
                super.onPostExecute(bean);
                loading.hide();
                loadingCover.setVisibility(View.INVISIBLE);
                // Code 0 means success: the returned path replaces the local preview and is stored
                // on tempUser. Any other code shows the server message and leaves the old avatar
                // value in place.
                if (bean.getCode() == 0) {
                    UIEditUserActivity.this.url = bean.getResult().getPath();
                    Glide.with(UIEditUserActivity.this).load(UIEditUserActivity.this.url).apply(options).into(avatarView);
                    tempUser.setAvatar(UIEditUserActivity.this.url);
                    LogUtils.e("上传成功：" + UIEditUserActivity.this.url);
                } else {
                    showActionTip(bean.getMsg());
                    LogUtils.e("上传错误结果：" + bean.getCode() + "@@" + bean.getMsg());
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        };
        task.execute();
    }

    @Override
    public void finish() {
        // Stops an unfinished upload before the screen closes; onDestroy repeats the check for the
        // case where the activity is destroyed without finish.
        if (task != null && !task.isCancelled()) {
            task.cancelTask();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (task != null && !task.isCancelled()) {
            task.cancelTask();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private class InputChangeListener implements TextWatcher {
        /**
         * Zero selects the nickname field and one the introduction; any other value changes
         * nothing.
         */
        private int index = 0;

        public InputChangeListener(int index) {
            this.index = index;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cleared text still arrives as an Editable, so an emptied nickname is stored as an
            // empty string, which submit then rejects.
            if (s == null) {
                return;
            }
            if (index == 0) {
                tempUser.setNick(s.toString());
            }
            if (index == 1) {
                tempUser.setIntro(s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
