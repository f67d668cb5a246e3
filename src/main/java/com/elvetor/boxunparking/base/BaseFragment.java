package com.elvetor.boxunparking.base;

/**
 * Base of the older fragments: the app's BaseFragment with the loading dialog of the screen that
 * holds it.
 */
public class BaseFragment extends com.elvetor.boxunparking.core.app.BaseFragment {

    public void showProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }
}
