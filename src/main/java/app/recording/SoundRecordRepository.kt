/*
 * Bridges a bound recording service to coroutine flows and counts stored composer records. Once
 * serviceConnection is bound, it resolves the binder to an IRecordService and registers
 * recordCallback, whose state and time events are re-emitted on recordStateFlow and positionFlow
 * from the main scope. getPosition instead polls the service directly.
 */
package app.recording

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.provider.MediaStore
import android.util.Log
import app.sound.GlyphDataComposer
import app.sound.MediaDbSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class SoundRecordRepository(
    val context: Context,
    val glyphDataComposer: GlyphDataComposer,
    val mediaDbSource: MediaDbSource,
) : CoroutineScope by MainScope() {

    /**
     * Neither flow replays, so events emitted while nothing is collecting are dropped, and emit
     * suspends until current collectors take the value.
     */
    val recordStateFlow = MutableSharedFlow<Int>()
    val positionFlow = MutableSharedFlow<Long>()

    // Number of composer sound records in the media store, 0 when the query fails
    val recordSizeFlow = flow {
        val cursor = mediaDbSource.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            MediaDbSource.AUDIO_PROJECTION,
            "relative_path LIKE ? AND composer LIKE ?",
            MediaDbSource.COMPOSITION_SELECTION_ARGS,
            null
        )
        // use closes the cursor after counting, and a null cursor counts as 0.
        emit(cursor?.use { it.count } ?: 0)
    }.flowOn(Dispatchers.IO).catch { emit(0) }
    var recordService: IRecordService? = null

    /**
     * Yields 0 while no service is connected or when the remote call fails.
     */
    fun getPosition(): Long = try {
        this.recordService?.recordTime ?: 0L
    } catch (e: RemoteException) {
        Log.e(TAG, "addKeyData error:$e")
        0L
    }

    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            Log.i(TAG, "onServiceConnected")
            // A non-null local interface means the binder lives in this process and can be used
            // directly, while other binders are wrapped in a proxy.
            val service = iBinder?.queryLocalInterface("com.taltato.glyph.composer.service.IRecordService")
            recordService = if (service is IRecordService) {
                service
            } else {
                iBinder?.let { IRecordService.RecordServiceStub.RecordServiceProxy(it) }
            }
            // Registration happens only after recordService is set, so getPosition works once
            // events start arriving.
            recordService?.registerCallback(recordCallback)
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            Log.i(TAG, "onServiceDisconnected")
            // A proxy's binder is dead by now, so the call throws; the service is dropped either way.
            try {
                recordService?.unregisterCallback(recordCallback)
            } catch (e: RemoteException) {
                Log.e(TAG, "unregisterCallback error:$e")
            }
            recordService = null
        }
    }

    private val recordCallback = object : RecordCallback() {
        override fun onStateChanged(state: Int) {
            Log.i(TAG, "onRecordStateChanged:$state")
            // Callbacks may arrive off the main thread, so emission is moved into this main-scope
            // coroutine.
            launch {
                this@SoundRecordRepository.recordStateFlow.emit(state)

                // Because both emits run in one coroutine, collectors see state 0 before the
                // position resets to 0.
                if (state == 0) {
                    this@SoundRecordRepository.positionFlow.emit(0L)
                }
            }
        }

        override fun onRecordTimeUpdated(timeMs: Long) {
            launch {
                positionFlow.emit(timeMs)
            }
        }
    }

    companion object {
        private const val TAG = "GlyphComposer_SoundRecordRepository"
    }
}
