/*
 * Bottom menu that launches the system gallery chooser or the camera for either an Activity or a
 * Fragment, which then receives the result. The request code depends on the crop flag given to
 * show. Launch state stays on the dialog for the caller to read back when the result arrives: the
 * camera Uri, the capture path, the slot index and the category id. The expected order is a show
 * overload, then the user's tap, then the getters. Static helpers build a Uri for a file and
 * shrink a picture to a size limit in KB, writing it into CACHE.
 */
package com.elvetor.boxunparking.uiview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.elvetor.boxunparking.R;
import com.elvetor.boxunparking.log.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <pre>
 *     desc   : 打开摄像头/相册 弹框
 * </pre>
 */
public class PhotoOptionMenus extends Dialog implements View.OnClickListener {

    /**
     * The result handler tells gallery from camera, and crop from plain, by these codes;
     * onAlbumAction and onCameraAction pick among the first four.
     */
    public static final int REQUEST_PHOTO_CODE = 21031;
    public static final int REQUEST_CAPTURE_CODE = 21032;
    public static final int REQUEST_PHOTO_CROP_CODE = 21033;
    public static final int REQUEST_CAPTURE_CROP_CODE = 21040;
    public static final int REQUEST_CROP_CODE = 21041;
    public static final int REQUEST_PREVIEW_CODE = 21042;
    public static final String TAG = "PhotoOptionMenus";
    public static final String TEMP_PHOTO_NAME = "temp_capture_photo.png";
    /**
     * Ends in a slash, so appending a file name yields a path inside this directory.
     */
    public static String CACHE = Environment.getExternalStorageDirectory() + "/boxunparking/";
    private String title;
    private boolean isCrop;
    /**
     * -1 means no slot; any other value gives each capture its own timestamped file, so one
     * capture does not overwrite another.
     */
    private int index;
    /**
     * Kept after the camera starts so the caller can open the captured image through it.
     */
    private Uri tempUri = null;
    private String capturePath;
    /**
     * When null, requests are started from the owner Activity instead.
     */
    private Fragment fragment = null;
    private String categoryId;

    public PhotoOptionMenus(Activity activity) {
        super(activity, R.style.menusDialog);
        // Required because the launch methods call getOwnerActivity when no fragment is given.
        setOwnerActivity(activity);
        index = -1;
        fragment = null;
        title = activity.getString(R.string.system_photo_title);
        init();
    }

    public PhotoOptionMenus(@NonNull Fragment fragment) {
        super(fragment.getActivity(), R.style.menusDialog);
        this.index = -1;
        this.fragment = fragment;
        this.title = fragment.getString(R.string.system_photo_title);
        init();
    }

    private void init() {
        setContentView(R.layout.ui_photo_option_menus);
        findViewById(R.id.root_view).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.open_album).setOnClickListener(this);
        findViewById(R.id.open_camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int _id = v.getId();
        // Cancel and backdrop taps fall through to dismiss only.
        if (_id == R.id.open_album) {
            onAlbumAction();
        } else if (_id == R.id.open_camera) {
            onCameraAction();
        }
        dismiss();
    }

    /**
     * The show overloads set crop mode and clear capturePath; index and categoryId keep whatever
     * an earlier call set.
     */
    public void show(boolean isCrop) {
        this.isCrop = isCrop;
        // Without this reset, a path from an earlier capture could be read back as if it were the
        // new one.
        capturePath = null;
        super.show();
    }

    public void show(boolean isCrop, int index) {
        this.isCrop = isCrop;
        this.index = index;
        capturePath = null;
        super.show();
    }

    /**
     * The category id is only stored here, for the caller to read back with getCategoryId.
     */
    public void show(boolean crop, String catId) {
        this.isCrop = crop;
        this.categoryId = catId;
        capturePath = null;
        super.show();
    }

    /**
     * 打开系统相册
     */
    private final void onAlbumAction() {
        // Opens the gallery through a chooser titled with title; isCrop changes only the request
        // code.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        int requestCode = REQUEST_PHOTO_CODE;
        if (isCrop) {
            requestCode = REQUEST_PHOTO_CROP_CODE;
        }
        if (fragment != null) {
            fragment.startActivityForResult(Intent.createChooser(intent, title), requestCode);
        } else {
            getOwnerActivity().startActivityForResult(Intent.createChooser(intent, title), requestCode);
        }
    }

