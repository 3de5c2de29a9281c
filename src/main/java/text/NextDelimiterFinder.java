/*
 * Finds the earliest occurrence, at or after a start index, of any string from a fixed list in a
 * CharSequence, and returns a Kotlin Pair of (index, matched length), or null if nothing matches.
 * It is a two-argument Kotlin function object whose invoke takes the text and a boxed start index.
 * A single case-sensitive string is handed to StringsKt.indexOf. Otherwise, each position from the
 * clamped start up to the text length is tried against the list in order, and the first string
 * that matches there wins.
 */
package text;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * Holds the candidate strings and the ignore-case flag that invoke uses.
 */
public final class NextDelimiterFinder extends Lambda<Object> implements Function2<Object, Object, Object> {
    public final List<String> delimiters;
    public final boolean ignoreCase;

    public NextDelimiterFinder(List<String> list, boolean flag) {
        // Passing 2 declares the function's arity to Kotlin's Lambda base class.
        super(2);
        delimiters = list;
        ignoreCase = flag;
    }

    // Finds the first of the strings at or after the start index; yields (index, matched length).
    @Override
    public final Object invoke(Object receiver, Object index) {
        CharSequence charSequence = (CharSequence) receiver;
        int startIndex = ((Number) index).intValue();
        // The cast above lets null through, so a null receiver fails here with Kotlin's
        // null-parameter exception.
        Intrinsics.checkNotNullParameter(charSequence, "$this$$receiver");
        Pair result = null;
        Pair match;
        search:
        {
            // A single case-sensitive string goes to StringsKt.indexOf with the start index passed as
            // given, without clamping.
            if (!ignoreCase && delimiters.size() == 1) {
                int size = delimiters.size();
                if (size == 0) {
                    throw new NoSuchElementException("List is empty.");
                }
                if (size != 1) {
                    throw new IllegalArgumentException("List has more than one element.");
                }
                String string = delimiters.get(0);
                // indexOf returns -1 when the string is absent, which becomes no match.
                int found = StringsKt.indexOf(charSequence, string, startIndex, false);
                if (found >= 0) {
                    match = new Pair<>(found, string);
                } else {
                    match = null;
                }
            } else {
                // A negative start is clamped, so -3 scans from index 0.
                if (startIndex < 0) {
                    startIndex = 0;
                }
                // The range includes the text length itself, where only an empty string can match.
                // A start past the length makes the range empty and gives no match.
                IntProgression range = new IntRange(startIndex, charSequence.length());
                // String receivers compare as Strings and other CharSequences as CharSequences.
                // The scan is otherwise identical.
                if (charSequence instanceof String) {
                    int last = range.getLast();
                    int step = range.getStep();
                    if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                        while (true) {
                            // At each position the strings are tried in list order, so an earlier
                            // entry wins over a longer later one. For example, the list ["a",
                            // "ab"] on "xab" from 0 fails at 0, matches "a" at 1, and yields (1,
                            // 1).
                            Iterator<String> iterator = delimiters.iterator();
                            Object next;
                            String candidate;
                            String text;
                            do {
                                if (!iterator.hasNext()) {
                                    next = null;
                                    break;
                                }
                                next = iterator.next();
                                candidate = (String) next;
                                text = (String) charSequence;
                            } while (!StringsKt.regionMatches(candidate, 0, text, startIndex, candidate.length(), ignoreCase));
                            // At this point next holds the string that matched at startIndex, or
                            // null if none did.
                            String matched = (String) next;
                            if (matched != null) {
                                match = new Pair<>(startIndex, matched);
                                break search;
                            }
                            // Checking for last before adding the step keeps the index from moving
                            // past the end of the range.
                            if (startIndex == last) {
                                break;
                            }
                            startIndex += step;
                        }
                        match = null;
                    } else {
                        match = null;
                    }
                } else {
                    int last = range.getLast();
                    int step = range.getStep();
                    if (step > 0 && startIndex <= last || step < 0 && last <= startIndex) {
                        while (true) {
                            Iterator<String> iterator = delimiters.iterator();
                            Object next;
                            String candidate;
                            do {
                                if (!iterator.hasNext()) {
                                    next = null;
                                    break;
                                }
                                next = iterator.next();
                                candidate = (String) next;
                            } while (!StringsKt.regionMatches(candidate, 0, charSequence, startIndex, candidate.length(), ignoreCase));
                            String matched = (String) next;
                            if (matched != null) {
                                match = new Pair<>(startIndex, matched);
                                break search;
                            }
                            if (startIndex == last) {
                                break;
                            }
                            startIndex += step;
                        }
                        match = null;
                    } else {
                        match = null;
                    }
                }
            }
        }
        if (match != null) {
            Object first = match.getFirst();
            // Only the matched string's length is returned, not the string itself. Matching "ab"
            // at index 4 yields (4, 2).
            Integer length = ((String) match.getSecond()).length();
            result = new Pair<>(first, length);
        }
        return result;
    }
}
