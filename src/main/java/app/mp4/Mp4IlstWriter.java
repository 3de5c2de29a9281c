package app.mp4;

import java.util.logging.Logger;

import z9.k1_2;
import z9.l1_2;
import z9.n0_2;
import z9.w_2;
import z9.x_2;

public final class Mp4IlstWriter {

    /**
     * Same name as the Mp4TagLog logger, so both get the same Logger instance.
     */
    public static Logger logger = Logger.getLogger("org.jaudiotagger.tag.mp4");


    public s9.e_2 tagConverter = new s9.e_2();

    public final void writeTag(j9.i_2 tag, y9.g_2.b_2 mp4file) {
        // The whole tag becomes a new ilst; existing ilst entries are replaced, not merged.
        x_2 ilstAtm = (x_2) tagConverter.k(tag);

        // Replace existing udta/meta/ilst with the newly created one.
        k1_2 udtaAtm = (k1_2) n0_2.k(mp4file.b, k1_2.class, "udta");
        // A missing udta or meta is created empty, so the ilst always ends up under
        // moov.udta.meta.
        if (udtaAtm == null) {
            udtaAtm = new k1_2(w_2.a("udta", 0L));
            mp4file.b.h(udtaAtm);
        }

        l1_2 metaAtm = (l1_2) n0_2.k(udtaAtm, l1_2.class, "meta");
        if (metaAtm == null) {
            metaAtm = new l1_2(w_2.a("meta", 0L));
            udtaAtm.h(metaAtm);
        }

        // Removing before adding leaves exactly one ilst under meta.
        metaAtm.n(new String[]{"ilst"});
        metaAtm.h(ilstAtm);
    }

}
