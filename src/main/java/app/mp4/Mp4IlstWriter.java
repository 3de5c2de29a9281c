/*
 * Puts a tag into an already parsed movie box tree. The tag is converted to an ilst box, then
 * moov/udta/meta is found or created and its ilst is swapped for the new one. Only the in-memory
 * tree changes; nothing is written to a file here.
 */
package app.mp4;

import java.io.IOException;
import java.util.logging.Logger;

import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.mp4.Mp4TagCreator;
import org.jcodec.containers.mp4.BoxFactory;
import org.jcodec.containers.mp4.MP4Util;
import org.jcodec.containers.mp4.boxes.Header;
import org.jcodec.containers.mp4.boxes.IListBox;
import org.jcodec.containers.mp4.boxes.NodeBox;
import org.jcodec.containers.mp4.boxes.UdtaBox;
import org.jcodec.containers.mp4.boxes.UdtaMetaBox;

public final class Mp4IlstWriter {

    public static Logger logger = Logger.getLogger("org.jaudiotagger.tag.mp4");


    public Mp4TagCreator tagConverter = new Mp4TagCreator();

    public final void writeTag(Tag tag, MP4Util.Movie mp4file) throws IOException {
        // The converter's output is parsed as a child box and cast to IListBox, so the cast fails
        // if it is not an ilst box.
        IListBox ilstAtm = (IListBox) NodeBox.parseChildBox(tagConverter.convertMetadata(tag), BoxFactory.getDefault());

        // Replace existing udta/meta/ilst with the newly created one.
        UdtaBox udtaAtm = (UdtaBox) NodeBox.findFirst(mp4file.getMoov(), UdtaBox.class, "udta");
        if (udtaAtm == null) {
            udtaAtm = new UdtaBox(Header.createHeader("udta", 0L));
            mp4file.getMoov().add(udtaAtm);
        }

        UdtaMetaBox metaAtm = (UdtaMetaBox) NodeBox.findFirst(udtaAtm, UdtaMetaBox.class, "meta");
        if (metaAtm == null) {
            metaAtm = new UdtaMetaBox(Header.createHeader("meta", 0L));
            udtaAtm.add(metaAtm);
        }

        // Removing before adding leaves one new ilst under meta, replacing the old tag instead of
        // adding a second.
        metaAtm.removeChildren(new String[]{"ilst"});
        metaAtm.add(ilstAtm);
    }

}
