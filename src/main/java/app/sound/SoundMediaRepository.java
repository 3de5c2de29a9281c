/*
 * Holds the app context and a MediaDbSource; only mediaDbSource is checked for null at
 * construction, while context is stored as given.
 */
package app.sound;

import android.content.Context;

public final class SoundMediaRepository {
    public final Context context;
    public final MediaDbSource mediaDbSource;

    public SoundMediaRepository(Context context, MediaDbSource mediaDbSource) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaDbSource, "mediaDbSource");
        this.context = context;
        this.mediaDbSource = mediaDbSource;
    }
}
