package app.sound;

/**
 * Same test as NonEmptyStringPredicate: true only for a non-empty string.
 */
public final class NonEmptyStringFilter2 extends w7.i_2 implements v7.l_2 {
    public static final NonEmptyStringFilter2 INSTANCE = new NonEmptyStringFilter2();

    public NonEmptyStringFilter2() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        String text = (String) obj;
        w7.h_2.e(text, "it");
        return Boolean.valueOf(text.length() > 0);
    }
}
