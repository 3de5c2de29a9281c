/*
 * Holds the suspended state of ImportProcessor.process between its suspension points and resumes
 * that call when the awaited work completes.
 */
package app.sound;

import java.io.File;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.taltato.glyph.composer.data.source.ImportProcessor", f = "ImportProcessor.kt", l = {67, 71, 77}, m = "process")
public final class ImportProcessContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object target;
    public Object source;
    public kotlin.jvm.functions.Function2 block;
    public File glyphFile;
    public boolean flag;
    public Object result;
    public int resultLabel;
    public final ImportProcessor importProcessor;

    public ImportProcessContinuation(ImportProcessor importProcessor, kotlin.coroutines.Continuation<? super ImportProcessContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.importProcessor = importProcessor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Under the usual Kotlin coroutine convention, the sign bit set in resultLabel marks a
        // continuation being resumed rather than newly made; process is then re-entered with this
        // object and null for its other arguments.
        this.result = result;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.importProcessor.process(null, null, this);
    }
}
