package app.sound;

import glyph.DotInfo;

import java.util.List;

/**
 * Parses text such as "120-2": the part before the dash as a long and the part after it as an int.
 */
public final class DotInfoParser extends w7.i_2 implements v7.l_2 {
    public static final DotInfoParser INSTANCE = new DotInfoParser();

    public DotInfoParser() {
        super(1);
    }

    @Override
    public final Object c(Object obj) {
        String text = (String) obj;
        w7.h_2.e(text, "it");
        List parts = d8.j_2.d0(text, new String[]{"-"});
        // Text with no dash is rejected. Non-numeric parts throw NumberFormatException.
        if (parts.size() <= 1) {
            throw new IllegalArgumentException("dotInfo is Illegal");
        }
        long longValue = Long.parseLong(d8.j_2.i0((String) parts.get(0)).toString());
        int intValue = Integer.parseInt(d8.j_2.i0((String) parts.get(1)).toString());
        return new DotInfo(intValue, longValue);
    }
}
