/*
 * Runs the worker's doWork and completes its future with the result, or with any Throwable it
 * throws.
 */
package app.work

import androidx.work.CoroutineWorker

suspend fun startWork(worker: CoroutineWorker) {
    try {
        val result = worker.doWork()
        worker.future.set(result)
    } catch (t: Throwable) {
        worker.future.setException(t)
    }
}
