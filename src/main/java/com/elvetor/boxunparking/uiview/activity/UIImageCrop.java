/*
 * Lets the user crop a picture to a square and returns the cropped image as a file path. The
 * source is the intent's data Uri or, if that is absent, an existing file at the PATH extra,
 * converted by PhotoOptionMenus.getUriForFile. The image loads asynchronously into the crop view.
 * Tapping the operation text crops, compresses through PhotoOptionMenus.pictureCompress and
 * returns the resulting path under the same PATH key. Once cropping starts, the back button and
 * key presses are ignored.
 */
package com.elvetor.boxunparking.uiview.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.uiview.dialog.PhotoOptionMenus;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class UIImageCrop extends Activity implements View.OnClickListener {

    public static final String PATH = "IMAGE_PATH";
    private CropImageView cropImageView;
    private TextView tv_operation;
    private TextView tv_title;
    private Uri uri;
    private String path;
    /**
     * Set when cropping starts and never cleared; while it is true, onClick ignores the return
     * button and onKeyDown swallows every key.
     */
    private boolean isCroping = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uri = getIntent().getData();
        path = getIntent().getStringExtra(PATH);
        // The data Uri takes precedence; path is only used when uri is null.
        if(TextUtils.isEmpty(path)&&uri==null){
            finish();
            return;
        }
        setContentView(R.layout.ui_crop);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.pic_crop_title));
        findViewById(R.id.iv_app_return).setOnClickListener(this);
        tv_operation = (TextView) findViewById(R.id.tv_operation);
        tv_operation.setText(getResources().getString(R.string.change_user_operation));
        tv_operation.setVisibility(View.VISIBLE);
        tv_operation.setOnClickListener(this);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setAspectRatio(1, 1);
        if (uri == null) {
            File file = new File(path);
            // A missing file or a directory closes the activity with no result, after the layout
            // has already been set.
            if(file.exists()&&file.isFile()){
                uri = PhotoOptionMenus.getUriForFile(this,file);
            }else{
                finish();
                return;
            }
        }
        cropImageView.setImageUriAsync(uri);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_app_return) {
            if(!isCroping){
                onBackPressed();
            }
        } else if (v.getId() == R.id.tv_operation) {
            onCrop();
        }
    }

    private void onCrop(){
        isCroping = true;
        tv_operation.setVisibility(View.INVISIBLE);
        // The crop runs synchronously on the UI thread; the bitmap and 500 go to pictureCompress,
        // and the string it returns becomes the PATH result.
        Bitmap bmp = cropImageView.getCroppedImage();
        String cPath = PhotoOptionMenus.pictureCompress(bmp,500);
        Intent intent = new Intent();
        intent.putExtra(PATH,cPath);
        setResult(Activity.RESULT_OK,intent);
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(isCroping){
            // Reports the key as unhandled without calling super, so back cannot close the screen
            // mid-crop.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
