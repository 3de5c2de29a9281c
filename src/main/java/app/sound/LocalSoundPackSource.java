package app.sound;

import android.content.Context;

import app.util.GlyphStorage;
import com.taltato.glyph.composer.R;
import glyph.SoundPackInfo;

import java.io.File;

/**
 * Pack names come from the local_sound_pack string array.
 */
public final class LocalSoundPackSource extends SoundPackSource {
    public final String[] soundPackNames;

    public LocalSoundPackSource(Context context) {
        super(context);
        String[] stringArray = context.getResources().getStringArray(R.array.local_sound_pack);
        w7.h_2.d(stringArray, "appContext.resources.get\u2026R.array.local_sound_pack)");
        this.soundPackNames = stringArray;
    }

    @Override
    public final String[] getPackNames() {
        return this.soundPackNames;
    }

    public final SoundPackInfo getSoundPack(String path) {
        w7.h_2.e(path, "path");
        // path needs at least two "/"-separated parts, or get(1) throws. "packs/rain" gives
        // "rain".
        String name = (String) d8.j_2.d0(path, new String[]{"/"}).get(1);
        // Cached per path, so pack data loads only on the first request for that path.
        SoundPackInfo info = cache.get(path);
        if (info == null) {
            info = new SoundPackInfo(name, name, path, null, 24);
            // 26-column devices read their pack data from a subfolder
            loadPackData(GlyphStorage.usesTwentySixColumns() ? androidx.activity.f_2.b(androidx.activity.g_2.b(path), File.separator, "26cols") : path,
                    info.packData);
            cache.put(path, info);
        }
        return info;
    }
}
