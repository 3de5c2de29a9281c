package app.mp4;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.stream.Collectors;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.generic.AudioFileWriter;
import org.jaudiotagger.tag.Tag;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.containers.mp4.MP4Util;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.jcodec.containers.mp4.boxes.MovieExtendsBox;
import org.jcodec.containers.mp4.boxes.NodeBox;
import org.jcodec.containers.mp4.boxes.TrakBox;
import org.jcodec.movtool.Flatten;

/**
 * Writes and deletes the tag of an Mp4 file.
 */
public final class Mp4TagWriter extends AudioFileWriter {

    public Mp4IlstWriter ilstWriter;

    public Mp4TagWriter() {
        this.ilstWriter = new Mp4IlstWriter();
    }


    /**
     * Removes the udta atom and writes the changed atoms back into the file
     */
    @Override
    public final void deleteTag(Tag tag, RandomAccessFile in, RandomAccessFile tempraf) throws IOException {
        // Any failure, including a null parse result, is rethrown as IOException with only the
        // original message. The channel is closed when the block ends.
        try (FileChannel channel = in.getChannel()) {
            MP4Util.Movie movie = MP4Util.parseFullMovieChannel(new FileChannelWrapper(channel));
            NodeBox moovAtom = movie.getMoov();
            // The udta atom is removed from the parsed tree before InPlaceMoovWriter.write writes that
            // tree back through the same channel.
            moovAtom.removeChildren(new String[]{"udta"});
            InPlaceMoovWriter.write(channel, movie.getMoov());
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Writes the tag of the audio file into the temporary file
     *
     * @param tagContainer
     * @param tag
     * @param raf
     * @param tempraf
     * @throws IOException
     */
    @Override
    public final void writeTag(AudioFile tagContainer, Tag tag, RandomAccessFile raf, RandomAccessFile tempraf) throws IOException {
        Mp4IlstWriter.logger.config("Started writing tag data");
        // Both channels are closed when the block ends.
        try (FileChannel rfc = raf.getChannel(); FileChannel frfc = tempraf.getChannel()) {
            //Parse boxes
            MP4Util.Movie movie = MP4Util.parseFullMovieChannel(new FileChannelWrapper(rfc));
            //Write Tag into the atom tree
            ilstWriter.writeTag(tagContainer.getTag(), movie);
            MovieBox moovAtom = movie.getMoov();

            //If file has fragments need to adjust their offsets
            if (NodeBox.findFirst(moovAtom, MovieExtendsBox.class, "mvex") != null) {
                frfc.position(0L);
                MP4Util.writeFullMovie(new FileChannelWrapper(frfc), movie);
                for (MP4Util.Atom fragment : MP4Util.getRootAtoms(new FileChannelWrapper(rfc)).stream().filter(atom -> !"ftyp".equals(atom.getHeader().getFourcc()) && !"moov".equals(atom.getHeader().getFourcc())).collect(Collectors.toList())) {
                    //Copy each fragment from the original file
                    rfc.position(fragment.getOffset());
                    NIOUtils.copy(rfc, frfc, fragment.getHeader().getSize());
                }
            } else {
                String path = tagContainer.getFile().getCanonicalPath();
                TrakBox[] trakList = movie.getMoov().getTracks();
                //Tracks get the original file as their location
                for (TrakBox trak : trakList) {
                    trak.setDataRef("file://" + path);
                }
                rfc.position(0L);
                // The whole original is copied first, and both positions are then reset to 0 for
                // Flatten.flattenChannel.
                NIOUtils.copy(rfc, frfc, raf.length());
                rfc.position(0L);
                frfc.position(0L);
                new Flatten().flattenChannel(movie, new FileChannelWrapper(frfc));
            }
        }
    }

}
