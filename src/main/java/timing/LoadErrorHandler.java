package timing;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;

/**
 * Keeps timed cue groups and answers which cues show at a position and when they change next or
 * last changed (media3 keeps its own such resolver package-private).
 */
public interface LoadErrorHandler {
    boolean add(CuesWithTiming cues, long positionUs);

    ImmutableList<Cue> getItemsAt(long positionUs);

    void discardBefore(long positionUs);

    long getPreviousChangeTimeUs(long positionUs);

    long getNextChangeTimeUs(long positionUs);

    void clear();
}
