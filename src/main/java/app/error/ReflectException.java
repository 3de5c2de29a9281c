/*
 * WrappedException subtype built either from a message or around a ReadException cause.
 */
package app.error;

public final class ReflectException extends WrappedException {
    public ReflectException(String message){super(message);}
    public ReflectException(ReadException cause){super(cause);}
}
