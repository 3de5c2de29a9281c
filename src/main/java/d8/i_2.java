package d8;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class i_2 extends Lambda<Object> implements Function1<Object, Object> {
    public final CharSequence f;

    public i_2(CharSequence charSequence) {
        super(1);
        f = charSequence;
    }

    @Override
    public final Object invoke(Object value) {
        // Throws ClassCastException unless the argument is an a8.c.
        IntRange range = (IntRange) value;
        Intrinsics.checkNotNullParameter(range, "it");
        return StringsKt.substring(f, range);
    }
}
