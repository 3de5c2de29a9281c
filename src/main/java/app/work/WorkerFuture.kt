package app.work

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.impl.utils.futures.SettableFuture
import java.util.WeakHashMap

// CoroutineWorker no longer exposes the future that startWork completes, so each worker gets
// one here, created on first use.
private val futures = WeakHashMap<CoroutineWorker, SettableFuture<ListenableWorker.Result>>()

val CoroutineWorker.future: SettableFuture<ListenableWorker.Result>
    get() = synchronized(futures) { futures.getOrPut(this) { SettableFuture.create() } }
