/*
 * Cuts substrings out of one fixed CharSequence as a one-argument Kotlin function; each call takes
 * an IntRange inclusive at both ends, so 1..3 on "abcde" yields "bcd".
 */
package text;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class RangeSubstring extends Lambda<Object> implements Function1<Object, Object> {
    public final CharSequence input;

    public RangeSubstring(CharSequence charSequence) {
        super(1);
        input = charSequence;
    }

    @Override
    public final Object invoke(Object value) {
        // Throws ClassCastException unless the argument is an IntRange.
        IntRange range = (IntRange) value;
        Intrinsics.checkNotNullParameter(range, "it");
        return StringsKt.substring(input, range);
    }
}
