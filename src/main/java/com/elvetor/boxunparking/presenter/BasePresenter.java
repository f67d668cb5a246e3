/*
 * Stores the Context each presenter is built with and clears it on destroy.
 */
package com.elvetor.boxunparking.presenter;

import android.content.Context;

public class BasePresenter {

    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void destroy(){
        this.context = null;
    }

}
