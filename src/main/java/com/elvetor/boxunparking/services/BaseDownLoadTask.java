/*
 * Async task that takes and returns strings, with an abstract hook subclasses use to receive
 * download progress.
 */
package com.elvetor.boxunparking.services;

import android.os.AsyncTask;

public abstract class BaseDownLoadTask extends AsyncTask<String,Integer,String> {
    public abstract void onProgress(int progress);
}
