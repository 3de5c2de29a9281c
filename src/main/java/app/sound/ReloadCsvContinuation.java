package app.sound;

/**
 * Holds the suspended state of ImportProcessor.reloadCsv across its one suspension point and
 * resumes that call when the awaited work completes.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.taltato.glyph.composer.data.source.ImportProcessor", f = "ImportProcessor.kt", l = {127}, m = "reloadCsv")
public final class ReloadCsvContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ImportProcessor savedProcessor;
    public String dotInfo;
    public String soundPackName;
    public String deviceConfig;
    public kotlin.jvm.functions.Function2 block;
    public int duration;
    public Object result;
    public int resultLabel;
    public final ImportProcessor reloadProcessor;

    public ReloadCsvContinuation(ImportProcessor importProcessor, kotlin.coroutines.Continuation<? super ReloadCsvContinuation> continuation) {
        super((kotlin.coroutines.Continuation) continuation);
        this.reloadProcessor = importProcessor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Under the usual Kotlin coroutine convention, the sign bit set in resultLabel marks a
        // resumed continuation; reloadCsv is re-entered with this object, null for its other
        // objects and 0 for the int.
        this.result = result;
        this.resultLabel |= Integer.MIN_VALUE;
        return this.reloadProcessor.reloadCsv(null, null, 0, null, null, this);
    }
}
