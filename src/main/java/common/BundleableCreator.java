package common;

/**
 * The reader that Cue keeps next to its writer; the number tells which kind it reads back (17 is
 * Cue). Nothing reads cues back here, so it only keeps that number.
 */
public final class BundleableCreator {
    public final int kind;

    public BundleableCreator(int kind) {
        this.kind = kind;
    }
}
