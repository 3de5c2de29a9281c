package app.mp4;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.containers.mp4.MP4Util;
import org.jcodec.containers.mp4.boxes.Header;
import org.jcodec.containers.mp4.boxes.MovieBox;

/**
 * Writes a changed moov atom back over the old one in the same file; the bytes it no longer fills become a
 * free atom. Own piece: JCodec rewrites a moov in place only through InplaceMP4Editor, which takes a File and
 * an edit rather than an open channel and a changed tree.
 */
public final class InPlaceMoovWriter {

    public static void write(FileChannel channel, MovieBox moov) throws IOException {
        MP4Util.Atom old = MP4Util.findFirstAtom("moov", new FileChannelWrapper(channel));
        ByteBuffer box = MP4Util.writeBox(moov, MP4Util.estimateMoovBoxSize(moov) * 4);
        long room = old.getHeader().getSize() - box.remaining();
        // A free atom needs at least its 8 header bytes.
        if (room < 0 || (room > 0 && room < 8)) {
            throw new IOException("The changed moov atom does not fit in place of the old one");
        }
        channel.position(old.getOffset());
        channel.write(box);
        if (room > 0) {
            ByteBuffer free = ByteBuffer.allocate(8);
            Header.createHeader("free", room).write(free);
            free.flip();
            channel.write(free);
        }
    }
}
