/*
 * Repeating task that sends a degraded-connection ping every interval. It fails the connection
 * when an earlier ping went unanswered.
 */
package http2;

import java.io.IOException;

import tasks.Task;

public final class PingTask extends Task {
    public final Http2Connection connection;
    public final long interval;

    public PingTask(String str, Http2Connection http2Connection, long j) {
        super(str, true);
        this.connection = http2Connection;
        this.interval = j;
    }

    @Override
    public final long runOnce() {
        long j;
        synchronized (this.connection) {
            long j2 = this.connection.degradedPongsReceived;
            long j3 = this.connection.degradedPingsSent;
            // Fewer pongs than pings means a ping got no reply, for example 2 sent and 1 received.
            // Checking and incrementing under the connection lock keeps the two steps together.
            if (j2 < j3) {
                j = 1;
            } else {
                this.connection.degradedPingsSent = j3 + 1;
                j = 0;
            }
        }
        if (j != 0) {
            this.connection.failConnection(null);
            // Returning -1 stops the repeat once the connection has failed.
            return -1L;
        }
        try {
            this.connection.writer.ping(1, 0, false);
        } catch (IOException e) {
            this.connection.failConnection(e);
        }
        return this.interval;
    }
}
