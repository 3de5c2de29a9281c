/*
 * An immutable value that pairs a key index with a duration; equals and hashCode both use both
 * fields, so two DotInfo objects match only when both values are the same.
 */
package glyph;

public final class DotInfo {
    public final long duration;
    public final int keyIndex;

    public DotInfo(final int keyIndex, final long duration) {
        this.duration = duration;
        this.keyIndex = keyIndex;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DotInfo)) {
            return false;
        }
        final DotInfo dotInfo = (DotInfo)o;
        return this.duration == dotInfo.duration && this.keyIndex == dotInfo.keyIndex;
    }

    @Override
    public final int hashCode() {
        // The key index hash is added to the duration hash times 31; for example, keyIndex 2 with
        // duration 5 gives 2 + 5 * 31 = 157.
        return Integer.hashCode(this.keyIndex) + Long.hashCode(this.duration) * 31;
    }

    @Override
    public final String toString() {
        return new StringBuilder("DotInfo(duration=").append(this.duration).append(", keyIndex=").append(this.keyIndex).append(')').toString();
    }
}
