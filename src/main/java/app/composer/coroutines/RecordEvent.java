/*
 * One-shot events a recording screen can react to: two stateless singletons for back and exit, and
 * two carriers, one for a new name and one for a file to play. The carriers compare by value, so
 * two RenameEvents with the same name are equal and hash alike.
 */
package app.composer.coroutines;

import glyph.GlyphFile;

import kotlin.jvm.internal.Intrinsics;

public abstract class RecordEvent {
    public static final class BackEvent extends RecordEvent {
        public static final BackEvent INSTANCE = new BackEvent();
    }

    public static final class ExitEvent extends RecordEvent {
        public static final ExitEvent INSTANCE = new ExitEvent();
    }

    public static final class RenameEvent extends RecordEvent {
        public final String name;

        public RenameEvent(String name) {
            // Rejects a null name up front, so hashCode never dereferences a null name later.
            Intrinsics.checkNotNullParameter(name, "name");
            this.name = name;
        }

        @Override
        public final int hashCode() {
            return this.name.hashCode();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                // Identity is checked first as a shortcut; otherwise the names are compared with
                // the null-aware areEqual.
                return (obj instanceof RenameEvent) && Intrinsics.areEqual(this.name, ((RenameEvent) obj).name);
            }
            return true;
        }

        @Override
        public final String toString() {
            return "RenameEvent(name=" + name + ')';
        }
    }

    public static final class GoPlayEvent extends RecordEvent {
        public final GlyphFile glyphFile;

        public GoPlayEvent(GlyphFile glyphFile) {
            this.glyphFile = glyphFile;
        }

        @Override
        public final int hashCode() {
            return this.glyphFile.hashCode();
        }

        @Override
        public final boolean equals(Object obj) {
            // Equality defers to GlyphFile.equals through areEqual, which also treats two null
            // files as equal.
            return this == obj || ((obj instanceof GoPlayEvent) && Intrinsics.areEqual(this.glyphFile, ((GoPlayEvent) obj).glyphFile));
        }

        @Override
        public final String toString() {
            return "GoPlayEvent(glyphFile=" + glyphFile + ')';
        }
    }
}
