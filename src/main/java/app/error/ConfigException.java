package app.error;

/**
 * Checked exception. The two-argument constructor keeps the given exception as its cause.
 */
public class ConfigException extends Exception {
    public ConfigException(){super();}
    public ConfigException(String s){super(s);}
    public ConfigException(String s, Exception e){super(s, e);}
}
