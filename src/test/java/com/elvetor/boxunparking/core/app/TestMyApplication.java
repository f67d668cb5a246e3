package com.elvetor.boxunparking.core.app;

import android.content.pm.Signature;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Robolectric starts it in tests (it picks up Test + the application's name): the
 * package is signed first, as every installed package is, since MyApplication.init reads the
 * signature before it sets up the rest.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        // A thread's uncaught exception is printed, as the JVM does, so the crash reporter that
        // init installs hands it on here rather than ending the test process.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature(getPackageName().getBytes())};
        super.onCreate();
    }
}
