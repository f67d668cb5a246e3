/*
 * Checks for an app update through one of two endpoints and publishes the outcome as a
 * VersionEvent on the default EventBus. A VersionEvent carrying null means the check failed or
 * returned no usable update data. One instance is shared through getModel and created lazily on
 * first call.
 */
package com.elvetor.boxunparking.model;

import android.content.Context;

import com.elvetor.boxunparking.http.BXObserver;
import com.elvetor.boxunparking.http.BaseObserver;
import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.http.response.BXCheckUpdateResponse;
import com.elvetor.boxunparking.http.response.BXResponse;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.response.CheckUpdateResponse;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.api.InitApi;
import com.elvetor.boxunparking.model.entity.event.VersionEvent;
import com.elvetor.boxunparking.model.entity.result.ReleaseApk;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class AppModel extends BaseModel<InitApi> {
    public static final String VERSION = "3.1.15";
    private static Context context;
    private InitApi initApi;

    private static AppModel model;

    /**
     * Creates the shared instance on first call and returns that same instance afterwards.
     */
    public static AppModel getModel() {
        if (null == model) {
            model = new AppModel(InitApi.class);
        }
        return model;
    }

    public static void init(Context application) {
        context = application;
    }


    public AppModel(Class<InitApi> clz) {
        super(clz);
        // initApi serves boxunCheckUpdate; checkUpdate uses the api field inherited from BaseModel
        // instead.
        initApi = NEW_BUILDER.build().create(InitApi.class);
    }

    /**
     * 检查更新
     */
    public final void checkUpdate() {
        ((InitApi) api).checkUpdate("android", 10001)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    // Results are observed on an io thread, so EventBus posts from there, and
                    // subscribers needing the UI must ask for main-thread delivery.
                    @Override
                    public void onSuccess(BaseResponse data) {
                        // Any response type other than CheckUpdateResponse posts null, the same as
                        // an error.
                        if (data instanceof CheckUpdateResponse) {
                            CheckUpdateResponse response = (CheckUpdateResponse) data;
                            EventBus.getDefault().post(new VersionEvent(response.getApk()));
                        } else {
                            EventBus.getDefault().post(new VersionEvent(null));
                        }
                    }

                    @Override
                    public void onErr(int code, String msg) {
                        EventBus.getDefault().post(new VersionEvent(null));
                    }
                });
    }

    public final void boxunCheckUpdate() {
        // Only the platform name is sent; the response is mapped into a ReleaseApk below.
        initApi.boxunCheckUpdate("android")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BXObserver() {
                    @Override
                    public void onSuccess(BXResponse data) {
                        // A response of another type is reported as null, like an error.
                        if (data instanceof BXCheckUpdateResponse) {
                            BXCheckUpdateResponse response = (BXCheckUpdateResponse) data;
                            // Logs the full response at error level.
                            LogUtils.e("更新检测结果:" + response.toString());
                            // The download host (on the app's server) and file name are fixed
                            // here; only version and description come from the response.
                            ReleaseApk apk = new ReleaseApk();
                            apk.setHost(Http.ROOT + "api");
                            apk.setApkName("boxunpark.apk");
                            // Version code, name and description are copied from the response:
                            // version feeds versionName and content feeds the description.
                            apk.setVersionCode(response.getVersionCode());
                            apk.setVersionName(response.getVersion());
                            apk.setDescription(response.getContent());
                            apk.setForceInstall(1);
                            EventBus.getDefault().post(new VersionEvent(apk));
                        } else {
                            EventBus.getDefault().post(new VersionEvent(null));
                        }
                    }

                    @Override
                    public void onErr(String code, String msg) {
                        // Errors carry a String code here, unlike BaseObserver's int code, but
                        // still end as a null event.
                        EventBus.getDefault().post(new VersionEvent(null));
                    }
                });
    }
}
