/*
 * Task that writes one HTTP/2 PING frame with the ack flag true, echoing payload1 and payload2 on
 * the connection's writer. A write failure closes the whole connection with PROTOCOL_ERROR for
 * both the connection and its streams. Returning -1 means the task runs once and is not
 * rescheduled.
 */
package http2;

import java.io.IOException;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class ConnectionTask extends Task {
    public final Http2Connection connection;
    public final int payload1;
    public final int payload2;

    public ConnectionTask(String str, Http2Connection http2Connection, int i, int i2) {
        super(str, true);
        this.connection = http2Connection;
        this.payload1 = i;
        this.payload2 = i2;
    }

    @Override
    public final long runOnce() {
        Http2Connection http2Connection = this.connection;
        try {
            http2Connection.getWriter().ping(true, this.payload1, this.payload2);
        } catch (IOException e) {
            http2Connection.close$okhttp(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, e);
        }
        return -1L;
    }
}
