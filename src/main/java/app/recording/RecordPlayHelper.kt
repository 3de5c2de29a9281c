package app.recording

import android.content.Context
import android.os.SystemClock
import c1.b0_2
import c1.d_2
import f1.a_2
import j1.l_2
import j1.x_2
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class RecordPlayHelper(private val context: Context) : CoroutineScope by MainScope() {
    private var player: x_2? = null
    private var playJob: Job? = null

    /**
     * 0 is stopped, 1 paused and 2 playing, matching the values sent on playStateChannel.
     */
    @Volatile
    private var state = 0
    private var lastFrameTime = 0L
    /**
     * With a replay of one and the oldest value dropped, emit never suspends and new collectors
     * get the latest value.
     */
    val positionChannel = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val playStateChannel = MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    fun createPlayer() {
        player?.takeIf { it.k() }?.let { p ->
            p.K()
            p.G()
        }
        val builder = l_2.b_2(context)
        val audioAttributes = d_2(2, 0, 1, 1, 0)
        a_2.d(!builder.s)
        builder.j = audioAttributes
        builder.k = false
        a_2.d(!builder.s)
        builder.s = true
        val build = x_2(builder)
        build.I()
        this.player = build
        player?.let { p ->
            p.w(object : b0_2.b_2 {
                override fun T(playbackState: Int) {
                    if (playbackState == 3) {
                        // Cancelling first keeps a single timer loop running.
                        playJob?.cancel()
                        playJob = launch { startTimer() }
                    }
                }

                override fun E(reason: Int, oldPosition: b0_2.c, newPosition: b0_2.c) {
                    // Resetting stops the clamp in startTimer from pinning a backward jump, where
                    // 5000 then 1000 would otherwise report 5016.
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
        player?.let { p ->
            p.R()
            p.N(p.x.e(p.h(), false), 1, false)
        }

        // The state changes only once this coroutine runs, after pause has returned.
        launch {
            state = 1
            playStateChannel.emit(1)
        }
    }

    fun stop() {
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
            if (p.k()) {
                p.K()
            }
            p.G()
        }
        player = null
    }

    /**
     * 播放过程中约每 16ms 发送一次当前播放位置
     */
    private suspend fun startTimer() {
        state = 2
        playStateChannel.emit(2)
        val context = player ?: return
        var startTime: Long
        lastFrameTime = context.a()
        do {
            if (!context.k()) {
                return
            }
            startTime = SystemClock.elapsedRealtime()
            // 相邻两次上报的位置至少相差 16ms
            val currentPosition = context.a().let { val lastPosition = lastFrameTime
                // For example, a last value of 1000 and a reading of 1008 reports 1016, while
                // readings at or below zero pass unchanged.
                when {
                    it <= 0L -> it
                    it - lastPosition < 16L -> lastPosition + 16L
                    else -> it
                } }.also { lastFrameTime = it }
            positionChannel.emit(currentPosition.toInt())
            // Work time is subtracted, so 5ms of work leaves an 11ms delay, and an overrun delays
            // zero.
            val delayMillis = 16 - (SystemClock.elapsedRealtime() - startTime)
            delay(max(delayMillis, 0L))
        } while (true)
    }


}
