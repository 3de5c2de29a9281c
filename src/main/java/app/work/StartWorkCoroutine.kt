package app.work

import androidx.work.CoroutineWorker

suspend fun startWork(worker: CoroutineWorker) {
    try {
        val r = worker.doWork()
        worker.future.set(r)
    } catch (t: Throwable) {
        worker.future.setException(t)
    }
}
