/*
 * One-shot task that writes an HTTP/2 WINDOW_UPDATE frame granting windowSizeIncrement more bytes
 * to the given stream id; in HTTP/2, id 0 means the whole connection. A write failure closes the
 * connection with PROTOCOL_ERROR for both the connection and its streams. Returning -1 keeps the
 * task from being rescheduled.
 */
package http2;

import java.io.IOException;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class WindowUpdateTask extends Task {
    public final Http2Connection connection;
    public final int windowSizeStreamId;
    public final long windowSizeIncrement;

    public WindowUpdateTask(String str, Http2Connection http2Connection, int i, long j) {
        super(str, true);
        this.connection = http2Connection;
        this.windowSizeStreamId = i;
        this.windowSizeIncrement = j;
    }

    @Override
    public final long runOnce() {
        Http2Connection http2Connection = this.connection;
        int i = this.windowSizeStreamId;
        long j = this.windowSizeIncrement;
        try {
            http2Connection.getWriter().windowUpdate(i, j);
        } catch (IOException e) {
            http2Connection.close$okhttp(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e);
        }
        return -1L;
    }
}
