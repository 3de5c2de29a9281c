/*
 * I/O failure raised for writes, carrying only a message as its detail.
 */
package app.error;

import java.io.IOException;

public final class WriteException extends IOException {
    public WriteException(String message){super(message);}
}
