/*
 * Depending on which constructor built it, this object does one of four jobs: it groups several
 * SequenceableLoader children behind one loader, keeps an ordered list of timed cue chunks and
 * answers subtitle time queries, holds a byte buffer filled from a file channel, or holds a deque,
 * main-thread Handler or WorkDatabase. The loader methods take the minimum position over the
 * children, skipping any child that reports Long.MIN_VALUE. continueLoading repeats passes over
 * the children until a pass makes no progress. The cue methods depend on the list staying sorted
 * by start time, and addCues keeps that order on every insert. indexAfter is the shared search
 * used by lookup and discard.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.WorkDatabase;

import kotlin.jvm.internal.Intrinsics;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayDeque;
import java.util.ArrayList;

import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;
import com.google.common.collect.ImmutableList;
import androidx.media3.common.text.Cue;
import androidx.media3.exoplayer.LoadingInfo;
import androidx.media3.exoplayer.source.SequenceableLoader;
import timing.CuesResolver;
import androidx.media3.extractor.text.CuesWithTiming;
import boxes.Header;
import boxes.BoxBody;

/**
 * compositeObj's real type depends on which constructor built it. Loading methods cast it to
 * SequenceableLoader[], chunk methods to ArrayList of CuesWithTiming, and getBuffer to ByteBuffer, so calling
 * a method that does not match the construction throws ClassCastException.
 */
public final class CompositeLoader implements SequenceableLoader, CuesResolver, BoxBody {
    public Object compositeObj;

    // 2 backs the object with a chunk list, 4 with a main-thread Handler, anything else with a deque
    public CompositeLoader(int type) {
        if (type != 2) {
            if (type != 4) {
                compositeObj = new ArrayDeque<>();
                return;
            }
            // createAsync binds the Handler to the main looper whatever thread constructs this,
            // and its messages are asynchronous, so synchronization barriers on that looper do not
            // hold them back.
            compositeObj = Handler.createAsync(Looper.getMainLooper());
            return;
        }
        compositeObj = new ArrayList<>();
    }

    /**
     * The caller's array itself is stored. An empty array makes isLoading false, both position
     * queries Long.MIN_VALUE, and continueLoading return false at once.
     */
    public CompositeLoader(SequenceableLoader[] sourceLoaders) { compositeObj = sourceLoaders; }


