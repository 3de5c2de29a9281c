/*
 * A Parcelable record for a glyph file: an id, an optional album, a title, a date, a uri, a
 * duration and a version, plus two selection flags that can change. writeToParcel writes the
 * fields in a fixed order, and CREATOR reads them back in that same order through the
 * nine-argument constructor. equals and hashCode cover every field, including the mutable title
 * and flags, so changing any of these changes both results.
 */
package glyph;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;


import kotlin.jvm.internal.Intrinsics;

public final class GlyphFile implements Parcelable {
    public final long id;
    public final String album;
    /**
     * This field is not final, so a title can be renamed in place; it still takes part in equals
     * and hashCode.
     */
    public String title;
    public final long date;
    public final Uri uri;
    public final long duration;
    public final String version;
    public boolean isSelect;
    public boolean isSelectMode;
    public static final Creator<GlyphFile> CREATOR;

    /**
     * A convenience constructor that always starts with both selection flags false; the defaults
     * bit mask decides whether the version argument is kept.
     */
    public GlyphFile(final long id, final String album, final String title, final long date, final Uri uri, final long duration, final String version, final int defaults) {
        // bit 0x40 of defaults selects the default version "v1"
        this(id, album, title, date, uri, duration, (defaults & 0x40) != 0 ? "v1" : version, false, false);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GlyphFile)) {
            return false;
        }
        final GlyphFile glyphFile = (GlyphFile)o;
        return this.id == glyphFile.id && Intrinsics.areEqual((Object)this.album, (Object)glyphFile.album) && Intrinsics.areEqual((Object)this.title, (Object)glyphFile.title) && this.date == glyphFile.date && Intrinsics.areEqual((Object)this.uri, (Object)glyphFile.uri) && this.duration == glyphFile.duration && Intrinsics.areEqual((Object)this.version, (Object)glyphFile.version) && this.isSelect == glyphFile.isSelect && this.isSelectMode == glyphFile.isSelectMode;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(this.id) * 31;
        final String album = this.album;
        // album is the only string field allowed to be null, so it hashes to 0 when missing;
        // title, uri and version are checked for null in the constructor, so they are hashed
        // directly.
        result = (result + (album == null ? 0 : album.hashCode())) * 31;
        result = (this.title.hashCode() + result) * 31;
        result = (Long.hashCode(this.date) + result) * 31;
        result = (this.uri.hashCode() + result) * 31;
        result = (Long.hashCode(this.duration) + result) * 31;
        result = (this.version.hashCode() + result) * 31;
        result = (result + (this.isSelect ? 1 : 0)) * 31;
        return result + (this.isSelectMode ? 1 : 0);
    }

    @Override
    public final String toString() {
        return new StringBuilder("GlyphFile(id=").append(this.id).append(", album=").append(this.album).append(", title=").append(this.title).append(", date=").append(this.date).append(", uri=").append(this.uri).append(", duration=").append(this.duration).append(", version=").append(this.version).append(", isSelect=").append(this.isSelect).append(", isSelectMode=").append(this.isSelectMode).append(')').toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // The name "out" in the null check is only the label used in the error message for a null
        // parcel.
        Intrinsics.checkNotNullParameter((Object)parcel, "out");
        parcel.writeLong(this.id);
        parcel.writeString(this.album);
        parcel.writeString(this.title);
        parcel.writeLong(this.date);
        // The uri is written as a nested Parcelable, so reading it back needs a class loader,
        // which createFromParcel supplies.
        parcel.writeParcelable((Parcelable)this.uri, flags);
        parcel.writeLong(this.duration);
        parcel.writeString(this.version);
        // Each boolean is written as an int, 1 or 0, and read back as nonzero meaning true.
        parcel.writeInt((int)(this.isSelect ? 1 : 0));
        parcel.writeInt((int)(this.isSelectMode ? 1 : 0));
    }

    public GlyphFile(final long id, final String album, final String title, final long date, final Uri uri, final long duration, final String version, final boolean isSelect, final boolean isSelectMode) {
        Intrinsics.checkNotNullParameter((Object)title, "title");
        Intrinsics.checkNotNullParameter((Object)uri, "uri");
        Intrinsics.checkNotNullParameter((Object)version, "version");
        this.id = id;
        this.album = album;
        this.title = title;
        this.date = date;
        this.uri = uri;
        this.duration = duration;
        this.version = version;
        this.isSelect = isSelect;
        this.isSelectMode = isSelectMode;
    }

    static {
        CREATOR = new Creator<GlyphFile>() {
            @Override
            public final GlyphFile createFromParcel(final Parcel parcel) {
                Intrinsics.checkNotNullParameter((Object)parcel, "parcel");
                // The reads here must keep the same order and types as writeToParcel (long,
                // string, string, long, parcelable, long, string, int, int). If the order shifts,
                // the fields come back misaligned. A null title or version read from the parcel
                // fails the constructor's null checks.
                return new GlyphFile(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readLong(), (Uri)parcel.readParcelable(GlyphFile.class.getClassLoader()), parcel.readLong(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0);
            }

            @Override
            public final GlyphFile[] newArray(final int size) {
                // Returns an array of the given size with every slot null, as Parcelable array
                // creation expects.
                return new GlyphFile[size];
            }
        };
    }
}
