package d8;

import v7.l_2;

public final class i_2 extends w7.i_2 implements l_2 {
    public final CharSequence f;

    public i_2(CharSequence charSequence) {
        super(1);
        f = charSequence;
    }

    @Override
    public final Object c(Object value) {
        // Throws ClassCastException unless the argument is an a8.c.
        a8.c range = (a8.c) value;
        w7.h_2.e(range, "it");
        return j_2.f0(f, range);
    }
}