    @Override
    public final boolean isLoading() {
        // Returns at the first child that is loading, so the children after it are not asked.
        for(SequenceableLoader loader : (SequenceableLoader[]) compositeObj) {
            if (loader.isLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final long getNextLoadPositionUs() {
        long nextLoadPositionUs = Long.MAX_VALUE;

        SequenceableLoader[ ] loaders = (SequenceableLoader[]) compositeObj;

        for(SequenceableLoader loader: loaders) {
            long loaderNextLoadPositionUs = loader.getNextLoadPositionUs();
            // Long.MIN_VALUE marks a child with nothing left to load, and it is left out of the
            // minimum.
            if (loaderNextLoadPositionUs != Long.MIN_VALUE) {
                nextLoadPositionUs = Math.min(nextLoadPositionUs, loaderNextLoadPositionUs);
            }
        }

        // If every child was skipped, the Long.MAX_VALUE seed survives and is mapped back to
        // Long.MIN_VALUE. Example: children at 5000, MIN_VALUE and 3000 give 3000.
        return nextLoadPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : nextLoadPositionUs;
    }

    @Override
    public final boolean continueLoading(final LoadingInfo loadingInfo) {
        boolean continueLoadingRequested = false;

        boolean madeProgressThisIteration;

        // Keep asking loaders to load until a full pass makes no progress
        do {
            // Recomputed on every pass because a child that loaded may now report a later
            // position.
            long nextLoadPositionUs = getNextLoadPositionUs();

            // Once every child is finished there is nothing left to drive, so earlier progress is
            // reported as it stands.
            if ((nextLoadPositionUs != Long.MIN_VALUE)) {

                madeProgressThisIteration = false;

                SequenceableLoader[] loaders = (SequenceableLoader[]) compositeObj;

                for (SequenceableLoader loader : loaders) {

                    long loaderNextLoadPositionUs = loader.getNextLoadPositionUs();

                    boolean isLoaderReadyToLoad = false;

                    // Example: with playback at 10000 and children at 4000 and 8000, the minimum
                    // is 4000. The 4000 child loads as the earliest, and the 8000 child also loads
                    // because it is not ahead of playback.
                    if (loaderNextLoadPositionUs != Long.MIN_VALUE && loaderNextLoadPositionUs <= loadingInfo.playbackPositionUs) {
                        isLoaderReadyToLoad = true;
                    }

                    // Only loaders at the earliest position, or already behind the playback position, load
                    if (loaderNextLoadPositionUs == nextLoadPositionUs || isLoaderReadyToLoad) {
                        // The |= operator, unlike ||, still calls every eligible child in the pass
                        // after one has reported progress.
                        madeProgressThisIteration |= loader.continueLoading(loadingInfo);
                    }
                }

                // Progress is accumulated so that true is returned when any pass progressed, even
                // though the last pass, which ends the loop, made none.
                continueLoadingRequested = continueLoadingRequested | madeProgressThisIteration;
            } else {
                return continueLoadingRequested;
            }

        } while (madeProgressThisIteration);

        return continueLoadingRequested;
    }

    @Override
    public final long getBufferedPositionUs() {
        // Uses the same rule as getNextLoadPositionUs, so the group reports its least-buffered
        // unfinished child.
        long bufferedPositionUs = Long.MAX_VALUE;

        SequenceableLoader[ ] loaders = (SequenceableLoader[]) compositeObj;

        for (SequenceableLoader loader: loaders) {
            long loaderBufferedPositionUs = loader.getBufferedPositionUs();
            if (loaderBufferedPositionUs != Long.MIN_VALUE) {
                bufferedPositionUs = Math.min(bufferedPositionUs, loaderBufferedPositionUs);
            }
        }

        // When all children report Long.MIN_VALUE, the group reports Long.MIN_VALUE too.
        return bufferedPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : bufferedPositionUs;
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        // Each child gets the same position, and there is no result to combine.
        for (SequenceableLoader loader : (SequenceableLoader[]) compositeObj) {
            loader.reevaluateBuffer(positionUs);
        }
    }

    @Override
    public final long getNextCueChangeTimeUs(long positionUs) {

        // Here Long.MIN_VALUE means no later change is known. getPreviousCueChangeTimeUs signals
        // the same kind of case with C.TIME_UNSET.
        if (((ArrayList) compositeObj).isEmpty()) {
            return Long.MIN_VALUE;
        }

        // Before the first chunk, the next change is when that chunk starts.
        if (positionUs < ((CuesWithTiming) ((ArrayList) compositeObj).get(0)).startTimeUs) {
            return ((CuesWithTiming) ((ArrayList) compositeObj).get(0)).startTimeUs;
        }

        // Finds the first chunk that starts after positionUs. The answer is either the previous
        // chunk's end, when it falls strictly between positionUs and this start, or else this
        // start.
        for (int i = 1; i < ((ArrayList) compositeObj).size(); i++) {

            final CuesWithTiming chunk = ((CuesWithTiming) ((ArrayList) compositeObj).get(i));

            if (positionUs < chunk.startTimeUs) {

                CuesWithTiming prevChunk = ((CuesWithTiming) ((ArrayList) compositeObj).get(i - 1));
                // Example: the previous chunk runs 1000–3000 and the next starts at 5000. At
                // position 2000 the end 3000 is returned. At 3500 that end has passed, so 5000 is
                // returned.
                long nextChangeTimeUs = prevChunk.endTimeUs;

                // -9223372036854775807L marks an unset time
                if(nextChangeTimeUs == C.TIME_UNSET || (nextChangeTimeUs <= positionUs || nextChangeTimeUs >= chunk.startTimeUs)) {
                    nextChangeTimeUs = chunk.startTimeUs;

                }

                return nextChangeTimeUs;
            }
        }

        // Past every start, the only change left is the last chunk's end, if it is set and still
        // ahead.
        CuesWithTiming lastChunk = (CuesWithTiming) Iterables.getLast((ArrayList) compositeObj);
        long lastEndTimeUs = lastChunk.endTimeUs;

        if (lastEndTimeUs != C.TIME_UNSET && positionUs < lastEndTimeUs) {
            return lastEndTimeUs;
        } else {
            return Long.MIN_VALUE;
        }
    }

    @Override
    public final boolean addCues(CuesWithTiming newChunk, long positionUs) {
        int index;
        // Only the start must be known. An unset end means the chunk stays shown until a later
        // chunk starts.
        Assertions.checkArgument(newChunk.startTimeUs != C.TIME_UNSET);
        // Begins with whether the new chunk alone covers positionUs, and the scan below can clear
        // this.
        boolean cuesAreShownAtCurrentTime = newChunk.startTimeUs <= positionUs && (newChunk.endTimeUs == C.TIME_UNSET || positionUs < newChunk.endTimeUs);
        // Scanning from the end makes a chunk that arrives in start order a plain append after one
        // comparison.
        index = ((ArrayList) compositeObj).size() - 1;

        // Insert keeping the list ordered by start time
        while(true) {
            if (index < 0) {
                ((ArrayList) compositeObj).add(0, newChunk);
                break;
            }

            // Because >= is used, a chunk whose start equals an existing one goes after it, so the
            // newest of equal starts sorts last.
            if (newChunk.startTimeUs >= ((CuesWithTiming) ((ArrayList) compositeObj).get(index)).startTimeUs) {
                ((ArrayList) compositeObj).add(index + 1, newChunk);
                break;
            }

            // A chunk that sorts after the new one and has already started at positionUs is the
            // one getCuesAtTimeUs picks. Example: existing chunk starts at 2000, the new one spans
            // 1000–5000, position 3000: the result becomes false.
            if (((CuesWithTiming) ((ArrayList) compositeObj).get(index)).startTimeUs <= positionUs) {
                cuesAreShownAtCurrentTime = false;
            }

            --index;
        }

        // True only when the new chunk is the one shown at positionUs after the insert.
        return cuesAreShownAtCurrentTime;
    }

    @Override
    public final long getPreviousCueChangeTimeUs(long positionUs) {

        // Returns C.TIME_UNSET when there are no chunks or positionUs is before every start.
        if (((ArrayList) compositeObj).isEmpty() || positionUs < ((CuesWithTiming) ((ArrayList) compositeObj).get(0)).startTimeUs) {
            return C.TIME_UNSET;
        }

        for (int i = 1; i < ((ArrayList) compositeObj).size(); i++) {
            final long chunkTimeUs = ((CuesWithTiming) ((ArrayList) compositeObj).get(i)).startTimeUs;

            // A position exactly on a chunk's start returns that start.
            if (positionUs == chunkTimeUs) {
                return chunkTimeUs;
            }

            if (positionUs < chunkTimeUs) {

                CuesWithTiming prevChunk = ((CuesWithTiming) ((ArrayList) compositeObj).get(i - 1));
                long changeTimeUs = prevChunk.endTimeUs;

                // The previous chunk's end counts only when it is set and not after positionUs;
                // otherwise its start is the change. Example: chunk 1000–3000 with the next chunk
                // at 5000 gives 3000 at position 4000 and 1000 at position 2000.
                if (changeTimeUs == C.TIME_UNSET || changeTimeUs > positionUs) {
                    changeTimeUs = prevChunk.startTimeUs;
                }

                return changeTimeUs;
            }
        }

        CuesWithTiming lastChunk = (CuesWithTiming) Iterables.getLast((ArrayList) compositeObj);
        long lastChangeTimeUs = lastChunk.endTimeUs;

        // The same end-or-start rule is applied to the last chunk when positionUs is past every
        // start.
        if (lastChangeTimeUs == C.TIME_UNSET || positionUs < lastChangeTimeUs) {
            lastChangeTimeUs = lastChunk.startTimeUs;
        }

        return lastChangeTimeUs;
    }

    @Override
    public final ImmutableList<Cue> getCuesAtTimeUs(long positionUs) {
        // The chunk just before the returned index is the last one starting at or before
        // positionUs. An index of 0 means every chunk starts later.
        final int index = indexAfter(positionUs);

        if (index == 0) {
            return ImmutableList.of();
        } else {
            final CuesWithTiming candidate = ((ArrayList<CuesWithTiming>) compositeObj).get(index - 1);
            long endTimeUs = candidate.endTimeUs;
            // The end is exclusive, so at exactly endTimeUs the chunk no longer shows.
            if (endTimeUs != C.TIME_UNSET && positionUs >= endTimeUs) {
                return ImmutableList.of();
            }
            // Returns the chunk's own cue list.
            return candidate.cues;
        }
    }

    @Override
    public final void discardCuesBeforeTimeUs(long positionUs) {
        // Removes every chunk whose start is at or before positionUs, as one range through
        // subList.
        int index = indexAfter(positionUs);
        if (index > 0) {
            ((ArrayList) compositeObj).subList(0, index).clear();
        }
    }

    @Override
    public final void clear() {
        ((ArrayList) compositeObj).clear();
    }

    // Index of the first chunk starting after positionUs, or the list size if there is none
    public final int indexAfter(long positionUs) {
        // A linear scan that relies on start order. Equal starts are passed over. Example: starts
        // 1000, 2000, 2000 at position 2000 give 3.
        int index = 0;
        while(true) {
            if (index < ((ArrayList) compositeObj).size()) {
                if (positionUs < ((CuesWithTiming) ((ArrayList) compositeObj).get(index)).startTimeUs) {
                    break;
                }
                ++index;
                continue;
            }

            // Reached only after every chunk has been passed, when index already equals the size.
            index =  ((ArrayList) compositeObj).size();
            break;
        }
        return index;
    }


    /**
     * Reads from the channel's current position into a buffer of header.size bytes. After flip, the
     * limit equals the bytes actually read by that single read call.
     */
    public CompositeLoader(Header header, FileChannel channel) throws IOException {
        // The buffer size comes straight from header.size. A negative size makes
        // ByteBuffer.allocate throw IllegalArgumentException.
        compositeObj = ByteBuffer.allocate(header.size);
        channel.read((ByteBuffer) compositeObj);
        ((Buffer) (ByteBuffer) compositeObj).flip();
    }

    @Override
    public final ByteBuffer getBuffer() {

        // Every caller gets the same buffer, so reading from it moves the position that later
        // callers see.
        return ((ByteBuffer)  compositeObj);
    }


    public CompositeLoader(WorkDatabase workDatabase) {
        // A null database is rejected here, before anything is stored.
        Intrinsics.checkNotNullParameter(workDatabase, "workDatabase");
        compositeObj = workDatabase;
    }

}
