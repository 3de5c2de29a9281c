/*
 * Per-line callback for CSV reading. It splits a line on commas, drops empty fields, parses the
 * rest as integers and appends them as one GlyphsData to a row list owned by the caller.
 */
package app.sound;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.FilteringSequence;
import kotlin.sequences.TransformingSequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import glyph.GlyphsData;

import java.util.ArrayList;
import java.util.List;

public final class CsvLineParser extends Lambda<Object> implements Function1<Object, Object> {
    public final List<GlyphsData> rows;

    public CsvLineParser(ArrayList rows) {
        super(1);
        this.rows = rows;
    }

    /**
     * Each line becomes one GlyphsData appended to rows in file order. For example, "1, 2,,3"
     * splits into "1", " 2", "", "3"; the empty field is dropped and the rest give [1, 2, 3].
     */
    @Override
    public Object invoke(final Object o) {
        String line = (String) o;
        Intrinsics.checkNotNullParameter(line, "line");

        // A limit of 0 means unlimited splits, so a trailing comma yields a trailing empty field
        // that the filter then removes.
        final kotlin.sequences.Sequence fields = StringsKt.splitToSequence(
            line,
            new String[]{","}, false, 0);

        // The true flag keeps fields the predicate accepts, so whitespace-only fields survive and
        // reach IntParser.
        final FilteringSequence nonEmptyFields = new FilteringSequence(fields, true, NonEmptyStringFilter.INSTANCE);

        final kotlin.sequences.Sequence valueSeq = new TransformingSequence(nonEmptyFields, IntParser.INSTANCE);

        // The sequences are lazy, so parsing happens inside toCollection. A non-numeric field
        // throws NumberFormatException there, and no row is appended for that line.
        final ArrayList values = (ArrayList) SequencesKt.toCollection(valueSeq, new ArrayList());
        this.rows.add(new GlyphsData(values));
        return Unit.INSTANCE;
    }
}
