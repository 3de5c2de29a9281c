/*
 * Runs the recording coroutine's body: it opens an OggOpusWriter on the service's temporary record
 * file and, while the service's recording flag stays set, reads chunks from the service's
 * AudioRecord and pushes them through that writer's codec and muxer. The encode steps are done
 * inline under the writer's lock, the same lock that OggOpusWriter.write takes, so the two never
 * touch the codec at once. The loop reads the service's recording, audioRecord and encoder fields
 * on every pass. Encoding errors are logged and the loop carries on.
 */
package app.recording;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.util.Log;

import com.taltato.glyph.composer.service.RecordService;

import kotlinx.coroutines.CoroutineScope;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import kotlin.ResultKt;

import kotlin.Result;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(
        c = "com.taltato.glyph.composer.service.RecordService$startRecording$1",
        f = "RecordService.kt",
        l = {},
        m = "invokeSuspend"
)
public final class RecordingEncodeLoop extends SuspendLambda implements Function2<Object, Object, Object> {

    // Service whose fields supply the output path, the audio source, the stop flag and the writer
    // slot.
    public final RecordService service;

    public RecordingEncodeLoop(RecordService recordService, Continuation<? super RecordingEncodeLoop> continuation) {
        super(2, (Continuation) continuation);
        this.service = recordService;
    }

    // Builds a fresh instance bound to the same service; the value argument is not used.
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RecordingEncodeLoop(this.service, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each invocation runs the body of a new instance made by create, starting it with Unit.
        return ((RecordingEncodeLoop) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeValue) {
        // Rethrows if the coroutine is resumed with a failure, before any recording starts.
        ResultKt.throwOnFailure(resumeValue);
        RecordService recordService = this.service;
        String path = recordService.tempRecordFile.getValue().getPath();
        Intrinsics.checkNotNullExpressionValue(path, "tempRecordFile.path");
        // Constructing the writer already starts its encoder; it is stored on the service and read
        // back from there on each pass.
        recordService.encoder = new OggOpusWriter(path);
        // A null AudioRecord, a failed read or a stopped writer never ends this loop; only
        // clearing the recording flag does.
        while (recordService.recording) {
            byte[] buffer = new byte[1024];
            AudioRecord audioRecord = recordService.audioRecord;
            if (audioRecord != null) {
                Integer readCount = audioRecord.read(buffer, 0, 1024);
                // A zero or negative count (an error code) becomes null, so that chunk is not
                // encoded.
                if (readCount.intValue() <= 0) {
                    readCount = null;
                }
                if (readCount != null) {
                    OggOpusWriter oggOpusWriter = recordService.encoder;
                    if (oggOpusWriter != null) {
                        // Holding the writer's lock keeps write() from interleaving its dequeue
                        // and release calls with these.
                        synchronized (oggOpusWriter) {
                            Object result;
                            try {
                                if (!oggOpusWriter.running) {
                                    // Leaves the lock and starts the next outer pass, so reading
                                    // goes on while a stopped writer drops every chunk.
                                    continue;
                                }
                                // Feed the recorded chunk to the encoder.
                                int inputIndex = oggOpusWriter.codec.dequeueInputBuffer(-1L);
                                // The -1 timeout waits until an input buffer frees up.
                                if (inputIndex >= 0) {
                                    ByteBuffer inputBuffer = oggOpusWriter.codec.getInputBuffer(inputIndex);
                                    if (inputBuffer != null) {
                                        ((Buffer) inputBuffer).clear();
                                        inputBuffer.put(buffer);
                                        ((Buffer) inputBuffer).limit(1024);
                                        // The whole 1024-byte buffer is queued with presentation
                                        // time 0 and no flags.
                                        oggOpusWriter.codec.queueInputBuffer(inputIndex, 0, 1024, 0L, 0);
                                    }
                                }
                                // Drain every encoded frame that is ready into the muxer.
                                int outputIndex = oggOpusWriter.codec.dequeueOutputBuffer(oggOpusWriter.bufferInfo, 0L);
                                // With a zero timeout the drain never waits; any negative status,
                                // including a format change, ends it, so adding the track and
                                // starting the muxer happen only in write().
                                while (outputIndex >= 0 && oggOpusWriter.running) {
                                    ByteBuffer outputBuffer = oggOpusWriter.codec.getOutputBuffer(outputIndex);
                                    if (outputBuffer != null) {
                                        ((Buffer) outputBuffer).position(oggOpusWriter.bufferInfo.offset);
                                        MediaCodec.BufferInfo info = oggOpusWriter.bufferInfo;
                                        ((Buffer) outputBuffer).limit(info.offset + info.size);
                                        oggOpusWriter.muxer.writeSampleData(oggOpusWriter.trackIndex, outputBuffer, oggOpusWriter.bufferInfo);
                                        // The buffer is handed back to the codec only after the
                                        // muxer has copied the encoded bytes out of it.
                                        oggOpusWriter.codec.releaseOutputBuffer(outputIndex, false);
                                        outputIndex = oggOpusWriter.codec.dequeueOutputBuffer(oggOpusWriter.bufferInfo, 0L);
                                    }
                                }
                                result = Unit.INSTANCE;
                            } catch (Throwable th) {
                                result = ResultKt.createFailure(th);
                            }
                            // Only a caught throwable yields a failure here; a normal pass leaves
                            // Unit and logs nothing.
                            Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
                            if (error != null) {
                                String message = "offerEncoder error:" + error;
                                Intrinsics.checkNotNullParameter(message, "message");
                                Log.e("GlyphComposer_OggEncode", message);
                            }
                        }
                    }
                }
            }
        }
        // Reached once recording is cleared; the writer is neither stopped nor released here.
        return Unit.INSTANCE;
    }
}
