package app.sound;

import app.core.VoidValue;
import app.functions.UnaryFunction;
import app.runtime.Checks;
import app.runtime.LambdaBase;
import app.sequence.FilteredSequence;
import app.sequence.MappedSequence;
import app.sequence.SequenceOps;
import app.text.StringHelpers;

import glyph.GlyphsData;

import java.util.ArrayList;
import java.util.List;

public final class CsvLineParser extends LambdaBase implements UnaryFunction {
    public final List<GlyphsData> packs;

    public CsvLineParser(ArrayList list) {
        super(1);
        this.packs = list;
    }

    /**
     * Each line becomes one GlyphsData appended to packs in file order. For example, "1, 2,,3"
     * splits into "1", " 2", "", "3"; the empty field is dropped and the rest give [1, 2, 3].
     */
    @Override
    public Object invoke(final Object o) {
        String line = (String) o;
        Checks.checkNotNullParameter(line, "line");

        final MappedSequence parsedStr = StringHelpers.splitToSequence(
            line,
            new String[]{","});

        final FilteredSequence cached = new FilteredSequence<>(parsedStr, true, NonEmptyStringFilter.INSTANCE);

        final MappedSequence glyphSeq = new MappedSequence<>(cached, IntParser.INSTANCE);

        final ArrayList glyphs = SequenceOps.toArrayList(glyphSeq);
        this.packs.add(new GlyphsData(glyphs));
        return VoidValue.INSTANCE;
    }
}
