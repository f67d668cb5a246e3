/*
 * Retrofit interface declaring the app's HTTP calls. It covers weather lookups by city id, a data
 * read by type, and the user login, password reset, phone check, code and registration requests,
 * which post form fields or send query parameters.
 */
package com.elvetor.boxunparking.retrofit;

import com.elvetor.boxunparking.model.CollectModel;
import com.elvetor.boxunparking.model.LoginModel;
import com.elvetor.boxunparking.model.MainModel;
import com.elvetor.boxunparking.model.RegisterModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiStores {
    /**
     * The user endpoints join the test constant into their annotations, which compiles because
     * both parts are constants.
     */
    String API_SERVER_URL = "http://www.weather.com.cn/";
    String API_SERVER_URL_TEST = "http://192.168.0.114:8080/boxun_park/";
    /**
     * {cityId} is filled from the argument, so "x" requests adat/sk/x.html relative to the
     * client's base URL. This variant returns a Call, and the next one returns the same request as
     * an Observable.
     */
    @GET("adat/sk/{cityId}.html")
    Call<MainModel> loadDataByRetrofit(@Path("cityId") String cityId);
    @GET("adat/sk/{cityId}.html")
    Observable<MainModel> loadDataByRetrofitRxjava(@Path("cityId") String cityId);
    /**
     * A full URL in the annotation replaces the client's base URL for this call, as it does for
     * the user endpoints below.
     */
    @GET("http://203.0.113.10:3000/data/read")
    Observable<CollectModel> loadData(@Query("type") String type);
//用户登录接口
    @FormUrlEncoded
    @POST(API_SERVER_URL_TEST+"user/appLogin")
    Observable<LoginModel> Login(@Field("phone") String phone, @Field("passworder") String passworder);
//忘记密码接口
    @FormUrlEncoded
    @POST(API_SERVER_URL_TEST+"user/appLogin")
    Observable<LoginModel> ResetPassword(@Field("phone") String phone,@Field("password1") String password1,@Field("password2") String password2);
//用户注册模块------------
//验证手机号码使用
    @GET(API_SERVER_URL_TEST+"user/checkPhoneIsExisted/")
    Observable<RegisterModel> checkPhone(@Query("phone") String phone);
// 发送验证码
    @FormUrlEncoded
    @POST(API_SERVER_URL_TEST+"index/sendMsg")
    Observable<RegisterModel> sendCode(@Field("phone") String phone, @Field("flag") String flag);
//    提交注册用户的密码
    @FormUrlEncoded
    @POST(API_SERVER_URL_TEST+"user/appRegist")
    Observable<RegisterModel> submitUserInfo(@Field("phone") String phone,@Field("password1") String password1,@Field("password2") String password2,@Field("code") String code);
}
