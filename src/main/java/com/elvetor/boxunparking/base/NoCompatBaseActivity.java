package com.elvetor.boxunparking.base;

/**
 * Base of the older search screens: the same as the other older screens' BaseActivity.
 */
public class NoCompatBaseActivity extends BaseActivity {
}
