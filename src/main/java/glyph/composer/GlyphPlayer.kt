/*
 * Plays glyph lighting frames in one of two ways: timeline playback through setFrameList and
 * updateFrame, or key-panel playback through fillKeyQueues. Key-panel playback fills per-channel
 * queues and runs one coroutine loop that merges a frame every 16 ms. Both paths end in playGlyph,
 * which expands compact colour lists, emits the list on frameFlow and pushes the full array to the
 * service binder. init and release share glyphManager's sessionCount, so the service is bound only
 * by the first init and unbound only by the last release. onStateChanged(2) keeps the session open
 * across stopAnim.
 */
package glyph.composer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.RemoteException
import android.util.Log
import channel.KeyChannel
import glyph.GlyphsData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.glyph.GlyphManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max
import kotlin.math.min
import glyph.composer.RecordKey as KeyPanel

/**
 * 播放glyph动效
 */
class GlyphPlayer(private val glyphManager: GlyphManager) : CoroutineScope by MainScope() {

    /**
     * Set only by onStateChanged; stopAnim checks only for 2, and skips closeSession in that
     * state.
     */
    private var playState = 0//2正式播放
    /**
     * Receives every colour list sent to the device, and a list of zeros sized to keyChannels on
     * stop; with no replay, a collector only sees values emitted after it subscribes.
     */
    val frameFlow = MutableSharedFlow<List<Int>>()
    /**
     * Indexed by the frameIndex passed to fillKeyQueues; each entry is the sequence of frames
     * queued for a panel.
     */
    val keyPanelFrames = CopyOnWriteArrayList<List<GlyphsData>>()
    private val frames = arrayListOf<GlyphsData>()
    private val legacy = ComposerUtils.is5ColsDevice()
    private val fullColor = ComposerUtils.is26ColsDevice()
    /**
     * Fallback for an empty queue in fullColor mode; only slots 0, 24 and 25 are read.
     */
    private val defaultColors: List<Int> = (0..25).map { 0 }
    private var animJob: Job? = null
    /**
     * Last index computed by updateFrame, used to advance past a repeated index.
     */
    private var lastFrameIndex = -1
    private var isV1 = false
    var playing = false

    /**
     * In legacy or fullColor mode there is one channel per panel; otherwise several channels share
     * a panel, and index selects the column read from values when a frame has more than 5 values.
     */
    private val keyChannels: ArrayList<KeyChannel> = if (legacy || fullColor) {
        arrayListOf(
            KeyChannel(panel = KeyPanel.A, index = 0),
            KeyChannel(panel = KeyPanel.B, index = 1),
            KeyChannel(panel = KeyPanel.C, index = 2),
            KeyChannel(panel = KeyPanel.D, index = 3),
            KeyChannel(panel = KeyPanel.E, index = 4)
        )
    } else {
        arrayListOf(
            KeyChannel(panel = KeyPanel.A, index = 0),
            KeyChannel(panel = KeyPanel.A, index = 1),
            KeyChannel(panel = KeyPanel.B, index = 2),
            KeyChannel(panel = KeyPanel.C, index = 3),
            KeyChannel(panel = KeyPanel.C, index = 19),
            KeyChannel(panel = KeyPanel.C, index = 20),
            KeyChannel(panel = KeyPanel.C, index = 21),
            KeyChannel(panel = KeyPanel.C, index = 22),
            KeyChannel(panel = KeyPanel.C, index = 23),
            KeyChannel(panel = KeyPanel.E, index = 24),
            KeyChannel(panel = KeyPanel.D, index = 25)
        )
    }

    /**
     * Setting playing to false ends the running loop at its next check, and clearing the queues
     * drops any pending frames.
     */
    fun reset() {
        playing = false
        keyChannels.forEach { it.queue.clear() }
    }

