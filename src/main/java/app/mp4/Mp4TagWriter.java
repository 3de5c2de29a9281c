package app.mp4;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import z9.g0_2;
import z9.h0_2;
import z9.i1_2;
import z9.n0_2;

/**
 * Writes and deletes the tag of an Mp4 file.
 */
public final class Mp4TagWriter extends x8.f_2 {

    public Mp4IlstWriter ilstWriter;

    public Mp4TagWriter() {
        this.ilstWriter = new Mp4IlstWriter();
    }


    /**
     * Removes the udta atom and writes the changed atoms back into the file
     */
    @Override
    public final void b(RandomAccessFile in, RandomAccessFile tempraf) throws IOException {
        // Any failure, including a null parse result, is rethrown as IOException with only the
        // original message. The channel is closed when the block ends.
        try (FileChannel channel = in.getChannel()) {
            y9.g_2.b_2 boxParserResult = y9.g_2.b(channel);
            n0_2 moovAtom = boxParserResult.b;
            // The udta atom is removed from the parsed tree before a9.f_2.a writes that tree back
            // through the same channel.
            moovAtom.n(new String[]{"udta"});
            a9.f_2.a(channel, boxParserResult.b);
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
    public final void e(m8.a_2 tagContainer, j9.i_2 tag, RandomAccessFile raf, RandomAccessFile tempraf) throws IOException {
        Mp4IlstWriter.logger.config("Started writing tag data");
        // Both channels are closed when the block ends.
        try (FileChannel rfc = raf.getChannel(); FileChannel frfc = tempraf.getChannel()) {
            //Parse boxes
            y9.g_2.b_2 mp4Parser = y9.g_2.b(rfc);
            //Write Tag into the atom tree
            ilstWriter.writeTag(tagContainer.c, mp4Parser);
            g0_2 moovAtom = mp4Parser.b;

            //If file has fragments need to adjust their offsets
            if (n0_2.k(moovAtom, h0_2.class, "mvex") != null) {
                frfc.position(0L);
                y9.g_2.c(frfc, mp4Parser);
                for (y9.g_2.a_2 offsetEntry : mp4Parser.c) {
                    //Copy each fragment from the original file
                    rfc.position(offsetEntry.a);
                    x8.j_2.a(rfc, frfc, offsetEntry.b.b);
                }
            } else {
                String s = tagContainer.a.getCanonicalPath();
                i1_2[] trakList = mp4Parser.b.q();
                //Tracks get the original file as their location
                for (i1_2 atom : trakList) {
                    atom.t("file://" + s);
                }
                rfc.position(0L);
                // The whole original is copied first, and both positions are then reset to 0 for
                // a9.m_2.a.
                x8.j_2.a(rfc, frfc, raf.length());
                rfc.position(0L);
                frfc.position(0L);
                a9.m_2.a(rfc, frfc, mp4Parser.b);
            }
        }
    }

}
