package glyph.composer;

/**
 * The five keys of the record panel, in panel order: the ordinal is the key index of the sound
 * pool, the pack's glyph data and the .dot files. fileName names the key's sound and, with ".csv",
 * its light frames inside a pack folder.
 */
public enum RecordKey {
    A("a"),
    B("b"),
    C("c"),
    D("d"),
    E("e");

    public final String fileName;

    RecordKey(String fileName) {
        this.fileName = fileName;
    }
}
