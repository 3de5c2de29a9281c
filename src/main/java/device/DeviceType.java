package device;

import glyph.composer.ComposerUtils;

/** The device kind by its glyph lights, following the one rule of ComposerUtils. */
public final class DeviceType {
    private DeviceType() {
    }

    /** The 5-column device has five glyphs. */
    public static boolean hasFiveGlyphs() {
        return ComposerUtils.is5ColsDevice();
    }

    /** The 33-column device has eleven glyphs. */
    public static boolean hasElevenGlyphs() {
        return ComposerUtils.is33ColsDevice();
    }
}
