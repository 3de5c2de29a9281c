package app.mp4;

import android.text.TextUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import z9.a0_2;
import z9.c0_2;
import z9.e0_2;
import z9.f0_2;
import z9.g0_2;
import z9.i1_2;
import z9.k1_2;
import z9.l0_2;
import z9.n0_2;
import z9.n1_2;
import z9.q0;
import z9.q_2;
import z9.r0_2;
import z9.v;
import z9.x_2;
import z9.y0_2;

/**
 * Reads the audio header and the tag of an Mp4 file.
 */
public final class Mp4FileReader extends x8.d_2 {

    public Mp4AtomLog atomLog = new Mp4AtomLog();
    public Mp4TagLog tagLog = new Mp4TagLog();

    /**
     * Read the audio headers of MPEG4 (m4a,mp4) file
     *
     * @param raf
     * @return the audio header
     * @throws IOException
     */
    @Override
    public final x8.g_2 a(RandomAccessFile raf) throws IOException, u8.a_2 {
        y9.g_2.b_2 boxParserResult = y9.g_2.b(raf.getChannel());
        x8.g_2 audioHeader = new a9.g_2();

        // Both a null parse result and one whose field a is null are rejected before any atom is
        // read.
        if (boxParserResult == null || boxParserResult.a == null) {
            throw new u8.a_2("This file does not appear to be an Mp4  file");
        }

        //Read Mvhd to get information about file
        g0_2 moovAtom = boxParserResult.b;
        if (moovAtom == null) {
            throw new u8.a_2("This file does not appear to be an Mp4 Audio file, could be corrupted or video ");
        }
        // The length is taken from mvhd as e divided by d, so e of 441000 and d of 44100 give 10.
        l0_2 mvhdAtom = n0_2.k(moovAtom, l0_2.class, "mvhd");
        if (mvhdAtom == null) {
            throw new u8.a_2("This file does not appear to be an Mp4 Audio file, could be corrupted or video ");
        }
        audioHeader.k = (double) (mvhdAtom.e / mvhdAtom.d);

        //Use the first track
        moovAtom.p();
        // Only the first track is used for the header, so an empty track list cannot be read.
        if (moovAtom.p().isEmpty()) {
            throw new u8.a_2("This file does not appear to be an Mp4 Audio file, could be corrupted or video ");
        }
        i1_2 trakAtom = (i1_2) moovAtom.p().get(0);
        if (trakAtom == null || trakAtom.p() == null) {
            throw new u8.a_2("This file does not appear to be an Mp4 Audio file, could be corrupted or video ");
        }

        c0_2 mdhd = n0_2.l(trakAtom, c0_2.class, "mdia.mdhd".split("\\."));
        if (mdhd == null) {
            throw new u8.a_2("This file does not appear to be an Mp4 Audio file, could be corrupted or video ");
        }
        audioHeader.f = mdhd.f;

        if (trakAtom.p().p() == null) {
            throw new u8.a_2("This file does not appear to be an Mp4 Audio file, could be corrupted or video ");
        }
        //A track without a sound media header is not audio
        if (n0_2.l(trakAtom.p().p(), y0_2.class, "smhd".split("\\.")) == null) {
            // A track with vmhd but no smhd throws u8.b_2 rather than u8.a_2, so callers can tell
            // video apart from an unreadable file.
            if (n0_2.l(trakAtom.p().p(), n1_2.class, "vmhd".split("\\.")) != null) {
                throw new u8.b_2("This file appears to be an Mp4 Video file, video files are not supported ");
            }
            throw new u8.a_2("This file does not appear to be an Mp4 Audio file, could be corrupted or video ");
        }
        if (n0_2.k(trakAtom.p().p(), n0_2.class, "stbl") == null) {
            throw new u8.a_2("This file does not appear to be an Mp4 Audio file, could be corrupted or video ");
        }

        // Without stsd, or without a matching sample entry, the defaults further down fill the
        // header. Sample entries are checked in order: mp4a, then drms, then alac.
        r0_2 stsdAtom = n0_2.l(trakAtom, r0_2.class, "mdia.minf.stbl.stsd".split("\\."));
        if (stsdAtom != null) {
            //Mp4Audio
            q_2 esds = n0_2.l(stsdAtom, q_2.class, "mp4a.esds".split("\\."));
            //DRM Audio
            q_2 drms = n0_2.l(stsdAtom, q_2.class, "drms.esds".split("\\."));
            //Apple Lossless
            z9.b_2 alac = n0_2.l(stsdAtom, z9.b_2.class, "alac".split("\\."));

            if (esds != null) {
                // Value h is divided by 1000, so 128000 becomes 128.
                audioHeader.a(esds.h / 1000);
                audioHeader.b(esds.i());
                q_2.g_2 descriptor = (q_2.g_2) q_2.j.get(esds.e);
                esds.h();
                audioHeader.h = "AAC";
            } else if (drms != null) {
                audioHeader.a(drms.h / 1000);
                audioHeader.b(drms.i());
                q_2.g_2 descriptor = (q_2.g_2) q_2.j.get(drms.e);
                drms.h();
                audioHeader.h = "DRM AAC";
            } else if (alac != null) {
                // Value h is divided by g and then by 8, so h of 1411200 and g of 16 give 11025.
                audioHeader.a((int) (alac.h / alac.g / 8.0F));
                audioHeader.g = (int) alac.g;
                audioHeader.b(alac.f);
                audioHeader.h = "Apple Lossless";
            }
        }

        //Audio data starts at the first chunk offset
        if (trakAtom.r() != null && trakAtom.r().d.length > 0) {
            // Everything from the first chunk to the end of the file counts as audio, so an offset
            // of 4096 in a 1000000 byte file gives 995904.
            long[] firstChunkInFile = trakAtom.r().d;
            audioHeader.b = (firstChunkInFile[0]);
            audioHeader.c = raf.length();
            audioHeader.a = raf.length() - firstChunkInFile[0];
        }

        //Default if no entry found
        if (audioHeader.e.intValue() == -1) {
            audioHeader.b(2);
        }
        if (audioHeader.d.intValue() == -1L) {
            audioHeader.a(128);
        }

        // Field g is an Integer and may be null here; null is treated like -1 and becomes 16.
        Integer bitsPerSample = audioHeader.g;
        if ((bitsPerSample == null ? -1 : bitsPerSample.intValue()) == -1) {
            audioHeader.g = 16;
        }

        // An empty codec name falls back to AAC.
        if (audioHeader.h.equals("")) {
            audioHeader.h = "AAC";
        }

        Mp4AtomLog.logger.config(audioHeader.toString());

        //No Video in a MP4 audiofile
        i1_2[] tracks = moovAtom.q();
        // Every track is checked, not just the first, so a video track anywhere rejects the file
        // even after the header has been built.
        for (i1_2 trak : tracks) {
            v next = n0_2.l(trak, v.class, "mdia.hdlr".split("\\."));

            if ("vide".equals(next == null ? null : next.e)) {
                throw new u8.b_2("This file appears to be an Mp4 Video file, video files are not supported ");
            }
        }

        return audioHeader;
    }

