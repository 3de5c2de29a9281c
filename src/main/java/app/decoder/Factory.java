/*
 * Creates an AppPreferences object from a given SampleBuffer.
 */
package app.decoder;

import common.AppPreferences;

public interface Factory {
    AppPreferences create(SampleBuffer sampleBuffer);
}
