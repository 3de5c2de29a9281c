/*
 * Value factory for computeIfAbsent: checks that the ClassLoader key is not null, then returns a
 * new empty HashMap for that key.
 */
package app.glyph;

import java.util.HashMap;
import java.util.function.Function;

import kotlin.jvm.internal.Intrinsics;

public final class CacheMapFactory implements Function {
    @Override
    public final Object apply(Object o) {
        Intrinsics.checkNotNullParameter((ClassLoader)o, "it");
        return new HashMap();
    }
}
