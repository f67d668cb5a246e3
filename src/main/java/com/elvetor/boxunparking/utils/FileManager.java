package com.elvetor.boxunparking.utils;

import android.content.Context;
import android.os.Environment;

import com.elvetor.boxunparking.services.UpdateTask;
import com.elvetor.boxunparking.uiview.dialog.PhotoOptionMenus;

import java.io.File;

/**
 * Prepares the folders on external storage that the app writes photos and downloads to.
 */
public class FileManager {

    public static void init(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            new File(PhotoOptionMenus.CACHE).mkdirs();
            new File(UpdateTask.APK_HOME).mkdirs();
        }
    }
}