    @Override
    public final j9.i_2 b(RandomAccessFile raf) throws IOException, u8.a_2 {
        y9.g_2.b_2 boxParserResult = y9.g_2.b(raf.getChannel());

        // Here only the moov atom is required; field a is not checked as it is when reading the
        // header.
        if (boxParserResult == null || boxParserResult.b == null) {
            throw new u8.a_2("This file does not appear to be an Mp4  file");
        }

        //Level 1
        g0_2 moovAtom = boxParserResult.b;
        //Level 2
        k1_2 udtaAtom = n0_2.k(moovAtom, k1_2.class, "udta");
        e0_2 metaAtom = null;
        x_2 ilstAtom = null;

        // When udta exists, meta is looked for only inside it, and a meta directly under moov is
        // not read.
        if (udtaAtom != null) {
            metaAtom = n0_2.k(udtaAtom, e0_2.class, "meta");
            if (metaAtom == null) {
                // A missing level returns an empty tag instead of throwing.
                Mp4TagLog.logger.warning("This file does not currently contain any metadata");
                return new s9.c();
            }
            ilstAtom = n0_2.k(metaAtom, x_2.class, "ilst");
            if (ilstAtom == null) {
                Mp4TagLog.logger.warning("This file does not currently contain any metadata");
                return new s9.c();
            }

        } else {
            //meta directly under moov
            metaAtom = n0_2.k(moovAtom, e0_2.class, "meta");
            if (metaAtom == null) {
                Mp4TagLog.logger.warning("This file does not currently contain any metadata");
                return new s9.c();
            }
            ilstAtom = n0_2.k(metaAtom, x_2.class, "ilst");
            if (ilstAtom == null) {
                Mp4TagLog.logger.warning("This file does not currently contain any metadata");
                return new s9.c();
            }
        }

        //If we have a populated Ilst atom create the tag in memory using it
        if (!ilstAtom.b.isEmpty()) {
            //We read data atoms that store the values as raw bytes
            Map<Integer, List<f0_2>> mp4tags0 = readMp4Tag(metaAtom);
            //We read keys atom which stores the names of some fields, and the ilst atom stores the values as data Atoms
            Map<String, f0_2> mp4tags1 = readMp4FreeFormTag(metaAtom);
            //We read '----' atom
            Map<String, f0_2> mp4tags2 = readMp4AdditionalFreeFormTag(metaAtom);

            x8.a_2 tag = new s9.c();
            // Each field key takes its value from the ---- map first and from the ilst data atoms
            // only if that fails.
            for (s9.b_2 fieldKey : s9.b_2.values()) {
                //The ilst atoms are keyed by the first four bytes of the field name
                Integer id = ByteBuffer.wrap(fieldKey.e.getBytes(Charset.forName("ISO-8859-1"))).getInt();
                if (mp4tags2.containsKey(fieldKey.e)) {
                    f0_2 mp4Field = mp4tags2.get(fieldKey.e);
                    tag.a(new t9.f_2(fieldKey.e, mp4Field.toString()));
                } else if (mp4tags0.containsKey(id)) {
                    // Every data atom under the id becomes its own field, so repeated values are
                    // all kept.
                    for (f0_2 mp4Field : mp4tags0.get(id)) {
                        int ordinal = fieldKey.ordinal();
                        s9.f_2 tagField;
                        //Some keys have a field type of their own
                        if (ordinal == 17) {
                            tagField = new t9.e_2(mp4Field.b);
                        } else if (ordinal == 49) {
                            tagField = new t9.a_2(mp4Field.b);
                        } else if (ordinal == 58) {
                            tagField = new t9.c(mp4Field.b);
                        } else if (ordinal == 184) {
                            tagField = new t9.i_2(mp4Field.b);
                        } else {
                            // Subtype 0 builds a field from toString, subtypes 1 and 2 build one
                            // from a(), and any other subtype adds no field.
                            int subType = n.g_2.a(fieldKey.f);
                            if (subType == 0) {
                                tagField = new t9.g_2(fieldKey.e, mp4Field.toString());
                            } else if (subType == 1 || subType == 2) {
                                tagField = new t9.c(fieldKey.e, String.valueOf(mp4Field.a()));
                            } else {
                                continue;
                            }
                        }
                        tag.a(tagField);
                    }
                }
            }

            return tag;

        } else {
            return new s9.c();
        }
    }

