/*
 * States of the record screen: idle, playing back a given PlayInfo, recording, and stopped. Idle
 * and stopped are shared singletons compared by identity, while PlayState and RecordingState
 * compare by their payload. PlaySoundCoroutine tests for RecordingState with instanceof, so either
 * isStart value counts as recording there.
 */
package app.composer.coroutines;

import glyph.PlayInfo;

import kotlin.jvm.internal.Intrinsics;

public abstract class RecordState {

    public static final class IdleState extends RecordState {
        public static final IdleState INSTANCE = new IdleState();
    }

    public static final class PlayState extends RecordState {
        public final PlayInfo playInfo;

        public PlayState(PlayInfo playInfo) {
            // A null playInfo is rejected here, so hashCode never meets a null playInfo.
            Intrinsics.checkNotNullParameter(playInfo, "playInfo");
            this.playInfo = playInfo;
        }

        @Override
        public final int hashCode() {
            return this.playInfo.hashCode();
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof PlayState) && Intrinsics.areEqual(this.playInfo, ((PlayState) obj).playInfo);
            }
            return true;
        }

        @Override
        public final String toString() {
            return "PlayState(playInfo=" + this.playInfo + ')';
        }
    }

    public static final class RecordingState extends RecordState {
        /**
         * isStart is mutable, so changing it on a stored instance changes what its equals and
         * hashCode return.
         */
        public boolean isStart;

        public RecordingState(boolean isStart) {
            this.isStart = isStart;
        }

        @Override
        public final int hashCode() {
            // The hash is 1 when isStart is true and 0 otherwise.
            boolean isStart = this.isStart;
            if (isStart) {
                return 1;
            }
            return isStart ? 1 : 0;
        }

        @Override
        public final boolean equals(Object obj) {
            return this == obj || ((obj instanceof RecordingState) && this.isStart == ((RecordingState) obj).isStart);
        }

        @Override
        public final String toString() {
            return "RecordState(isStart=" + this.isStart + ')';
        }
    }

    public static final class StoppedState extends RecordState {
        public static final StoppedState INSTANCE = new StoppedState();
    }
}
