/*
 * Coroutine body that deletes a list of GlyphFile entries from both the media database and local
 * storage, then signals the repository's state so observers can refresh. The view model supplies
 * the repository. For each launch, create copies the captured view model and file list into a
 * fresh instance, and invoke runs that copy straight through invokeSuspend with no suspension
 * point.
 */
package app.composer.coroutines;

import com.taltato.glyph.composer.ui.viewmodels.RecordListViewModel;

import glyph.GlyphFile;
import app.recording.GlyphFileRepository;
import app.sound.MediaDbSource;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "com.taltato.glyph.composer.ui.viewmodels.RecordListViewModel$deleteFiles$1", f = "RecordListViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeleteFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    
    public final RecordListViewModel viewModel;
    
    public final List<GlyphFile> files;
    
    public DeleteFilesCoroutine(RecordListViewModel viewModel, List<GlyphFile> files, 
            Continuation<? super DeleteFilesCoroutine> continuation) {
        // Arity 2 matches the scope and completion pair that invoke receives.
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.files = files;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new DeleteFilesCoroutine(this.viewModel, this.files, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteFilesCoroutine) (Object) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure result, so no deletion runs after
        // an upstream error.
        ResultKt.throwOnFailure(obj);
        GlyphFileRepository repository = this.viewModel.getRepository();
        List<GlyphFile> files = this.files;
        Intrinsics.checkNotNullParameter(files, "files");
        MediaDbSource mediaDbSource = repository.getMediaDbSource();
        // Collect the uris of the files to remove them from the media database
        ArrayList uris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
        // Uris are gathered in list order, one per file, duplicates included; the list's initial
        // capacity equals the size of files, since files is a Collection.
        Iterator<GlyphFile> iterator = files.iterator();
        while (iterator.hasNext()) {
            uris.add(iterator.next().uri);
        }
        // Media database rows go first, then the local files; a throw in either step skips every
        // later step, including the state signal.
        mediaDbSource.deleteFiles(uris);
        repository.getLocalFileSource().deleteGlyphFile(files);
        // Pushes TRUE into the repository state through the non-suspending tryEmit, so this body
        // finishes without waiting for collectors.
        repository.getState().tryEmit(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