    /**
     * Read metadata from ilst atom
     * <pre>The ilst contains the metadata, in addition there is a data atom which has version
     *   flags and storage flags which means it is not parsed as a normal container atom
     * </pre>
     *
     * @param metaAtom
     * @return map of ilst key to its data fields
     */
    private Map<Integer, List<f0_2>> readMp4Tag(e0_2 metaAtom) {
        // LinkedHashMap keeps the ilst order of the keys.
        Map<Integer, List<f0_2>> mp4tag = new LinkedHashMap<Integer, List<f0_2>>();
        x_2 ilstAtom = n0_2.k(metaAtom, x_2.class, "ilst");
        if (ilstAtom != null) {
            for (Map.Entry<Integer, List<z9.c>> entry : ilstAtom.b.entrySet()) {
                Integer key = entry.getKey();
                // Items without a key are skipped.
                if (key == null) {
                    continue;
                }

                //Only the data children are read
                for (z9.c value : entry.getValue()) {
                    if (value instanceof z9.j_2) {
                        z9.j_2 dataAtom = (z9.j_2) value;
                        f0_2 mp4Field = new f0_2(dataAtom.d, dataAtom.b);  //flags and encoded data
                        // Several data atoms under the same key are appended in the order they
                        // appear.
                        if (mp4tag.containsKey(key)) {
                            mp4tag.get(key).add(mp4Field);
                        } else {
                            List<f0_2> list = new ArrayList<f0_2>();
                            list.add(mp4Field);
                            mp4tag.put(key, list);
                        }
                    }
                }
            }
        }

        return mp4tag;
    }