    /**
     * bindService runs only when no session is open; if it throws, runCatching skips the
     * increment, so the count stays 0.
     */
    fun init() {
        glyphManager.runCatching {
            if (sessionCount == 0) {
                val serviceManager = service
                val intent = Intent()
                intent.setPackage("com.taltato.thirdparty")
                intent.action = "com.taltato.thirdparty.bind_glyphservice"
                intent.component =
                    ComponentName("com.taltato.thirdparty", "com.taltato.thirdparty.GlyphService")
                serviceManager.context.bindService(intent, serviceManager.connection, Context.BIND_AUTO_CREATE)
                Log.i("GlyphComposer_GlyphManagerCompat", "init")
            }
            sessionCount++
        }.onFailure {
            Log.e("GlyphComposer_GlyphManagerCompat", "init error:$it")
        }
    }

    fun setFrameList(version: String, list: List<GlyphsData>) {
        // "v1" switches updateFrame to a 16.666 ms frame period; any other version uses 16 ms.
        isV1 = version == "v1"
        this.frames.clear()
        this.frames.addAll(list)
    }

    /**
     * 播放指定glyph
     */
    fun playGlyph(data: List<Int>) {
        // Each call runs in its own coroutine on Dispatchers.IO, so the caller never blocks.
        launch(Dispatchers.IO) {
            val colors: IntArray = when (data.size) {
                // Three values expand to 26: the first fills slots 0..23, then the second and
                // third go to 24 and 25; [a,b,c] gives 24×a,b,c.
                3 -> {
                    val list = IntArray(26)
                    var i = 0
                    v@ for (v in data) {
                        if (i == 0) {
                            repeat(24) {
                                list[i] = v
                                i++
                            }
                            continue@v
                        } else {
                            list[i] = v
                        }
                        i++
                    }
                    list
                }

                // Eleven values expand to 33: slots 0..2 come from values 0..2, value 3 fills
                // 3..18, values 4..9 go to 19..24, and value 10 fills 25..32.
                11 -> {
                    val list = IntArray(33)
                    var i = 0
                    v@ for (v in data) {
                        when (i) {
                            3 -> {//16个灯
                                repeat(16) {
                                    list[i] = v
                                    i++
                                }
                                continue@v
                            }

                            25 -> {//8个灯
                                repeat(8) {
                                    list[i] = v
                                    i++
                                }
                                continue@v
                            }

                            else -> {
                                list[i] = v
                            }
                        }
                        i++
                    }
                    list
                }

                else -> data.toIntArray()
            }
            val colorList: List<Int> =
                when (colors.size) {
                    0 -> emptyList()
                    1 -> listOf(colors[0])
                    else -> colors.toList()
                }
            // Emitted before the binder call, so observers see the frame even when the device call
            // fails.
            frameFlow.emit(colorList)
            glyphManager.runCatching {
                val glyphService = service.binder
                // With no binder, the frame is logged and dropped rather than queued.
                if (glyphService == null) {
                    Log.e("GlyphManager", "Service is null")
                } else {
                    try {
                        glyphService.setFrameColors(colors)
                    } catch (e: RemoteException) {
                        Log.e("GlyphManager", e.message)
                    }
                }
            }.onFailure {
                Log.e("GlyphComposer_GlyphManagerCompat", "setFrameColors error:$it")
            }
        }
    }

