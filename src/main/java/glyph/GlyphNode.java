/*
 * Holds a position together with a nested list of integer lists; two nodes are equal when their
 * positions match and their nested lists are equal element by element.
 */
package glyph;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GlyphNode {
    public final int position;
    public final List<List<Integer>> value;

    /**
     * The parameter is a raw ArrayList that is stored as the declared List<List<Integer>>, so the
     * element types are not checked at this point.
     */
    public GlyphNode(final int position, final ArrayList value) {
        this.position = position;
        this.value = value;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GlyphNode)) {
            return false;
        }
        final GlyphNode glyphNode = (GlyphNode)o;
        return this.position == glyphNode.position && Intrinsics.areEqual((Object)this.value, (Object)glyphNode.value);
    }

    @Override
    public final int hashCode() {
        // The list hash is added to the position times 31; an empty value list, whose hash is 1,
        // at position 2 gives 63.
        return this.value.hashCode() + this.position * 31;
    }

    @Override
    public final String toString() {
        return new StringBuilder("GlyphNode(position=").append(this.position).append(", value=").append(this.value).append(')').toString();
    }
}