    /**
     * 唤醒系统相机
     */
    private final void onCameraAction() {
        // Reset first so that capturePath is null if the camera is never launched.
        capturePath = null;
        /**拍照*/
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 创建存储照片文件的目录
        File dir = new File(CACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File captureFile;
        // With index 2 the file is temp_photo_<millis>.png, a new file each time; with index -1
        // the fixed TEMP_PHOTO_NAME is reused and overwritten.
        if (index != -1) {
            captureFile = new File(dir, "temp_photo_" + System.currentTimeMillis() + ".png");
        } else {
            captureFile = new File(dir, TEMP_PHOTO_NAME);
        }
        tempUri = getUriForFile(getContext(), captureFile);
        LogUtils.d("路径" + capturePath);
        // With no Uri the camera is not started and capturePath stays null.
        if (tempUri == null)
            return;
        int requestCode = REQUEST_CAPTURE_CODE;
        if (isCrop) {
            requestCode = REQUEST_CAPTURE_CROP_CODE;
        }
        // With EXTRA_OUTPUT set, the camera writes the full image to tempUri rather than returning
        // a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            getOwnerActivity().startActivityForResult(intent, requestCode);
        }
        // Set only after the request is sent, so a non-null path means a camera capture was
        // started.
        capturePath = captureFile.getAbsolutePath();
    }

    public Uri getTempUri() {
        return tempUri;
    }

    public int getIndex() {
        return index;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCapturePath() {
        return capturePath;
    }

    /**
     * Null arguments throw NullPointerException. From Android N on, the Uri comes from
     * FileProvider, whose authority must match a provider declared in the manifest; older versions
     * get a plain file Uri.
     */
    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri = null;
        if (context == null || file == null) {
            throw new NullPointerException();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.elvetor.boxunparking", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * Decodes the file, shrinks it with scalePic to roughly size KB, and writes the JPEG bytes to
     * CACHE/upload_photo_<millis>.png. The path is returned even when decoding or writing fails,
     * so the file may not exist.
     */
    public static String pictureCompress(String path, int size) {
        String temp = CACHE + "upload_photo_" + System.currentTimeMillis() + ".png";
        File f = new File(CACHE);
        if (!f.exists()) {
            f.mkdirs();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // An undecodable file returns the path with nothing written.
        if (bitmap == null) {
            return temp;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap = scalePic(bitmap, 0.8F, size);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(temp);
            fos.write(bos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // scalePic has already recycled the decoded original, so this frees the scaled copy.
            if (bitmap != null) bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return temp;
    }

    /**
     * The passed bitmap is recycled inside scalePic, so the caller must not use it afterwards; a
     * null bitmap throws.
     */
    public static String pictureCompress(Bitmap bitmap, int size) {
        String temp = CACHE + "upload_photo_" + System.currentTimeMillis() + ".png";
        File f = new File(CACHE);
        if (!f.exists()) {
            f.mkdirs();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap = scalePic(bitmap, 0.8F, size);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(temp);
            fos.write(bos.toByteArray());
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null) bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return temp;
    }

    /**
     * 缩放图片，直到压缩后的体积不超过 size KB
     *
     * @param bm     原图，处理完成后被回收
     * @param factor 缩放倍数
     * @param size   体积上限（KB）
     * @return 缩放后的图片
     */

    public static Bitmap scalePic(Bitmap bm, float factor, int size) {

        // Scales by factor, compresses as JPEG at quality 90 and measures the result. If it is
        // over size KB and a factor 0.1 smaller still gives a non-zero width and height, it
        // recurses with that factor. Example with a 2000x1000 bitmap and size 200: 0.8 gives
        // 1600x800; at 350 KB it retries at 0.7, giving 1400x700; at 180 KB that result is
        // returned. The result can stay above size once the factor cannot drop further.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // 对图片进行等比缩放
        Bitmap bit2 = Bitmap.createScaledBitmap(bm, (int) (bm.getWidth() * factor), (int) (bm.getHeight() * factor), true);
        bit2.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        byte[] data = bos.toByteArray();
        // Integer division rounds down, so 1023 bytes counts as 0 KB.
        int length = data.length / 1024;
        LogUtils.e("缩小" + factor + "倍后的体积：" + length + "KB");
        if (length > size && (int) (bm.getWidth() * (factor - 0.1F)) > 0
                && (int) (bm.getHeight() * (factor - 0.1F)) > 0) {
            // The rejected attempt is freed before the smaller retry.
            if (bit2 != null) bit2.recycle();
            bit2 = scalePic(bm, factor - 0.1F, size);
        } else {
            // Only the last call in the chain reaches this, so the original is recycled exactly
            // once.
            bm.recycle();
        }

        return bit2;
    }
}
