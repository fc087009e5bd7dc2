package cip.io;

import java.io.IOException;

/**
 * A read on a call-control connection that timed out. Not an InterruptedIOException: callers
 * tell it apart from a connection closed under the reader.
 */
public class SocketTimeoutException extends IOException {

    public SocketTimeoutException(String message) {
        // Only a message is kept; there is no cause.
        super(message);
    }
}
