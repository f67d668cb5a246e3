package com.elvetor.boxunparking.model;

import com.elvetor.boxunparking.http.Http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the request-making models: builds the Retrofit service of type T against the server
 * root, or against another base given by the model. The older screens read the plain server reply
 * {state, message} into it too.
 */
public class BaseModel<T> {
    /**
     * Retrofit set up for the server root (Http.ROOT), Gson replies and RxJava2 calls.
     */
    public static final Retrofit.Builder NEW_BUILDER = builder(Http.ROOT);

    protected T api;
    private String state;
    private String message;

    public BaseModel(Class<T> serviceClass) {
        api = NEW_BUILDER.build().create(serviceClass);
    }

    public BaseModel(Class<T> serviceClass, String baseUrl) {
        api = builder(baseUrl).build().create(serviceClass);
    }

    private static Retrofit.Builder builder(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }
}
