/*
 * Sends a user's profile edits to the server and, on success, stores the new values in the Me
 * singleton. The outcome is not returned to a caller: it is broadcast on the default EventBus as
 * an OnEditUserEvent.
 */
package com.elvetor.boxunparking.model;

import android.text.TextUtils;

import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.EditUserApi;
import com.elvetor.boxunparking.model.entity.User;
import com.elvetor.boxunparking.model.entity.event.OnEditUserEvent;
import com.elvetor.boxunparking.model.entity.singleton.Me;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditUserModel extends BaseModel<EditUserApi> {

    /**
     * Service instance created from NEW_BUILDER; onEditUser calls this rather than the inherited
     * api field.
     */
    private EditUserApi editUserApi = NEW_BUILDER.build().create(EditUserApi.class);

    public EditUserModel(Class<EditUserApi> aClass) {
        super(aClass);
    }

    /**
     * 编辑用户
     * @param user
     */
    public void onEditUser(final User user) {
        // user must be non-null, because this call dereferences it before any request is made.
        LogUtils.e("编辑用户参数：" + user.toString());
        Map<String,String> map = new HashMap<>();
        map.put("userId", user.getUserid());
        map.put("userPic", user.getAvatar());
        map.put("nickname", user.getNick());
        // Fields the user lacks go in as null values, which HashMap accepts.
        map.put("signature", user.getIntro());
        editUserApi.updateUser(map)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        // 保存状态
                        if (!TextUtils.isEmpty(user.getAvatar())) {
                            LogUtils.e("保存头像" + user.getAvatar());
                            Me.info().update("clb_auto_check_user_avatar", user.getAvatar());
                        }
                        if (!TextUtils.isEmpty(user.getNick())) {
                            Me.info().update("clb_auto_check_user_nick", user.getNick());
                        }
                        Me.info().update("clb_auto_check_user_intro", user.getIntro());
                        // Status 1 with no message marks success; onErr posts -1 together with the
                        // server message.
                        EventBus.getDefault().post(new OnEditUserEvent(1, null));
                    }

                    @Override
                    protected void onErr(int code, String msg) {
                        EventBus.getDefault().post(new OnEditUserEvent(-1, msg));
                    }
                });
    }
}
