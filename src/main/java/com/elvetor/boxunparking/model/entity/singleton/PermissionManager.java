/*
 * Activity that checks and requests a group of runtime permissions and returns the outcome to its
 * caller through setResult. The caller passes a group code in REQUEST_CODE and, optionally,
 * REQUIRED. checkMyPermission first looks for app-ops set to ignored, then asks the system for
 * anything not granted. A full grant ends with RESULT_OK. A refusal ends with RESULT_CANCELED, or,
 * for a required group, shows a tip with Settings and Cancel buttons. Returning from Settings
 * repeats the check, and the back key is swallowed, so only those buttons leave the screen. Both
 * results carry the code and REQUIRED flag back.
 */
package com.elvetor.boxunparking.model.entity.singleton;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager extends AppCompatActivity implements View.OnClickListener {

    public static final String REQUIRED = "is_required";
    public static final String REQUEST_CODE = "permission_code";
    public static final int REQUEST_PERMISSION_CODE = 0x111;
    /**
     * Marks the return from system settings in onActivityResult.
     */
    public static final int REQUEST_SETTINGS_CODE = 0x112;
    /**
     * Group codes; requestMyPermissions maps each to one of the arrays below, and onShowDeniedDlg
     * maps each to a hint text.
     */
    public static final int REQUEST_COMMON = 0x3E9;
    public static final int REQUEST_LOCATION = 0x3EA;
    public static final int REQUEST_PHOTO = 0x3EB;
    public static final int REQUEST_STORE = 0x3EC;
    public static final int REQUEST_CALL = 0x3ED;

    public static final String[] COMMON = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE};
    public static final String[] LOCATION = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] PHOTO = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    public static final String[] STORE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CALL = {Manifest.permission.CALL_PHONE};

    private int code = -1;
    private List<String> deniedPermissions = new ArrayList<>();
    private List<String> ignoredPermissions = new ArrayList<>();

    private View settingsTipView;
    private TextView descriptionView;

    private boolean isRequired = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent token = getIntent();
        code = token.getIntExtra(REQUEST_CODE, -1);
        // Without a code there is no group to check, so the activity closes without setting a
        // result.
        if (code == -1) {
            finish();
            return;
        }
        setContentView(R.layout.permission_manager);
        isRequired = token.getBooleanExtra(REQUIRED, false);
        settingsTipView = findViewById(R.id.settings_tip_view);
        // Stays hidden until a required group is refused.
        settingsTipView.setVisibility(View.INVISIBLE);

        descriptionView = (TextView) findViewById(R.id.description_view);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);

        requestMyPermissions(code);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings) onSettings();
        else onCancel();
    }

    /**
     * An unknown code hits default and does nothing, leaving the screen open with the tip hidden.
     */
    protected void requestMyPermissions(int code) {
        switch (code) {
            case REQUEST_COMMON:
                checkMyPermission(code, COMMON);
                break;
            case REQUEST_LOCATION:
                checkMyPermission(code, LOCATION);
                break;
            case REQUEST_PHOTO:
                checkMyPermission(code, PHOTO);
                break;
            case REQUEST_STORE:
                checkMyPermission(code, STORE);
                break;
            case REQUEST_CALL:
                checkMyPermission(code, CALL);
                break;
            default:
                break;
        }
    }

    /**
     * Two passes. A permission with no mapped op is skipped in the first pass, and any op whose
     * mode is IGNORED counts as refused without asking. Only if none are found are ungranted
     * permissions collected and requested.
     */
    @TargetApi(23)
    private final void checkMyPermission(int code, String[] permissions) {
        deniedPermissions.clear();
        ignoredPermissions.clear();
        for (String permission : permissions) {
            String op = AppOpsManagerCompat.permissionToOp(permission);
            if (TextUtils.isEmpty(op))
                continue;
            // noteProxyOp records the op for this package and returns its current mode.
            int result = AppOpsManagerCompat.noteProxyOp(this, op, this.getPackageName());
            if (result == AppOpsManagerCompat.MODE_IGNORED)
                ignoredPermissions.add(op);
        }
        if (ignoredPermissions.size() != 0) {
            if (isRequired) onShowDeniedDlg(code);
            else onCancel();
            return;
        }

        // Example: for PHOTO with CAMERA granted and both storage permissions denied, only the two
        // storage permissions are requested, using the group code as the request code.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                deniedPermissions.add(permission);
        }

        if (deniedPermissions.size() != 0) {// 请求未授权的权限
            try {
                // The list has at least one element here, so toArray returns an array sized to the
                // list. If the request throws, the trace is printed and the activity stays open.
                requestPermissions(deniedPermissions.toArray(new String[1]), code);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        // Everything is already granted, so the activity returns OK at once.
        onPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, which means the request was cancelled, leaves this false and is
        // treated as refused.
        boolean is_permission = grantResults.length > 0;
        if (grantResults.length > 0) {
            for (int result : grantResults)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    is_permission = false;
                    break;
                }
        }
        if (is_permission) {
            onPermission();
        } else {
            // requestCode is the group code given to requestPermissions, so it selects the
            // matching hint.
            if (isRequired) onShowDeniedDlg(requestCode);
            else onCancel();
        }
    }

    private void onShowDeniedDlg(int code) {
        String text = null;
        // An unknown code leaves text null, and descriptionView then shows nothing.
        switch (code) {
            case REQUEST_COMMON:
                text = "请在系统设置中找到示例应用开启电话、存储空间、相机、话筒和拨号权限!";
                break;
            case REQUEST_LOCATION:
                text = "请在系统设置中找到示例应用开启定位、电话和存储空间权限!";
                break;
            case REQUEST_PHOTO:
                text = "请在系统设置中找到示例应用开启相机及存储空间权限!";
                break;
            case REQUEST_STORE:
                text = "请在系统设置中找到示例应用开启电话、存储空间权限!";
                break;
            case REQUEST_CALL:
                text = "请在系统设置中找到示例应用开启拨号权限!";
                break;
        }
        if (settingsTipView != null && settingsTipView.getVisibility() != View.VISIBLE)
            settingsTipView.setVisibility(View.VISIBLE);
        descriptionView.setText(text);
    }

    private void onPermission() {
        Intent intent = new Intent();
        intent.putExtra(REQUEST_CODE, code);
        intent.putExtra(REQUIRED, isRequired);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private final void onSettings() {
        // Opens general system settings; the return arrives in onActivityResult under
        // REQUEST_SETTINGS_CODE.
        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), REQUEST_SETTINGS_CODE);
    }

    private final void onCancel() {
        Intent intent = new Intent();
        intent.putExtra(REQUEST_CODE, code);
        intent.putExtra(REQUIRED, isRequired);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back keeps the user from leaving without a result chosen through the buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reruns the full check for the original group, so coming back from settings either
        // finishes with OK or shows the tip again.
        if (requestCode == REQUEST_SETTINGS_CODE) requestMyPermissions(code);
    }
}
