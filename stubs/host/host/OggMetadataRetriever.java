/*
 * Stand-in for the platform's media metadata retriever (android.media.MediaMetadataRetriever) on
 * the Android host (Robolectric), whose own shadow answers only values set beforehand for a path.
 * Like a device's, it reads an Ogg file's duration from the file itself (its last granule
 * position, through the app's Ogg tag reader). Registered in src/test/resources/robolectric.properties.
 */
package host;

import android.media.MediaMetadataRetriever;
import java.io.File;
import org.jaudiotagger.audio.AudioFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import tagio.OggAudioFileIO;

@Implements(MediaMetadataRetriever.class)
public class OggMetadataRetriever extends ShadowMediaMetadataRetriever {
    @Implementation
    @Override
    protected void setDataSource(String path) {
        try {
            AudioFile audio = OggAudioFileIO.read(new File(path));
            long ms = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        } catch (Exception e) {
            // Not an Ogg file: nothing is known about it, as on the plain shadow.
        }
        super.setDataSource(path);
    }
}
