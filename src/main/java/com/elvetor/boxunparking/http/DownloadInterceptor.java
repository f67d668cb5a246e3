/*
 * An OkHttp interceptor that lets the request go through unchanged and then swaps the reply's body
 * for a counting wrapper. Counting happens only while the caller reads the body, so onProgress
 * runs inside those reads, on whichever thread reads.
 */
package com.elvetor.boxunparking.http;

import com.elvetor.boxunparking.services.BaseDownLoadTask;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Reports a download's progress to its task, one call per percent, while the body is read.
 */
public class DownloadInterceptor implements Interceptor {
    private final BaseDownLoadTask task;

    public DownloadInterceptor(BaseDownLoadTask task) {
        this.task = task;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Only the body is replaced; newBuilder copies the status, headers and the rest of the
        // reply.
        return response.newBuilder().body(new ProgressBody(response.body(), task)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final BaseDownLoadTask task;
        /**
         * Built on the first source() call and then reused, so every read goes through one
         * counter; a new wrapper per call would start the count again at zero.
         */
        private BufferedSource source;

        ProgressBody(ResponseBody body, BaseDownLoadTask task) {
            this.body = body;
            this.task = task;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(count(body.source()));
            }
            return source;
        }

        private Source count(Source in) {
            return new ForwardingSource(in) {
                long read = 0;
                int reported = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    long total = contentLength();
                    // At the end of the stream n is -1, and that must not be added to the count.
                    if (n > 0) {
                        read += n;
                    }
                    // contentLength is -1 when the length is unknown, and then no progress is
                    // reported at all.
                    if (total > 0) {
                        int percent = (int) (read * 100 / total);
                        // One read can cross several percents: with total 1000 and read going from
                        // 0 to 35, percent is 3, and the loop calls onProgress with 1, 2 and 3, so
                        // no value is skipped or repeated.
                        while (reported < percent) {
                            task.onProgress(++reported);
                        }
                    }
                    return n;
                }
            };
        }
    }
}
