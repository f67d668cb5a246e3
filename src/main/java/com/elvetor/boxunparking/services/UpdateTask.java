/*
 * Downloads an update APK in the background and saves it in a fixed folder on external storage.
 * The URL is the ReleaseApk host, a slash and the APK name. onPreExecute builds an OkHttp client
 * whose DownloadInterceptor reports progress back through onProgress, and deletes any earlier copy
 * of the file. doInBackground posts an empty form to the URL and streams the body to disk through
 * save, returning the saved path or null on failure. cancelTask stops both the call and the task,
 * and onCancelled then removes the partial file.
 */
package com.elvetor.boxunparking.services;

import android.os.Environment;

import com.elvetor.boxunparking.http.DownloadInterceptor;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.result.ReleaseApk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateTask extends BaseDownLoadTask{
    /**
     * Download folder shared by every instance; the cleanup in onPreExecute, save and onCancelled
     * all resolve the APK name against it.
     */
    public static String APK_HOME = Environment.getExternalStorageDirectory() + "/com.clb.boxun.download/";
    protected ReleaseApk updateApk;
    private OkHttpClient HTTP;
    private DownloadInterceptor interceptor;
    public String url;
    private Call call;
    private String apkName;
    /**
     * Last progress value published; onProgress compares each new report against it.
     */
    private int preProgress = 0;
    //初始化一些config
    public UpdateTask(ReleaseApk apkUrl) {
        // For example, host h and APK name a.apk give the URL h/a.apk.
        url = new StringBuffer(apkUrl.getHost())
                .append("/")
                .append(apkUrl.getApkName())
                .toString();
        LogUtils.e("----->download url :" + url);
        updateApk = apkUrl;
        apkName = updateApk.getApkName();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //监听进度
        interceptor = new DownloadInterceptor(this);

        //构建okhttpclient
        HTTP = new OkHttpClient.Builder().addInterceptor(interceptor)
                .connectTimeout(60 * 60, TimeUnit.SECONDS)
                .readTimeout(60 * 60, TimeUnit.SECONDS).build();

        // An earlier file with the same name is deleted before downloading; resolveApk returns
        // null when the name resolves outside the folder, and then nothing is deleted.
        File apk = resolveApk(new File(APK_HOME));
        if (apk != null && apk.exists() && apk.isFile()) {
            LogUtils.d("删除原文件：" + apk.getAbsolutePath());
            apk.delete();
        }


    }

    @Override
    protected void onPostExecute(String path) {
        super.onPostExecute(path);
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

    }

    /**
     * 在主线程中取消下载请求
     */
    public final void cancelTask() {
        // call is only set once doInBackground has started, so cancelling before that cancels just
        // the task; cancel(true) also allows interrupting the running worker thread.
        if (call != null) {
            if (!call.isCanceled())
                call.cancel();
        }
        cancel(true);
    }

    @Override
    protected String doInBackground(String... strings) {

        // With a null map the form has no fields, so the download is a POST with an empty form
        // body.
        Request request = buildPostRequest(url, null);
        call = HTTP.newCall(request);
        try {
            Response response = call.execute();
            // A non-2xx response is closed and yields null without touching the disk.
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            return save(response);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 当下载进度改变时调用此方法
     *
     * @param progress
     */
    @Override
    public void onProgress(int progress) {
        // Progress is published only when it rose by at least 1; from 10, a report of 10 is
        // skipped and 11 is published. Lower values are never published.
        if (progress - preProgress >= 1) {
            preProgress = progress;
            publishProgress(preProgress);
        }

    }

    @Override
    protected void onCancelled(String s) {
        super.onCancelled(s);
        //删除文件
        File apk = resolveApk(new File(APK_HOME));
        if (apk != null && apk.exists() && apk.isFile()) {
            apk.delete();
        }
    }

    /**
     * Returns the APK file inside base only when its canonical path starts with base's canonical
     * path plus a separator; a name such as ../x.apk resolves outside and yields null, as does an
     * IOException.
     */
    private File resolveApk(File base) {
        try {
            File apk = new File(base, apkName);
            String basePath = base.getCanonicalPath() + File.separator;
            if (apk.getCanonicalPath().startsWith(basePath)) {
                return apk;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each map entry becomes one form field, and the form is posted to the given URL.
     */
    private Request buildPostRequest(String url, Map<String, String> paraMap) {
        if (paraMap == null) {
            paraMap = new HashMap<String, String>();
        }

        if (paraMap != null) {
            // 创建RequestBody对象
            Set<Map.Entry<String, String>> entrySet = paraMap.entrySet();
            FormBody.Builder builder = new FormBody.Builder();

            for (Iterator<Map.Entry<String, String>> iter = entrySet.iterator(); iter
                    .hasNext(); ) {
                Map.Entry<String, String> entity = iter.next();
                builder.add(entity.getKey(), entity.getValue());
            }

            FormBody formBody = builder.build();
            // 创建Request
            Request request = new Request.Builder().url(url).post(formBody)
                    .build();

            return request;
        }
        return null;
    }


    private String save(Response response) {
        String downloadPath = null;
        // The folder is created when missing; if that fails, opening the FileOutputStream throws
        // and the catch below handles it.
        File loadPath = new File(APK_HOME);
        if (!loadPath.exists()) {
            loadPath.mkdirs();
        }
        // The same containment check as in onPreExecute; a name resolving outside the folder
        // closes the response and yields null.
        File apk = resolveApk(loadPath);
        if (apk == null) {
            response.close();
            return null;
        }

        InputStream is = response.body().byteStream();
        OutputStream os = null;
        try {
            os = new FileOutputStream(apk);
            //存文件
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            //获取权限
            String command = "chmod 755 " + apk.getAbsolutePath();
            Runtime runtime = Runtime.getRuntime();
            try {
                runtime.exec(command);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The path is set only after the whole copy and flush succeed, so any caught error
            // leaves the result null.
            downloadPath = apk.getPath();
        } catch (InterruptedIOException e) {
            if (apk.exists() && apk.isFile()) {
                apk.delete();
            }
            e.printStackTrace();
        } catch (SocketException e) {
            if (apk.exists() && apk.isFile()) {
                apk.delete();
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (apk.exists() && apk.isFile()) {
                apk.delete();
            }
            e.printStackTrace();
        } finally {
            // Both streams are closed whatever the outcome of the copy.
            try {
                is.close();
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return downloadPath;
    }

}
