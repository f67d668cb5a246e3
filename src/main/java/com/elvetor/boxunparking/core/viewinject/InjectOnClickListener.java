/*
 * Turns a reflected method into a click listener: each click calls that method on the stored
 * target and passes the clicked View as its only argument.
 */
package com.elvetor.boxunparking.core.viewinject;

import android.view.View;

import java.lang.reflect.Method;

public class InjectOnClickListener implements View.OnClickListener{

    private Method method;

    private Object target;

    public InjectOnClickListener(Method method , Object target){
        this.method = method;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Any invocation failure, such as a wrong parameter list or an access error, is only
        // printed, so a click never throws.
        try {
            method.invoke(target, v);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
