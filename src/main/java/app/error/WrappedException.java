package app.error;

/**
 * Checked exception. The single-exception constructor takes the cause's toString as its message.
 */
public class WrappedException extends Exception {
    public WrappedException(Exception e){super(e);}
    public WrappedException(String s){super(s);}
    public WrappedException(String s, Exception e){super(s, e);}
}
