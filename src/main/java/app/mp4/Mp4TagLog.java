/*
 * Holds a static logger under the same name Mp4IlstWriter uses.
 */
package app.mp4;

import java.util.logging.Logger;

public final class Mp4TagLog
{
    public static Logger logger = Logger.getLogger("org.jaudiotagger.tag.mp4");
}
