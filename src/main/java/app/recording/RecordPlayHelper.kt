/*
 * Plays one recorded audio file through ExoPlayer on the main scope and reports the play state and
 * position as flows. prepare builds a fresh player and loads the file. startRecordPlayback toggles
 * between play and pause. When the player is ready with playWhenReady set, startTimer emits the
 * position about every 16 ms until playback stops. stop releases the player, so prepare must run
 * again before the next playback.
 */
package app.recording

import android.content.Context
import android.os.SystemClock
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class RecordPlayHelper(private val context: Context) : CoroutineScope by MainScope() {
    val appContext: Context get() = context
    var player: ExoPlayer? = null
    private var playJob: Job? = null

    /**
     * The values 0, 1 and 2 are the ones sent on playStateChannel: stopped, paused and playing.
     */
    @Volatile
    private var state = 0
    private var lastFrameTime = 0L
    /**
     * Replay 1 gives a new collector the last position at once.
     */
    val positionChannel = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val playStateChannel = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun createPlayer() {
        // A player left from an earlier take, played or not, is let go before the new one.
        player?.let { p ->
            p.stop()
            p.release()
        }
        val builder = ExoPlayer.Builder(context)
        val audioAttributes = AudioAttributes.Builder().setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).setFlags(0).setUsage(C.USAGE_MEDIA).setAllowedCapturePolicy(C.ALLOW_CAPTURE_BY_ALL).setSpatializationBehavior(C.SPATIALIZATION_BEHAVIOR_AUTO).build()
        // Passing false means the player does not handle audio focus itself.
        builder.setAudioAttributes(audioAttributes, false)
        val build = builder.build()
        build.prepare()
        this.player = build
        player?.let { p ->
            p.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Starting the timer here covers a play() call made before the player was
                    // ready. The earlier job is cancelled first, so only one timer runs at a time.
                    if (playbackState == Player.STATE_READY && p.playWhenReady) {
                        playJob?.cancel()
                        playJob = launch { startTimer() }
                    } else if (playbackState == Player.STATE_ENDED && state == 2) {
                        // Reaching the end resets the state to stopped only when it was playing.
                        // The position is not reset to 0 on this path.
                        playJob?.cancel()
                        launch { state = 0; playStateChannel.emit(0) }
                    }
                }

                override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
                    // Clearing the last reported position after a seek lets the next tick report
                    // the new position instead of last + 16.
                    lastFrameTime = 0L
                }
            })
        }


    }

    fun pause() {
        if (state != 2) {
            return
        }
        playJob?.cancel()
        playJob = null
        player?.pause()

        // The state changes inside a launched coroutine, so it stays at 2 until that coroutine
        // runs.
        launch {
            state = 1
            playStateChannel.emit(1)
        }
    }

    fun stop() {
        // Unlike pause, stop also resets the reported position to 0.
        if (state != 0) {
            launch {
                state = 0
                playStateChannel.emit(0)
                positionChannel.emit(0)
            }
        }
        playJob?.cancel()
        playJob = null
        player?.let { p ->
            if (p.isPlaying) {
                p.stop()
            }
            // The player is released whether or not it was playing.
            p.release()
        }
        player = null
    }

    /**
     * 播放过程中约每 16ms 发送一次当前播放位置
     */
    private suspend fun startTimer() {
        state = 2
        playStateChannel.emit(2)
        val currentPlayer = player ?: return
        var startTime: Long
        lastFrameTime = currentPlayer.currentPosition
        do {
            // The loop ends once the player stops playing, for example on pause or at the end of
            // the file.
            if (!currentPlayer.isPlaying) {
                return
            }
            startTime = SystemClock.elapsedRealtime()
            // 相邻两次上报的位置至少相差 16ms
            val currentPosition = currentPlayer.currentPosition.let { val lastPosition = lastFrameTime
                // For example, with a last value of 100, a reading of 110 is reported as 116 and a
                // reading of 130 as 130. Readings of 0 or less pass through unchanged.
                when {
                    it <= 0L -> it
                    it - lastPosition < 16L -> lastPosition + 16L
                    else -> it
                } }.also { lastFrameTime = it }
            positionChannel.emit(currentPosition.toInt())
            // If a tick took 5 ms, the wait is 11 ms; if it took more than 16 ms, there is no
            // wait.
            val delayMillis = 16 - (SystemClock.elapsedRealtime() - startTime)
            delay(max(delayMillis, 0L))
        } while (true)
    }

    /** Loads the file at path for playback without starting it. */
    fun prepare(path: String) {
        createPlayer()
        player?.run {
            setMediaItem(MediaItem.fromUri(path))
            prepare()
        }
    }

    /** The play/pause button: pauses while playing, else resumes, or starts again after the end. */
    fun startRecordPlayback() {
        if (state == 2) {
            pause()
            return
        }
        player?.let { p ->
            if (p.playbackState == Player.STATE_ENDED) p.seekTo(0)
            p.play()
            // A player that is already ready will not report a change to READY, so the timer is
            // started here; otherwise the listener starts it.
            if (p.playbackState == Player.STATE_READY) {
                playJob?.cancel()
                playJob = launch { startTimer() }
            }
        }
    }

    fun release() {
        // Cancelling the MainScope stops the timer and any pending state emissions.
        cancel()
    }
}
