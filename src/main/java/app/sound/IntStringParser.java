/*
 * Parses trimmed text as an int, so " 42 " gives 42; text that is empty or not a whole number
 * throws NumberFormatException.
 */
package app.sound;

public final class IntStringParser extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public static final IntStringParser INSTANCE = new IntStringParser();

    public IntStringParser() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String text = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "it");
        return Integer.valueOf(Integer.parseInt(kotlin.text.StringsKt.trim((CharSequence) text).toString()));
    }
}
