/*
 * Returns true for any string whose length is above zero, so a string of spaces passes; INSTANCE
 * is the shared one-argument function.
 */
package app.sound;

public final class NonEmptyStringFilter2 extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public static final NonEmptyStringFilter2 INSTANCE = new NonEmptyStringFilter2();

    public NonEmptyStringFilter2() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String text = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "it");
        return Boolean.valueOf(text.length() > 0);
    }
}
