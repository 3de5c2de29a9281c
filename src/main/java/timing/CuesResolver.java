package timing;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CuesWithTiming;

import com.google.common.collect.ImmutableList;

/**
 * Keeps timed cue groups and answers which cues show at a position and when they change next or
 * last changed, as media3's CuesResolver does, which media3 keeps package-private.
 */
public interface CuesResolver {
    boolean addCues(CuesWithTiming cues, long positionUs);

    ImmutableList<Cue> getCuesAtTimeUs(long positionUs);

    void discardCuesBeforeTimeUs(long positionUs);

    long getPreviousCueChangeTimeUs(long positionUs);

    long getNextCueChangeTimeUs(long positionUs);

    void clear();
}
