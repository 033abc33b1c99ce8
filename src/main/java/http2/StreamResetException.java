package http2;

import java.io.IOException;

/**
 * Extends IOException, so code that catches I/O failures also catches stream resets.
 */
public final class StreamResetException extends IOException {
    public final ErrorCode errorCode;

    public StreamResetException(ErrorCode errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}
