package app.sound;

/**
 * Parses a string to an Integer. Non-numeric text throws NumberFormatException.
 */
public final class IntStringParser extends w7.i_2 implements v7.l_2 {
    public static final IntStringParser INSTANCE = new IntStringParser();

    public IntStringParser() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        String text = (String) obj;
        w7.h_2.e(text, "it");
        return Integer.valueOf(Integer.parseInt(d8.j_2.i0(text).toString()));
    }
}
