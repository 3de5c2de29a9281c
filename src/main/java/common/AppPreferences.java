package common;

/**
 * What app.decoder.Factory builds from a sample buffer; no served class matches it, so it
 * declares nothing.
 */
public interface AppPreferences {
}
