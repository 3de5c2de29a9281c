/*
 * Returns true for any string whose length is above zero, so whitespace alone passes the test;
 * INSTANCE is the shared one-argument function.
 */
package app.sound;

public final class NonEmptyStringPredicate extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
    public static final NonEmptyStringPredicate INSTANCE = new NonEmptyStringPredicate();

    public NonEmptyStringPredicate() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String text = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "it");
        return Boolean.valueOf(text.length() > 0);
    }
}
