/*
 * Wraps a list of integers and can write it out as one comma-separated text line; equality and
 * hashing depend only on the list contents.
 */
package glyph;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GlyphsData {
    public final List<Integer> values;

    public GlyphsData() {
        // The no-argument form starts with a new empty list, which callers may then fill through
        // the public values field.
        this(new ArrayList<Integer>());
    }

    /**
     * A comma follows every value, the last one included, and the line ends with CRLF. For
     * example, [3, 5] becomes "3,5,\r\n", and an empty list gives just "\r\n".
     */
    public final String joinValues() {
        final StringBuilder sb = new StringBuilder();
        final Iterator<Integer> iterator = this.values.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next().intValue());
            sb.append(",");
        }
        sb.append("\r\n");
        final String text = sb.toString();
        Intrinsics.checkNotNullExpressionValue((Object)text, "StringBuilder().run {\n  \u2026\\n\")\n        }.toString()");
        return text;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GlyphsData)) {
            return false;
        }
        final GlyphsData glyphsData = (GlyphsData)o;
        return Intrinsics.areEqual((Object)this.values, (Object)glyphsData.values);
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("GlyphsData(values=").append(this.values).append(')').toString();
    }

    public GlyphsData(final List<Integer> values) {
        Intrinsics.checkNotNullParameter((Object)values, "values");
        this.values = values;
    }
}
