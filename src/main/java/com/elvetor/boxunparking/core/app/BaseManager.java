/*
 * Base for app-wide managers reached through MyApplication; subclasses must implement onCreate,
 * receiving the application, and may override the empty onAllManagerCreated hook.
 */
package com.elvetor.boxunparking.core.app;

public abstract class BaseManager {

    protected static final boolean DEBUG = true;

    protected abstract void onCreate(MyApplication context);

    protected void onAllManagerCreated() {
    }

    public MyApplication getMyApplication() {
        return MyApplication.getInstance();
    }

    public <M extends BaseManager> M getManager(Class<M> manager) {
        return getMyApplication().getManager(manager);
    }

}
