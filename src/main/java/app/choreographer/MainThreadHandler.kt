package app.choreographer

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import app.choreographer.e_2
import app.choreographer.f_2

object MainThreadHandler {

    /**
     * If reflectively creating the async handler throws, handler is null instead of failing object
     * initialization.
     */
    private val handler: f_2? = runCatching {
        e_2(createAsyncHandler(Looper.getMainLooper()))
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    fun createAsyncHandler(looper: Looper): Handler {
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    }

}
