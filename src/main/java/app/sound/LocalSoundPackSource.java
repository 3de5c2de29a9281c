/*
 * Supplies the sound packs bundled with the app: names come from a string array resource, and each
 * pack is built on first request and then cached by its path.
 */
package app.sound;

import android.content.Context;

import glyph.composer.ComposerUtils;
import com.taltato.glyph.composer.R;
import glyph.SoundPackInfo;

import java.io.File;

public final class LocalSoundPackSource extends SoundPackSource {
    public final String[] soundPackNames;

    public LocalSoundPackSource(Context context) {
        super(context);
        String[] stringArray = context.getResources().getStringArray(R.array.local_sound_pack);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(stringArray, "appContext.resources.get\u2026R.array.local_sound_pack)");
        this.soundPackNames = stringArray;
    }

    @Override
    public final String[] getPackNames() {
        return this.soundPackNames;
    }

    public final SoundPackInfo getSoundPack(String path) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "path");
        // The pack name is the second segment of path, so "packs/Drums" gives "Drums"; a path
        // without a slash throws IndexOutOfBoundsException.
        String name = (String) kotlin.text.StringsKt.split(path, new String[]{"/"}, false, 0).get(1);
        SoundPackInfo info = packCache.get(path);
        if (info == null) {
            info = new SoundPackInfo(name, name, path, null, 24);
            // 26-column devices read their pack data from a subfolder
            loadGlyphs(ComposerUtils.is26ColsDevice() ? path + File.separator + "26cols" : path,
                    info.packData);
            // The cache keeps the first load, so the data folder chosen on that call is reused on
            // every later call for the same path.
            packCache.put(path, info);
        }
        return info;
    }
}
