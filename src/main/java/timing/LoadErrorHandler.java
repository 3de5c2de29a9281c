package timing;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;

/**
 * Keeps timed cue groups and answers which cues show at a position and when they change next or
 * last changed, under the names of media3's CuesResolver, which media3 keeps package-private.
 */
public interface LoadErrorHandler {
    boolean addCues(CuesWithTiming cues, long positionUs);

    ImmutableList<Cue> getCuesAtTimeUs(long positionUs);

    void discardCuesBeforeTimeUs(long positionUs);

    long getPreviousCueChangeTimeUs(long positionUs);

    long getNextCueChangeTimeUs(long positionUs);

    void clear();
}
