/*
 * I/O failure raised for reads, carrying only a message as its detail.
 */
package app.error;

import java.io.IOException;

public final class ReadException extends IOException {
    public ReadException(String message){super(message);}
}
