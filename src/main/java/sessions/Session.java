package sessions;

import android.os.Looper;

import androidx.media3.common.Format;

import java.util.ArrayList;
import java.util.List;

/**
 * A session manager as app.task.TaskRunnable sees it (media3 keeps the members read here
 * private): its outstanding prepares, playback looper, session acquisition and the handles that
 * hold an acquired session.
 */
public abstract class Session {
    public int prepareCount;
    public Looper looper;
    public final List<SessionHandle> handles = new ArrayList<>();

    public abstract Object acquire(Looper looper, Object dispatcher, Format format, boolean retry);

    /** A session acquired ahead of use for one owner. */
    public static class SessionHandle {
        public Session owner;
        public boolean released;
        public Object dispatcher;
        public Object acquiredSession;
    }
}
