package com.elvetor.boxunparking.application;

import android.content.Context;

import com.elvetor.boxunparking.core.app.MyApplication;

/**
 * The older fragments' name for the application: its context is the app's own MyApplication.
 */
public class BaseApplication {
    public static final Context context = MyApplication.getInstance();
}
