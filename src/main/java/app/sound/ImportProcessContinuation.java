package app.sound;

import java.io.File;

/**
 * Holds the saved locals and resume label of a suspended process call between its suspension
 * points.
 */
@p7.e_2(c = "com.taltato.glyph.composer.data.source.ImportProcessor", f = "ImportProcessor.kt", l = {67, 71, 77}, m = "process")
public final class ImportProcessContinuation extends p7.c {
    public Object target;
    public Object source;
    public v7.p_2 block;
    public File glyphFile;
    public boolean flag;
    public Object result;
    public int resultLabel;
    public final ImportProcessor importProcessor;

    public ImportProcessContinuation(ImportProcessor importProcessor, n7.d_2<? super ImportProcessContinuation> continuation) {
        super((n7.d_2) continuation);
        this.importProcessor = importProcessor;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit marks this call to process as a resumption from the saved state.
        this.resultLabel |= Integer.MIN_VALUE;
        return this.importProcessor.process(null, null, this);
    }
}
