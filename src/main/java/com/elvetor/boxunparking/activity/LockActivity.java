/*
 * Stand-in for the Bluetooth parking lock screen: the lock is a device that is not rebuilt here
 * (com/lanvatec/psharelib drives it), so this screen shows the lock code it was given.
 */
package com.elvetor.boxunparking.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.base.BaseActivity;

public class LockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        ((TextView) findViewById(R.id.tv_lock_code)).setText("车位锁 " + getIntent().getStringExtra("lockCode"));
    }
}
