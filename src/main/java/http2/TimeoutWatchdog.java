/*
 * Okio timeout attached to one HTTP/2 stream. When the timer fires, it closes the stream with
 * CANCEL and asks the connection to send a degraded ping. throwIfTimedOut turns an expired exit
 * into a SocketTimeoutException.
 */
package http2;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Http2Stream;
import okio.AsyncTimeout;

public final class TimeoutWatchdog extends AsyncTimeout {
    public final Http2Stream stream;

    public TimeoutWatchdog(Http2Stream http2Stream) {
        this.stream = http2Stream;
    }

    @Override
    public final IOException newTimeoutException(IOException iOException) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // The original I/O error, when present, becomes the cause so it is not lost.
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }

    @Override
    public final void timedOut() {
        this.stream.closeLater(ErrorCode.CANCEL);
        Http2Connection http2Connection = this.stream.getConnection();
        // While a ping is still unanswered, no second one is sent.
        // Scheduling happens only after the connection lock is released.
        http2Connection.sendDegradedPingLater$okhttp();
    }

    public final void throwIfTimedOut() {
        // Okio's exit returns true only if the timeout fired while entered, so this call must
        // follow a matching enter.
        if (exit()) {
            // newTimeoutException returns the exception instead of throwing it, so sneakyThrow
            // raises it. The RuntimeException return type only lets this line be written as a
            // throw.
            throw sneakyThrow(newTimeoutException(null));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