    /**
     * 填充key队列
     */
    fun fillKeyQueues(frameIndex: Int, keyPanel: KeyPanel) {
        // A frame index beyond keyPanelFrames is ignored.
        if (frameIndex >= keyPanelFrames.size) {
            return
        }
        val frames = keyPanelFrames[frameIndex]
        // Only this panel's channels are cleared and refilled, so the panel restarts from its
        // first frame while other panels keep playing.
        keyChannels.asSequence().filter { it.panel == keyPanel }.forEach { channel ->
            channel.queue.clear()
            val colors = frames.map {
                if (fullColor) {
                    it.values
                } else {
                    // With more than 5 values, the channel's own column is used; otherwise it is
                    // the panel ordinal. Example: panel C channel 19 reads values[19], and 5-value
                    // data on panel C reads values[2].
                    val index = if (it.values.size > 5) channel.index else keyPanel.ordinal
                    listOf(it.values[index])
                }
            }
            channel.queue.addAll(colors)
        }
        // Only one loop runs at a time; if it is already active, it simply consumes the refilled
        // queues.
        if (animJob?.isActive != true) {
            animJob = launch {
                glyphManager.openSession()
                playing = true
                while (playing) {
                    // The loop ends once every queue is drained.
                    if (keyChannels.all { it.queue.isEmpty() }) {
                        playing = false
                        break
                    }
                    val frameList: List<Int>
                    if (fullColor) {
                        val list1 = keyChannels[0].queue.poll() ?: defaultColors
                        val list2 = keyChannels[1].queue.poll() ?: defaultColors
                        val list3 = keyChannels[2].queue.poll() ?: defaultColors
                        val list4 = keyChannels[3].queue.poll() ?: defaultColors
                        val list5 = keyChannels[4].queue.poll() ?: defaultColors
                        // Brightness in slots 0, 24 and 25 is summed across all five channels and
                        // capped, e.g. 3000 + 2000 becomes 4096; the 3-value result is then
                        // expanded by playGlyph.
                        val data0 = list1[0] + list2[0] + list3[0] + list4[0]
                        val value0 = min(data0 + list5[0], 4096)
                        val data24 = list1[24] + list2[24] + list3[24] + list4[24]
                        val value24 = min(data24 + list5[24], 4096)//按亮度累加
                        val data25 = list1[25] + list2[25] + list3[25] + list4[25]
                        val value25 = min(data25 + list5[25], 4096)
                        frameList = listOf(value0, value24, value25)
                    } else {
                        // Takes each channel's first value, or 0 when empty; 11 channels yield 11
                        // values, which playGlyph expands to 33.
                        frameList = keyChannels.map { it.queue.poll()?.get(0) ?: 0 }
                    }
                    playGlyph(frameList)
                    delay(16)
                }
                // Reached both when the queues drain and when reset clears playing.
                stopAnim()
            }
        }
    }

    /**
     * Closes this player's session, then unbinds the service only when the shared count reaches
     * zero.
     */
    fun release() {
        reset()
        glyphManager.closeSession()
        glyphManager.runCatching {
            sessionCount--
            if (sessionCount == 0) {
                val serviceManager = service
                serviceManager.context.unbindService(serviceManager.connection)
                Log.i("GlyphComposer_GlyphManagerCompat", "unInit")
            }
        }.onFailure {
            Log.e("GlyphComposer_GlyphManagerCompat", "unInit error:$it")
        }
    }

    fun updateFrame(currentTime: Int) {
        if (frames.isEmpty()) {
            return
        }
        // Example: 100 ms gives round(6.25) = 6 at 16 ms, and round(6.0002) = 6 for v1.
        var frameIndex = max(
            Math.round(
                currentTime /
                        if (isV1)
                            16.666f
                        else
                            16.0f
            ), 0
        )
        // advance when the same index repeats while time goes on
        if (frameIndex == lastFrameIndex && currentTime > 0) {
            // If calls at 96 ms and 100 ms both give 6, the second plays 7; lastFrameIndex stays
            // 6.
            frameIndex++
        } else {
            lastFrameIndex = frameIndex
        }
        // Times past the end hold on the last frame.
        frameIndex = min(frameIndex, frames.size - 1)
        val frame = frames[frameIndex].values//一帧的glyps
        playGlyph(frame)
    }

    /**
     * 停止动画
     */
    suspend fun stopAnim() {
        // This only notifies collectors with zeros; nothing is sent to the device.
        frameFlow.emit(keyChannels.map { 0 })
        if (playState != 2)
            glyphManager.closeSession()
        else
            Log.i("GlyphComposer_PlayGlyphsHelper", "it is playing,don't closeSession")
    }

    suspend fun onStateChanged(state: Int) {
        playState = state
        // 0 and 1 stop playback; 2 drops queued key frames and opens a session; any other value is
        // only stored.
        when (playState) {
            0, 1 -> {
                stopAnim()
            }

            2 -> {
                reset()
                glyphManager.openSession()
            }
        }

    }

}
