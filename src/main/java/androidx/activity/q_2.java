package androidx.activity;

import android.util.Base64;
import android.view.View;

import androidx.viewbinding.ViewBindings;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Static helpers of the app that the shrinker gathered under this name: the tag codec (zlib, then
 * Base64 without padding), a non-negative check, and the view bindings' child lookup.
 */
public final class q_2 {
    private q_2() {
    }

    /** Deflates bytes with zlib and returns them as Base64 text without padding. */
    public static String Z(byte[] bytes) {
        Deflater deflater = new Deflater();
        deflater.setInput(bytes);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** Reverses Z: Base64 text (padded or not) inflated back to UTF-8 text. */
    public static String X(String text) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(Base64.decode(text, Base64.DEFAULT));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("truncated data");
                }
                out.write(buffer, 0, n);
            }
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Throws IllegalArgumentException when x is negative; returns x. */
    public static long l(String role, long x) {
        if (x < 0) {
            throw new IllegalArgumentException(role + " (" + x + ") must be >= 0");
        }
        return x;
    }

    /** The view bindings' lookup of a required child view by id (null when it is missing). */
    public static <T extends View> T u(View root, int id) {
        return ViewBindings.findChildViewById(root, id);
    }
}
