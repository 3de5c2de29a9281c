package util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops the invisible bidirectional control characters (marks, embeddings, overrides and isolates)
 * from typed or pasted text, so a name cannot hide them.
 */
public final class RemoveRtlControlCharsInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isControl(c)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.append(c);
            }
        }
        // null keeps the source as it is
        return kept;
    }

    private static boolean isControl(char c) {
        return c == '\u200E' || c == '\u200F' || c == '\u061C' || (c >= '\u202A' && c <= '\u202E')
                || (c >= '\u2066' && c <= '\u2069');
    }
}
