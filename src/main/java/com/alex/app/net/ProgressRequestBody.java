/*
 * Wraps a RequestBody so upload progress is reported while it is written: writeTo routes the
 * wrapped body's bytes through a counting sink that calls the listener after each chunk.
 */
package com.alex.app.net;

import com.alex.progress.ProgressListener;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import okio.BufferedSink;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Okio;

import java.io.IOException;

public class ProgressRequestBody extends RequestBody {
    private final RequestBody body;
    private final ProgressListener progressListener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.progressListener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long length = contentLength();
        ForwardingSink forward = new ForwardingSink(sink) {
            private long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (progressListener != null) {
                    // Reports chunk size, running total and total; for example, chunks of 8192 and
                    // 1000 bytes in a 9192-byte body give (8192, 8192, 9192) and then (1000, 9192,
                    // 9192).
                    progressListener.onProgress(byteCount, written, length);
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(forward);
        body.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink; without it they would
        // be neither counted nor written before return.
        bufferedSink.flush();
    }

}
