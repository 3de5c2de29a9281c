/*
 * Describes a sound pack: its name, display name, path, per-entry lists of GlyphsData, and an
 * optional ConfigInfo. It is compared, hashed and printed as a value over all five fields. The
 * five-argument constructor builds packData and configInfo from the bits of the defaults mask and
 * ignores any pack data from the caller.
 */
package glyph;


import com.taltato.glyph.composer.data.bean.ConfigInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SoundPackInfo {
    public final String name;
    public final String displayName;
    public final String path;
    public final List<List<GlyphsData>> packData;
    /**
     * configInfo is the only field allowed to be null; hashCode and equals both handle that case.
     */
    public final ConfigInfo configInfo;

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SoundPackInfo)) {
            return false;
        }
        final SoundPackInfo soundPackInfo = (SoundPackInfo)o;
        return Intrinsics.areEqual((Object)this.name, (Object)soundPackInfo.name) && Intrinsics.areEqual((Object)this.displayName, (Object)soundPackInfo.displayName) && Intrinsics.areEqual((Object)this.path, (Object)soundPackInfo.path) && Intrinsics.areEqual((Object)this.packData, (Object)soundPackInfo.packData) && Intrinsics.areEqual((Object)this.configInfo, (Object)soundPackInfo.configInfo);
    }

    @Override
    public final int hashCode() {
        // The name hash is multiplied by 31 before displayName is added, so swapping the two
        // strings changes the hash.
        final int nameHash = (this.displayName.hashCode() + this.name.hashCode() * 31) * 31;
        final int pathHash = (this.path.hashCode() + nameHash) * 31;
        final int packDataHash = (this.packData.hashCode() + pathHash) * 31;
        final ConfigInfo configInfo = this.configInfo;
        return packDataHash + (configInfo == null ? 0 : configInfo.hashCode());
    }

    @Override
    public final String toString() {
        return new StringBuilder("SoundPackInfo(name=").append(this.name).append(", displayName=").append(this.displayName).append(", path=").append(this.path).append(", packData=").append(this.packData).append(", configInfo=").append(this.configInfo).append(')').toString();
    }

    public SoundPackInfo(final String name, final String displayName, final String path, final ConfigInfo configInfo, final int defaults) {
        // bit 8 of defaults gives an empty packData, bit 0x10 a null configInfo
        ArrayList<List<GlyphsData>> packData;
        if ((defaults & 8) != 0) {
            // packData begins empty and is final, so entries can only be added by changing the
            // list it refers to.
            packData = new ArrayList<>();
        } else {
            packData = null;
        }
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(packData, "packData");
        final ConfigInfo info = (defaults & 0x10) != 0 ? null : configInfo;
        this.name = name;
        this.displayName = displayName;
        this.path = path;
        this.packData = packData;
        this.configInfo = info;
    }

    public SoundPackInfo() {
        // always throws a NullPointerException
        throw null;
    }
}
