package http2;

import java.io.IOException;
import java.net.SocketTimeoutException;

import strings.HashCodes;
import io.buffer.AsyncTimeout;
import tasks.NamedRunnable;
import tasks.TaskRunner;

public final class TimeoutWatchdog extends AsyncTimeout {
    public final Http2Stream stream;

    public TimeoutWatchdog(Http2Stream http2Stream) {
        this.stream = http2Stream;
    }

    @Override
    public final IOException newTimeoutException(IOException iOException) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }

    @Override
    public final void timedOut() {
        // The stream is cancelled even when the ping below is skipped.
        this.stream.close(ErrorCode.CANCEL);
        Http2Connection http2Connection = this.stream.connection;
        synchronized (http2Connection) {
            long j = http2Connection.pongsReceived;
            long j2 = http2Connection.pingsSent;
            // While a ping is still unanswered, no second one is sent.
            if (j < j2) {
                return;
            }
            http2Connection.pingsSent = j2 + 1;
            // 1,000,000,000 ns puts the next ping one second from now.
            http2Connection.nextPingAt = System.nanoTime() + 1000000000;
        }
        // Scheduling happens only after the connection lock is released.
        TaskRunner taskRunner = http2Connection.taskRunner;
        String name = HashCodes.concat(new StringBuilder(), http2Connection.connectionName, " ping");
        taskRunner.schedule(new NamedRunnable(2, http2Connection, name), 0L);
    }

    public final void throwIfTimedOut() {
        // exit() reports whether the timeout fired. Only then is a SocketTimeoutException thrown.
        if (exit()) {
            throw sneakyThrow(newTimeoutException(null));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
