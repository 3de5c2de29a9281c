/*
 * Stands in for the phone's SoundPool output as far as playback capture hears it: Robolectric's
 * SoundPool only notes what was played; this shadow also hands each sound the app starts (its file
 * and volumes) to AppAudio, so a playback-capture AudioRecord records it. As on a device, a released
 * pool plays nothing. Registered in
 * src/test/resources/robolectric.properties.
 */
package host;

import android.media.SoundPool;
import android.util.SparseArray;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@Implements(SoundPool.class)
public class PlaybackSoundPool extends ShadowSoundPool {
    private boolean released;

    @Implementation
    protected void release() {
        released = true;
    }

    @Override
    @Implementation
    protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate,
            int playerIId) {
        if (released) return 0;
        int stream = super._play(soundID, leftVolume, rightVolume, priority, loop, rate, playerIId);
        SparseArray<String> paths = ReflectionHelpers.getField(this, "idToPaths");
        AppAudio.played(paths.get(soundID), leftVolume, rightVolume);
        return stream;
    }
}
