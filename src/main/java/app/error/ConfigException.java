/*
 * Checked configuration failure carrying an optional message and an optional cause.
 */
package app.error;

public class ConfigException extends Exception {
    public ConfigException(){super();}
    public ConfigException(String message){super(message);}
    public ConfigException(String message, Exception cause){super(message, cause);}
}
