/*
 * The caller must set the wrapped body before OkHttp uses this one, since contentType,
 * contentLength and writeTo all read it; the task is optional.
 */
package com.elvetor.boxunparking.http.updown;

import com.elvetor.boxunparking.services.UploadTask;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps an upload's body and reports to its task, one call per percent, while the body is sent.
 */
public class UploadBody extends RequestBody {
    private RequestBody requestBody;
    private UploadTask uploadTask;

    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once for each write. When it is -1 (unknown) or 0, no progress is reported.
        final long total = contentLength();
        // The counter is new on every writeTo call, so a repeated send reports from 1 again.
        Sink counting = new ForwardingSink(sink) {
            long written = 0;
            int reported = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (total > 0 && uploadTask != null) {
                    // Example: total 2048 and a first write of 1024 bytes give 50, so onProgress
                    // runs for 1 through 50.
                    int percent = (int) (written * 100 / total);
                    while (reported < percent) {
                        uploadTask.onProgress(++reported);
                    }
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        requestBody.writeTo(buffered);
        // Without the flush, the last buffered bytes would reach neither the real sink nor the
        // counter before writeTo returns.
        buffered.flush();
    }
}
