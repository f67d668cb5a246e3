/*
 * Uploads one image file as a multipart POST in the background and turns the server's JSON into a
 * BaseResponse<UploadResult>. The constructor chooses whether the image is compressed first.
 * onPreExecute builds an OkHttp client whose UploadInterceptor sends each request body inside an
 * UploadBody tied to this task, and onProgress receives upload progress. doInBackground returns
 * code 0 on success and -1281 on any failure. Once the file has passed its checks, it is deleted
 * after the upload whatever the outcome.
 */
package com.elvetor.boxunparking.services;

import android.os.AsyncTask;

import com.elvetor.boxunparking.http.Http;
import com.elvetor.boxunparking.http.response.BaseResponse;
import com.elvetor.boxunparking.http.updown.UploadBody;
import com.elvetor.boxunparking.log.LogUtils;
import com.elvetor.boxunparking.model.entity.result.UploadResult;
import com.elvetor.boxunparking.uiview.dialog.PhotoOptionMenus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <p>描述：上传文件异步任务</p>
 */
public class UploadTask extends AsyncTask<String, Integer, BaseResponse<UploadResult>> {
    /**
     * Limit passed to PhotoOptionMenus.pictureCompress when the image is compressed.
     */
    public static final int MAX=500;
    private OkHttpClient HTTP;
    private UploadInterceptor interceptor;
    private Call call;
    private String key;
    /**
     * While true, cancelByNet leaves the task running; it is set through setAnyDownload.
     */
    private boolean isAnyDownload = false;
    private static final Gson GSON = new Gson();
    private boolean isCompress = true;


    private int preProgress = 0;

    private String path;

    public UploadTask(boolean isCompress, String path) {
        this.path = path;
        this.isCompress = isCompress;
    }

    /**
     * This constructor keeps isCompress at its default of true, so the image is still compressed.
     */
    public UploadTask(String key, String path) {
        this.key = key;
        this.path = path;
    }

    //没有其他传输进行时取消任务
    public void cancelByNet() {
        if (!isAnyDownload) {
            cancelTask();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //监听进度
        interceptor = new UploadInterceptor(this);

        //构建okhttpclient
        HTTP = new OkHttpClient.Builder().addInterceptor(interceptor)
                .connectTimeout(60 * 60, TimeUnit.SECONDS)
                .readTimeout(60 * 60, TimeUnit.SECONDS)
                .build();

    }

    @Override
    protected void onPostExecute(BaseResponse<UploadResult> s) {
        super.onPostExecute(s);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * 在主线程中取消上传请求
     */
    public final void cancelTask() {
        // call only exists once doInBackground has created it; cancel(true) also allows
        // interrupting the running worker thread.
        if (call != null) {
            if (!call.isCanceled())
                call.cancel();
        }
        cancel(true);
    }

    @Override
    protected BaseResponse doInBackground(String... params) {
        // The response starts as failure code -1281, so every early return reports failure; a null
        // path fails at once.
        BaseResponse response = new BaseResponse();
        response.setCode(-1281);
        if(path==null){
            return response;
        }
        if(isCompress){
            // path is replaced by the compressed file's path, and that file is the one sent and
            // later deleted.
            path= PhotoOptionMenus.pictureCompress(path,MAX);
        }

        File saveFile = new File(path);
        // A missing path or a directory also returns -1281 without making any request.
        if(!saveFile.exists())
            return response;
        if(!saveFile.isFile())
            return response;

        Request request = buildPostRequest(saveFile, null);
        call = HTTP.newCall(request);
        try {
            Response callRes = call.execute();
            if (callRes.isSuccessful()) {//服务器响应成功
                String json = callRes.body().string();
                Type type = new TypeToken<BaseResponse<UploadResult>>() {
                }.getType();
                // The server's JSON replaces the default response; code 0 is kept as success, and
                // any other code becomes -1281 after its msg is logged.
                response = GSON.fromJson(json, type);
                if (response.getCode() == 0) {
                    response.setCode(0);
                } else {
                    response.setCode(-1281);
                    LogUtils.e("上传失败:" + response.getMsg());
                }
            } else {
                // A non-2xx status closes the body and reports -1281 with an error message.
                callRes.body().close();
                response.setCode(-1281);
                response.setMsg("请求错误");
            }
        } catch (IOException e) {
           // A network or read failure reports -1281 and keeps the default empty message.
           response.setCode(-1281);
            e.printStackTrace();
        } finally {
            // The local file is deleted whether the upload succeeded or not: the compressed copy
            // when compression is on, otherwise the caller's own file.
            if (saveFile.exists()) {
                saveFile.delete();
            }
        }
        return response;
    }

    /**
     * 当上传进度改变时调用此方法
     *
     * @param progress
     */
    public void onProgress(int progress) {
        // Only strictly rising progress is published; repeats and lower values are ignored.
        if (progress > preProgress) {
            preProgress = progress;
            publishProgress(preProgress);
        }
    }

    @Override
    protected void onCancelled(BaseResponse<UploadResult> s) {
        super.onCancelled(s);
    }

    public void setAnyDownload(boolean anyDownload) {
        isAnyDownload = anyDownload;
    }

    private Request buildPostRequest(File file, Map<String, String> paraMap) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        if (file != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), fileBody);
        }


        if (paraMap != null) {
            for (Map.Entry<String, String> entry : paraMap.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }


        RequestBody body = builder.build();
        String url = Http.ROOT + "apporder/order/index/upload";
        return new Request.Builder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * Rewrites each request so it is sent with UploadBody as its body, keeping the original
     * method; the UploadBody holds this task.
     */
    private static class UploadInterceptor implements Interceptor {
        private UploadBody body = new UploadBody();

        public UploadInterceptor(UploadTask task) {
            body.setUploadTask(task);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request oldRequest = chain.request();
            // One UploadBody per interceptor is reused, and it is given the current request's
            // original body before each proceed.
            body.setRequestBody(oldRequest.body());
            Request newRequest = oldRequest.newBuilder()
                    .method(oldRequest.method(), body)
                    .build();
            return chain.proceed(newRequest);
        }
    }
}
