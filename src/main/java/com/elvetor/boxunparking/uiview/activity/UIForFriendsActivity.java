/*
 * Shows the recommend screen with a back button and a share button; sharing builds a plain-text
 * send intent and lets the user pick the receiving app.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.core.app.BaseActivity;

/**
 * Recommends the app to friends: the invitation text is handed to the system share sheet.
 */
public class UIForFriendsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_for_friends);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.for_friends_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        findViewById(R.id.share_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            finish();
        } else if (v.getId() == R.id.share_button) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.for_friends_text));
            // createChooser shows the app picker on every tap, titled like the screen, instead of
            // reusing a default app; any app accepting text/plain is offered.
            startActivity(Intent.createChooser(share, getString(R.string.for_friends_title)));
        }
    }
}
