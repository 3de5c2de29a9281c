package app.sound;

/**
 * Holds the saved locals and resume label of a suspended reloadCsv call.
 */
@p7.e_2(c = "com.taltato.glyph.composer.data.source.ImportProcessor", f = "ImportProcessor.kt", l = {127}, m = "reloadCsv")
public final class ReloadCsvContinuation extends p7.c {
    public ImportProcessor savedProcessor;
    public String newName;
    public String oldName;
    public String packName;
    public v7.p_2 block;
    public int index;
    public Object result;
    public int resultLabel;
    public final ImportProcessor reloadProcessor;

    public ReloadCsvContinuation(ImportProcessor importProcessor, n7.d_2<? super ReloadCsvContinuation> continuation) {
        super((n7.d_2) continuation);
        this.reloadProcessor = importProcessor;
    }

    @Override
    public final Object p(Object obj) {
        this.result = obj;
        // The sign bit marks this call to reloadCsv as a resumption from the saved state.
        this.resultLabel |= Integer.MIN_VALUE;
        return this.reloadProcessor.reloadCsv(null, null, 0, null, null, this);
    }
}
