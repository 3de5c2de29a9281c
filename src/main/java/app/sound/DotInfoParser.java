/*
 * Parses one text entry of the form number-number into a DotInfo; the shared INSTANCE serves as a
 * one-argument function.
 */
package app.sound;

import glyph.DotInfo;

import java.util.List;

public final class DotInfoParser extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public static final DotInfoParser INSTANCE = new DotInfoParser();

    public DotInfoParser() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String text = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "it");
        List parts = kotlin.text.StringsKt.split(text, new String[]{"-"}, false, 0);
        // Text with no dash gives fewer than two parts and is rejected.
        if (parts.size() <= 1) {
            throw new IllegalArgumentException("dotInfo is Illegal");
        }
        // Text such as " 1500 - 3" gives DotInfo(3, 1500L): the trimmed first part becomes the
        // long passed second, the trimmed second part the int passed first, and any parts past the
        // second are ignored.
        long longValue = Long.parseLong(kotlin.text.StringsKt.trim((CharSequence) (String) parts.get(0)).toString());
        int intValue = Integer.parseInt(kotlin.text.StringsKt.trim((CharSequence) (String) parts.get(1)).toString());
        return new DotInfo(intValue, longValue);
    }
}
