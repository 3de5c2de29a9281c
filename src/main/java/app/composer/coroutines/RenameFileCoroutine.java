/*
 * Coroutine body that renames the first selected file in the repository's cached list, updates the
 * media database entry and then the local file, and finally clears the selection. The new title is
 * written onto the GlyphFile before either source is called, so both receive the renamed object.
 * The local source also gets the old title to locate the existing file.
 */
package app.composer.coroutines;

import com.taltato.glyph.composer.ui.viewmodels.RecordListViewModel;

import glyph.GlyphFile;
import app.recording.GlyphFileRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.Iterator;

@DebugMetadata(c = "com.taltato.glyph.composer.ui.viewmodels.RecordListViewModel$renameFile$1", f = "RecordListViewModel.kt", l = {}, m = "invokeSuspend")
public final class RenameFileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    
    public final RecordListViewModel viewModel;
    
    public final String newName;
    
    public RenameFileCoroutine(RecordListViewModel viewModel, String newName, 
            Continuation<? super RenameFileCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.newName = newName;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new RenameFileCoroutine(this.viewModel, this.newName, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RenameFileCoroutine) (Object) create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        GlyphFileRepository repository = this.viewModel.getRepository();
        String newName = this.newName;
        Intrinsics.checkNotNullParameter(newName, "newName");
        // Find the first selected file
        Iterator iterator = repository.getCachedList().iterator();
        // Scans until an entry with isSelect set; later selected entries are left untouched. If
        // none is selected, next ends as null.
        Object next;
        do {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
        } while (!((GlyphFile) next).isSelect);
        GlyphFile file = (GlyphFile) next;
        // With no selected file the rename is skipped, but the selection is still cleared below.
        if (file != null) {
            String oldName = file.title;
            // The cached object is changed in place, so the new title shows in the cached list
            // even if a later call throws.
            file.title = newName;
            repository.getMediaDbSource().renameFile(file);
            repository.getLocalFileSource().renameFile(file, oldName);
        }
        this.viewModel.clearSelection();
        return Unit.INSTANCE;
    }
}
