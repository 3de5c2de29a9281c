/*
 * Checked exception wrapping a cause, a message, or both; ReflectException extends it.
 */
package app.error;

public class WrappedException extends Exception {
    public WrappedException(Exception cause){super(cause);}
    public WrappedException(String message){super(message);}
    public WrappedException(String message, Exception cause){super(message, cause);}
}
