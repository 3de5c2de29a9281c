/*
 * Records this app's own audio playback through a media projection into an Ogg Opus file, and
 * later copies that file into the shared media store. Clients bind to get a RecordBinder, pass the
 * projection consent result through fillStatusIntent before calling startRecording, and register
 * callbacks for state changes (1 when capture starts, 0 once the file is finished) and elapsed
 * time. Starting posts a foreground notification, builds the AudioRecord, then launches an IO read
 * loop that feeds the writer and a main-thread timer that stops the take after 10 seconds. The
 * volatile recording flag is the one signal shared by the binder threads, the main thread and the
 * IO loop.
 */
package com.taltato.glyph.composer.service

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ContentValues
import android.content.Intent
import android.media.AudioFormat
import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Environment
import android.os.IBinder
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.taltato.glyph.composer.R
import com.taltato.glyph.composer.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.recording.OggOpusWriter
import app.recording.IRecordService
import app.recording.RecorderCallback
import glyph.composer.RecordingFiles
import java.io.File
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

/**
 * The service is its own coroutine scope, backed by MainScope, so a launch with no dispatcher runs
 * on the main thread and onDestroy's cancel() ends it.
 */
class RecordService : Service(), CoroutineScope {

    companion object {
        private const val TAG = "GlyphComposer_RecordService"

        /**
         * Resets the elapsed time and raises the flag before any setup, then undoes both if
         * capture setup throws. The foreground notification is posted before the projection is
         * obtained, so the service is already in the foreground when it asks for one.
         */
        private fun RecordService.startRecording() {
            // A call while a take is running is ignored, so a second start cannot open a second
            // AudioRecord.
            if (recording) return
            elapsedMillis = 0
            recording = true
            Log.i(TAG, "startRecording")
            val channel = createNotificationChannel()
            val activityName = MainActivity::class.java.name
            val launchIntent = Intent(Intent.ACTION_MAIN).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                )
                addCategory(Intent.CATEGORY_LAUNCHER)
                setClassName(packageName, activityName)
            }
            // Tapping the ongoing notification brings the launcher activity back to the front
            // rather than stacking a new copy.
            val contentIntent = PendingIntent.getActivity(
                applicationContext, 1, launchIntent, PendingIntent.FLAG_IMMUTABLE
            )
            val notification = NotificationCompat.Builder(applicationContext, channel)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle("Starting Service")
                .setContentText("Starting monitoring service")
                .setOngoing(true)
                .setContentIntent(contentIntent)
                .build()
            // The same notification id is reused for every take, so a new start replaces the old
            // notification.
            startForeground(10000, notification)
            try {
                startRecordingInternal()
            } catch (e: RuntimeException) {
                // A failed start leaves neither the flag nor the foreground notification behind.
                recording = false
                stopForeground(STOP_FOREGROUND_REMOVE)
                throw e
            }
            // State 1 is broadcast only after capture has started, because a failed start rethrows
            // above and never gets here.
            notifyStateChanged(1)
            // The writer is made inside the IO job and published through encoder so stopRecord can
            // finish it. Each read takes up to 2048 bytes; a non-positive result is skipped, and
            // the loop breaks once stopRecord has cleared audioRecord or the flag.
            recordJob = launch(Dispatchers.IO) {
                val writer = OggOpusWriter(recordingFile.path)
                encoder = writer
                val buffer = ByteArray(2048)
                while (recording) {
                    val read = audioRecord?.read(buffer, 0, buffer.size) ?: break
                    if (read > 0) {
                        writer.write(buffer, read)
                    }
                }
            }
            // Runs on the main dispatcher and ends by itself once the flag drops.
            launch {
                updateRecordTime()
            }
        }

        /** Static entry of updateRecordTime, resumed by UpdateRecordTimeContinuation. */
        @JvmStatic
        suspend fun updateRecordTime(service: RecordService) = service.updateRecordTime()

        /**
         * Returns the fixed channel id after registering the channel; the channel is silent, with
         * no sound and no vibration.
         */
        private fun RecordService.createNotificationChannel(): String {
            val channelId = "com.taltato.glyph.RECORDING"
            val channelName =
                getString(R.string.notification_channel_name_recording)
            NotificationChannel(
                channelId, channelName,
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                setSound(null, null)
                enableVibration(false)
            }
                .let {
                    NotificationManagerCompat.from(applicationContext)
                        .createNotificationChannel(it)
                }
            return channelId
        }
    }


    /**
     * The file is created on first access of recordingFile, which is in the read loop or a later
     * save, and the lazy is shared with the delegate below.
     */
    @JvmField
    val tempRecordFile = lazy {
        RecordingFiles.create(this)
    }
    private val recordingFile: File by tempRecordFile

    private val scope = MainScope()


    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    private val projectionManager: MediaProjectionManager by lazy {
        getSystemService(MediaProjectionManager::class.java)
    }

    override fun onBind(intent: Intent?): IBinder {
        return RecordBinder(this)
    }

    /**
     * Inserts a media entry named name.ogg under Ringtones/Compositions and copies the whole
     * recording into it, read into memory at once. Returns null only when the insert itself fails;
     * a copy error deletes the entry and rethrows to the binder, which logs it.
     */
    private fun createRecordUri(name: String): Uri? {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "$name.ogg")
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_RINGTONES + File.separator + "Compositions"
            )
        }
        val uri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues)
        uri ?: return null
        try {
            contentResolver.openOutputStream(uri)?.use {
                it.write(recordingFile.readBytes())
            }
        } catch (e: Throwable) {
            // A copy that fails leaves no partly written entry behind.
            contentResolver.delete(uri, null, null)
            throw e
        }
        return uri
    }

    private var mediaProjection: MediaProjection? = null
    @JvmField
    var audioRecord: AudioRecord? = null

    @JvmField
    var encoder: OggOpusWriter? = null
    @JvmField
    var recordJob: Job? = null

    @Volatile
    @JvmField
    var recording: Boolean = false
    /**
     * The consent result set by fillStatusIntent; startRecordingInternal needs it to be non-null.
     */
    private var projectionData: Intent? = null

    /**
     * Last time reported to clients, read by getRecordTime; the timer keeps it below 10000 ms.
     */
    private var elapsedMillis: Long = 0

    /**
     * Callbacks registered through the binder; each broadcast over them is wrapped in
     * synchronized(callbacks), so broadcasts from different threads run one at a time.
     */
    private val callbacks = RemoteCallbackList<RecorderCallback>()

    override fun onDestroy() {
        // A take still running is stopped, so the capture, the projection and the writer are let go.
        if (recording) stopRecord()
        super.onDestroy()
        cancel()
    }

    /**
     * Both requireNotNull checks throw IllegalArgumentException, a RuntimeException, so
     * startRecording's catch rolls back the flag and notification when no consent was given.
     */
    private fun startRecordingInternal() {
        mediaProjection = projectionManager.getMediaProjection(
            Activity.RESULT_OK,
            requireNotNull(projectionData) { "mediaProjectionData is null" }
        )
        val projection =
            requireNotNull(mediaProjection) { "mediaProjection is null" }
        val config = AudioPlaybackCaptureConfiguration.Builder(projection)
            .addMatchingUid(android.os.Process.myUid())
            .build()
        // 48000 Hz stereo 16-bit is 48000 × 2 × 2 = 192000 bytes per second, so each 2048-byte
        // read covers about 10.7 ms of audio.
        val recorder = AudioRecord.Builder()
            .setAudioFormat(AudioFormat.Builder().apply {
                setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                setSampleRate(48000)
                setChannelMask(AudioFormat.CHANNEL_IN_STEREO)
            }.build()).setBufferSizeInBytes(2048)
            .setAudioPlaybackCaptureConfig(config)
            .build()
        audioRecord = recorder
        audioRecord?.startRecording()
    }

    /**
     * Called from the main-thread timer, from a binder thread, or from onDestroy. Clearing the
     * flag first lets the read loop and the timer both exit.
     */
    private fun stopRecord() {
        recording = false
        // Shutdown runs on IO while holding the writer's lock. The running check means a second
        // stop does nothing.
        // NonCancellable: the writer is finished even when onDestroy cancels the service's scope.
        launch(Dispatchers.IO + NonCancellable) {
            // The reader loop is let finish first, so the writer it made is set and writes no more.
            recordJob?.join()
            encoder?.let {
                synchronized(it) {
                    if (it.running) {
                        try {
                            it.running = false
                            // Stopped before the encoder's first output, the muxer never started.
                            if (it.muxerStarted) {
                                it.muxer.stop()
                            }
                            it.muxer.release()
                            it.codec.stop()
                            it.codec.release()
                        } catch (e: Throwable) {
                            Log.e("GlyphComposer_OggEncode", "stop error:$e")
                        }
                    }
                }
            }
            // Clearing the field means a later stop finds no writer to finish.
            encoder = null
            // Only now is the take complete, so the review and the save read a finished file.
            notifyStateChanged(0)
        }

        // Capture is released on the calling thread, right away and without waiting for the IO job
        // above.
        audioRecord?.apply {
            stop()
            release()
        }
        audioRecord = null
        mediaProjection?.stop()
        mediaProjection = null
        stopForeground(STOP_FOREGROUND_REMOVE)
        Log.i(TAG, "stopRecord")
    }

    /**
     * finishBroadcast runs in finally, so the list can be broadcast again even after a client call
     * throws.
     */
    private fun notifyStateChanged(state: Int) {
        synchronized(callbacks) {
            try {
                val count = callbacks.beginBroadcast()
                for (i in 0 until count) {
                    callbacks.getBroadcastItem(i)
                        .onStateChanged(state)
                }
            } catch (e: RemoteException) {
                Log.e(TAG, "callStateChanged error:$e")
            } finally {
                callbacks.finishBroadcast()
            }
        }
    }

    // Reports the elapsed time every 16 ms and stops the recording after 10 seconds.
    private suspend fun updateRecordTime() {
        // Uptime is used, so time in deep sleep does not count toward the 10 seconds. For example,
        // at elapsed 10003 stopRecord clears the flag, and the loop exits after its next 16 ms
        // delay without reporting that value.
        val start = SystemClock.uptimeMillis()
        while (recording) {
            val elapsed = SystemClock.uptimeMillis() - start
            if (elapsed >= 10000) {
                stopRecord()
            } else {
                elapsedMillis = elapsed
                synchronized(callbacks) {
                    try {
                        val count = callbacks.beginBroadcast()
                        for (i in 0 until count) {
                            callbacks.getBroadcastItem(i)
                                .onRecordTimeUpdated(elapsed)
                        }
                    } catch (e: RemoteException) {
                        Log.e(TAG, "callPositionChanged error:$e")
                    } finally {
                        callbacks.finishBroadcast()
                    }
                }
            }
            delay(16)
        }
    }

    /**
     * Holds the service weakly, so a client that keeps the binder does not keep a destroyed
     * service alive; every method becomes a no-op or returns 0 or null once it is gone.
     */
    class RecordBinder(service: RecordService) : IRecordService.RecordServiceStub() {

        @JvmField
        val serviceRef = WeakReference(service)

        override fun getRecordTime(): Long {
            val service = serviceRef.get()
            return service?.elapsedMillis ?: 0L
        }

        /**
         * Any error from the copy is logged and returned as null, so clients see only a uri or
         * null.
         */
        override fun getRecordUri(name: String): Uri? {
            val service = serviceRef.get() ?: return null
            return try {
                service.createRecordUri(name)
            } catch (e: Throwable) {
                Log.e(TAG, "getRecordUri error:$e")
                null
            }
        }

        override fun unregisterCallback(callback: RecorderCallback) {
            serviceRef.get()?.callbacks?.unregister(callback)
        }

        override fun fillStatusIntent(intent: Intent?) {
            serviceRef.get()?.projectionData = intent
        }

        /**
         * Start failures are logged here and never reach the client, which learns of success only
         * through state 1.
         */
        override fun startRecording() {
            try {
                serviceRef.get()?.startRecording()
            } catch (e: RuntimeException) {
                Log.e(TAG, "startRecording error:$e")
            }
        }

        override fun registerCallback(callback: RecorderCallback) {
            serviceRef.get()?.callbacks?.register(callback)
        }

        override fun stopRecording() {
            serviceRef.get()?.stopRecord()
        }
    }
}
