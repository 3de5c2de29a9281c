/*
 * Groups a total duration with a list of DotInfo entries and a list of GlyphsData rows. It is a
 * plain value type whose equality covers all three fields.
 */
package glyph;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PlayInfo
{
    public final List<DotInfo> dotInfoList;
    public final long duration;
    public final List<GlyphsData> glyphData;

    public PlayInfo(final long duration, final List<DotInfo> dotInfoList, final List<GlyphsData> glyphData) {
        Intrinsics.checkNotNullParameter((Object)dotInfoList, "dotInfoList");
        Intrinsics.checkNotNullParameter((Object)glyphData, "glyphData");
        this.duration = duration;
        this.dotInfoList = dotInfoList;
        this.glyphData = glyphData;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PlayInfo)) {
            return false;
        }
        final PlayInfo playInfo = (PlayInfo)o;
        return this.duration == playInfo.duration && Intrinsics.areEqual((Object)this.dotInfoList, (Object)playInfo.dotInfoList) && Intrinsics.areEqual((Object)this.glyphData, (Object)playInfo.glyphData);
    }

    @Override
    public final int hashCode() {
        // The fields are folded in the order duration, dot list, glyph data, each step multiplied
        // by 31, so the same lists in a different field position give a different hash.
        return this.glyphData.hashCode() + (this.dotInfoList.hashCode() + Long.hashCode(this.duration) * 31) * 31;
    }

    @Override
    public final String toString() {
        return new StringBuilder("PlayInfo(duration=").append(this.duration).append(", dotInfoList=").append(this.dotInfoList).append(", glyphData=").append(this.glyphData).append(')').toString();
    }
}
