/*
 * Creates an asynchronous Handler on the main looper by calling Handler's createAsync through
 * reflection, and wraps it as a coroutine dispatcher.
 */
package app.choreographer

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {

    /**
     * runCatching turns any reflection or invocation failure into a null dispatcher, so the object
     * still initializes.
     */
    private val handler: HandlerDispatcher? = runCatching {
        createAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher()
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    fun createAsyncHandler(looper: Looper): Handler {
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    }

}
