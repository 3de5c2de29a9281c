/*
 * I/O failure for connections, carrying only a message as its detail.
 */
package app.error;

import java.io.IOException;

public final class ConnectionException extends IOException {
    public ConnectionException(String message){super(message);}
}
