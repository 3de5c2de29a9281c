package app.sound;

/**
 * One-argument function that returns true only for strings with at least one character.
 */
public final class NonEmptyStringPredicate extends w7.i_2 implements v7.l_2 {
    public static final NonEmptyStringPredicate INSTANCE = new NonEmptyStringPredicate();

    public NonEmptyStringPredicate() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        String text = (String) obj;
        w7.h_2.e(text, "it");
        return Boolean.valueOf(text.length() > 0);
    }
}
