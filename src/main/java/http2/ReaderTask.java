/*
 * Reads the peer's HTTP/2 connection preface, then reads frames until nextFrame returns false,
 * handing each to the connection's reader runnable. However reading ends, finally closes the
 * connection and releases the reader, with close codes chosen by the outcome.
 */
package http2;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import okhttp3.internal.Util;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Reader;

public final class ReaderTask implements Function0 {
    public final Http2Connection connection;
    public final Http2Reader reader;

    public ReaderTask(Http2Connection http2Connection, Http2Reader http2Reader) {
        this.connection = http2Connection;
        this.reader = http2Reader;
    }

    @Override
    public final Object invoke() {
        Http2Connection http2Connection = this.connection;
        Http2Reader http2Reader = this.reader;
        IOException iOException = null;
        // If something other than an IOException is thrown, both codes stay INTERNAL_ERROR and the
        // cause is null when finally runs.
        ErrorCode errorCode = ErrorCode.INTERNAL_ERROR;
        ErrorCode errorCode2 = ErrorCode.INTERNAL_ERROR;
        try {
            http2Reader.readConnectionPreface(http2Connection.getReaderRunnable());
            // The loop body is empty because all the work happens inside nextFrame.
            while (http2Reader.nextFrame(false, http2Connection.getReaderRunnable())) {
            }
            // A clean end of input closes with NO_ERROR for the connection and CANCEL for its
            // streams.
            errorCode = ErrorCode.NO_ERROR;
            errorCode2 = ErrorCode.CANCEL;
        } catch (IOException e) {
            iOException = e;
            // An I/O failure closes with PROTOCOL_ERROR for both and passes the exception on as
            // the cause.
            errorCode = ErrorCode.PROTOCOL_ERROR;
            errorCode2 = ErrorCode.PROTOCOL_ERROR;
        } finally {
            http2Connection.close$okhttp(errorCode, errorCode2, iOException);
            Util.closeQuietly(http2Reader);
        }
        return Unit.INSTANCE;
    }
}