    /**
     * Read metadata from 'keys' and 'ilst' atom
     * <pre>The keys atom stores the field names, and the ilst stores the data by key number.
     * </pre>
     * Need both atom, because Key atom just provides the names, Ilst provides the data, ilst items
     * are numbered 1 to n
     *
     * @param metaAtom
     * @return map of key name to data
     */
    private Map<String, f0_2> readMp4FreeFormTag(e0_2 metaAtom) {
        Map<String, f0_2> mp4tag = new LinkedHashMap<String, f0_2>();

        x_2 ilstAtom = n0_2.k(metaAtom, x_2.class, "ilst");
        // The mdta entries under keys are the names that ilst items refer to by number.
        a0_2[] keys = n0_2.i(metaAtom, a0_2.class, new String[]{"keys", "mdta"});

        if ((ilstAtom == null) || (keys.length == 0)) {
            return mp4tag;
        }

        for (Map.Entry<Integer, List<z9.c>> entry : ilstAtom.b.entrySet()) {
            Integer key = entry.getKey();
            if (key == null) {
                continue;
            }

            // Only the first data atom of each item is used.
            z9.j_2 dataAtom = null;
            for (z9.c value : entry.getValue()) {
                if (value instanceof z9.j_2) {
                    dataAtom = (z9.j_2) value;
                    break;
                }
            }
            if (dataAtom != null) {
                f0_2 mp4Field = new f0_2(dataAtom.d, dataAtom.b);
                // The ilst numbers start at 1, so key 1 maps to keys[0]. Zero, negative or too
                // large numbers are dropped, and a repeated name keeps the last value.
                if (key > 0 && key <= keys.length) {
                    mp4tag.put(keys[key - 1].b, mp4Field);
                }
            }
        }

        return mp4tag;
    }

    /**
     * Iterates over the ---- atoms of the ilst atom and adds their data to a Map
     * keyed by "----:mean:name"
     *
     * @param metaAtom
     */
    private Map<String, f0_2> readMp4AdditionalFreeFormTag(e0_2 metaAtom) {
        q0.b_2 meanAtom;
        q0.c nameAtom;
        z9.j_2 dataAtom;

        x_2 ilstAtom = n0_2.k(metaAtom, x_2.class, "ilst");
        // With no ---- atoms, the result is the immutable empty map.
        if (ilstAtom == null || ilstAtom.c_3 == null) {
            return Collections.<String, f0_2>emptyMap();
        }
        Map<String, f0_2> freeTags = new HashMap<String, f0_2>();

        for (q0 data : ilstAtom.c_3) {
            //Each ---- atom holds a name, a mean and a data atom

            nameAtom = n0_2.k(data, q0.c.class, "name");
            String name = nameAtom != null ? nameAtom.b : null;
            // A ---- atom lacking a name, a mean or non-empty data is skipped.
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            meanAtom = n0_2.k(data, q0.b_2.class, "mean");
            String mean = meanAtom != null ? meanAtom.b : null;
            if (TextUtils.isEmpty(mean)) {
                continue;
            }

            dataAtom = n0_2.k(data, z9.j_2.class, "data");
            byte[] dd = dataAtom != null ? dataAtom.d : null;
            if (dd == null) {
                continue;
            }

            dataAtom = n0_2.k(data, z9.j_2.class, "data");
            dd = dataAtom.d;
            if (dd.length <= 0) {
                continue;
            }

            // Mean "m" and name "n" give the key "----:m:n"; a later atom with the same pair
            // replaces the earlier one.
            name = "----:" + (n0_2.k(data, q0.b_2.class, "mean")).b + ":" + (n0_2.k(data, q0.c.class, "name")).b;
            dataAtom = n0_2.k(data, z9.j_2.class, "data");
            f0_2 mp4Field = new f0_2(dataAtom.d, dataAtom.b);  //flags and encoded data

            freeTags.put(name, mp4Field);
        }

        return freeTags;
    }
}
