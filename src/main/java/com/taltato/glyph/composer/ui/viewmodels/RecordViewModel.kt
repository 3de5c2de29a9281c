/*
 * Backs the recording screen: on creation it binds the recording service, starts the glyph player
 * and loads packs, then watches the repository's record state. When recording ends, it composes
 * glyph frames for the recorded length, prepares playback of the recording file and publishes a
 * play state. Key presses, the recording start, pack frame updates and that state handling all run
 * on one single-thread dispatcher, so they execute one at a time in launch order. The UI reads the
 * exposed flows and calls the public methods, and onCleared unbinds, stops and releases
 * everything.
 */
package com.taltato.glyph.composer.ui.viewmodels

import android.content.Context
import android.content.Intent
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.composer.coroutines.PlaySoundCoroutine
import app.composer.coroutines.RecordState
import app.composer.coroutines.StartRecordCoroutine
import app.composer.coroutines.UpdateGlyphDataCoroutine
import app.composer.coroutines.recordDiscard
import app.composer.coroutines.recordNavigation
import app.composer.coroutines.recordSave
import app.composer.coroutines.recordSaveClick
import app.composer.coroutines.selectPack
import app.recording.LoadPackListJob
import app.recording.LoadSoundPackJob
import app.recording.RecordPlayHelper
import app.recording.SoundPackRepository
import app.recording.SoundRecordRepository
import com.taltato.glyph.composer.service.RecordService
import glyph.PlayInfo
import glyph.SelectSoundItem
import glyph.SoundPackInfo
import glyph.composer.GlyphPlayer
import glyph.composer.SoundPoolHelper
import glyph.composer.RecordKey
import glyph.composer.RecordingFiles
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordViewModel(
    val soundPackRepository: SoundPackRepository,
    @JvmField val recordRepository: SoundRecordRepository,
    val recordPlayer: RecordPlayHelper,
    @JvmField val playGlyphsHelper: GlyphPlayer,
    @JvmField val soundPoolHelper: SoundPoolHelper
) : ViewModel() {
    /**
     * Work launched here runs strictly one at a time on one thread, so a key press can never
     * interleave with the recording start or a pack frame swap.
     */
    val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    init {
        // BIND_AUTO_CREATE starts the service if it is not running, and the matching unbind
        // happens in onCleared.
        recordRepository.context.bindService(
            Intent(recordRepository.context, RecordService::class.java),
            recordRepository.serviceConnection,
            Context.BIND_AUTO_CREATE
        )
        playGlyphsHelper.init()
        viewModelScope.launch {
            soundPackRepository.initPack()
        }
        viewModelScope.launch {
            // collectLatest cancels an unfinished pass when a newer state arrives, so a stale
            // compose and prepare is abandoned.
            recordRepository.recordStateFlow.collectLatest {
                withContext(dispatcher) {
                    // A non-zero state means recording is running
                    if (it != 0) {
                        recordingState.value = RecordState.RecordingState(true)
                        return@withContext
                    }
                    // Zero means not recording, so the recorded length is read here and narrowed
                    // to Int for the composer.
                    val position = recordRepository.getPosition()
                    recordRepository.glyphDataComposer.compose(position.toInt())
                    val playInfo = PlayInfo(
                        position,
                        recordRepository.glyphDataComposer.dotInfos,
                        recordRepository.glyphDataComposer.composedData
                    )
                    // Frames go to the glyph player before the state is published, so play state
                    // observers never see a PlayState without frames.
                    playGlyphsHelper.setFrameList("v1", playInfo.glyphData)
                    val path = RecordingFiles.create(recordPlayer.appContext).path
                    // Only the player prepare is moved to the main thread, and the PlayState below
                    // is set only after it returns.
                    withContext(Dispatchers.Main) {
                        recordPlayer.prepare(path)
                    }
                    recordingState.value = RecordState.PlayState(playInfo)
                }
            }
        }
    }

    /**
     * This reverses init: unbind the service, cancel the repository, and clear composed frames
     * before releasing the players, the sound pool and finally the dispatcher.
     */
    override fun onCleared() {
        recordRepository.context.unbindService(recordRepository.serviceConnection)
        recordRepository.cancel()
        recordRepository.glyphDataComposer.reset()
        recordRepository.glyphDataComposer.composedData.clear()
        recordPlayer.stop()
        recordPlayer.cancel()
        playGlyphsHelper.release()
        soundPoolHelper.soundIds.clear()
        soundPoolHelper.soundPool?.release()
        dispatcher.close()
    }

    var soundPackName: String? = null
    /**
     * The flow is cold, so each collector runs its own LoadSoundPackJob on the IO dispatcher.
     */
    val soundPackInfo = channelFlow<SoundPackInfo> { LoadSoundPackJob(soundPackRepository).load(this) }
        .flowOn(Dispatchers.IO)
        .onEach {
            // While the pack selector is open (StoppedState), the key frames are left untouched
            // and only the name is remembered.
            if (recordingState.value !is RecordState.StoppedState) {
                playGlyphsHelper.reset()
                playGlyphsHelper.keyPanelFrames.clear()
                playGlyphsHelper.keyPanelFrames.addAll(it.packData)
                // The glyph data update is queued on the single-thread dispatcher behind any
                // pending key presses.
                viewModelScope.launch(dispatcher, block = UpdateGlyphDataCoroutine(this@RecordViewModel, it.path, null) as suspend CoroutineScope.() -> Unit)
            }
            soundPackName = it.name
        }

    val soundPacks = channelFlow<List<List<SelectSoundItem>>> { LoadPackListJob(soundPackRepository).load(this) }
        .flowOn(Dispatchers.IO)

    @JvmField val recordingState = MutableStateFlow<RecordState>(RecordState.IdleState.INSTANCE)
    @JvmField val recordingStateExposed: StateFlow<RecordState> = recordingState

    val eventChannel = MutableSharedFlow<Any>()
    val eventFlow = eventChannel

    /**
     * The onEach side effects below run only while something collects these flows, which keeps the
     * glyph frames in step with player position and state.
     */
    val playPositionState = recordRepository.positionFlow.asSharedFlow()
    val playPosition = recordPlayer.positionChannel.asSharedFlow().onEach {
        playGlyphsHelper.updateFrame(it)
    }
    val playState = recordPlayer.playStateChannel.asSharedFlow().onEach {
        playGlyphsHelper.onStateChanged(it)
    }
    val recordingLevel = recordRepository.recordSizeFlow
    val glyphsState = playGlyphsHelper.frameFlow.asSharedFlow()

    fun stopRecording() {
        val state = recordingState.value
        if (state is RecordState.RecordingState && state.isStart) {
            // Recording that has run less than 800 is not stopped; for example, 500 only logs, and
            // the state stays RecordingState.
            if (recordRepository.getPosition() < 800L) {
                Log.e("GlyphComposer_SoundRecordRepository", "Recording time is less than 1 second")
            } else {
                try {
                    recordRepository.recordService?.stopRecording()
                } catch (e: RemoteException) {
                    Log.e("GlyphComposer_SoundRecordRepository", "stopRecord error:$e")
                }
            }
            // A started recording is never finished here directly, because the service's state
            // change drives the PlayState transition in init.
            return
        }
        // From any other state, this stops playback and returns to idle.
        recordPlayer.stop()
        recordingState.value = RecordState.IdleState.INSTANCE
    }

    /** Armed (consent given): the first key press starts the service's recording, once. */
    fun startRecording() {
        val state = recordingState.value
        // isStart is set synchronously before the launch, so a second key press sees true and
        // cannot start recording twice.
        if (state is RecordState.RecordingState && !state.isStart) {
            state.isStart = true
            viewModelScope.launch(dispatcher, block = StartRecordCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    /** Plays the key's sound and light; while recording also records the press (same thread as the start). */
    fun playSound(key: RecordKey) {
        viewModelScope.launch(dispatcher, block = PlaySoundCoroutine(this, key, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Opens the pack selector: every pack with a key to preview. */
    fun startSelectSoundPack() {
        // StoppedState is set before the selector opens, so pack emissions during selection skip
        // the frame swap above.
        recordingState.value = RecordState.StoppedState.INSTANCE
        viewModelScope.launch { app.composer.coroutines.startSelectSoundPack(this@RecordViewModel) }
    }

    fun selectSoundPack(item: SelectSoundItem) {
        viewModelScope.launch { selectPack(this@RecordViewModel, item) }
    }

    /**
     * These handlers launch on viewModelScope, which defaults to the main thread, not on the
     * single-thread dispatcher.
     */
    fun save() {
        viewModelScope.launch { recordSaveClick() }
    }

    fun stopAndSave(name: String) {
        viewModelScope.launch { recordSave(name) }
    }

    fun discard() {
        viewModelScope.launch { recordDiscard() }
    }

    fun onNavigationClicked(isStart: Boolean) {
        viewModelScope.launch { recordNavigation(isStart) }
    }
}
