/*
 * Holds one shared static logger used while reading Mp4 audio headers.
 */
package app.mp4;

import java.util.logging.Logger;

public final class Mp4AtomLog
{
    public static Logger logger = Logger.getLogger("org.jaudiotagger.audio.mp4.atom");
}
