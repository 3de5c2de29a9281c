// Stand-in for the Opus-capable Ogg tag reader/writer the app was built with (the shrunk
// jaudiotagger fork behind the obfuscated d9 reader/writer calls). No served library reads and
// writes tags of both Ogg Vorbis and Ogg Opus files: Ogg Vorbis is handed on to jaudiotagger 3.0.1,
// Ogg Opus to org.gagravarr:vorbis-java-core 0.8, so that both come back as a jaudiotagger AudioFile
// with a VorbisCommentTag.
package tagio;

import org.gagravarr.opus.OpusAudioData;
import org.gagravarr.opus.OpusFile;
import org.gagravarr.opus.OpusTags;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.generic.GenericAudioHeader;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTagField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class OggAudioFileIO {
    private OggAudioFileIO() {
    }

    /** Reads the file's header and Vorbis comments, whether it holds Vorbis or Opus. */
    public static AudioFile read(File file) throws Exception {
        if (!isOpus(file)) {
            return AudioFileIO.read(file);
        }
        OpusFile opus = new OpusFile(file);
        try {
            VorbisCommentTag tag = VorbisCommentTag.createNewTag();
            String vendor = opus.getTags().getVendor();
            if (vendor != null) {
                tag.setVendor(vendor);
            }
            for (Map.Entry<String, List<String>> entry : opus.getTags().getAllComments().entrySet()) {
                for (String value : entry.getValue()) {
                    tag.addField(new VorbisCommentTagField(entry.getKey().toUpperCase(), value));
                }
            }
            int preSkip = opus.getInfo().getPreSkip();
            long lastGranule = 0;
            OpusAudioData data;
            while ((data = opus.getNextAudioPacket()) != null) {
                if (data.getGranulePosition() > 0) {
                    lastGranule = data.getGranulePosition();
                }
            }
            GenericAudioHeader header = new GenericAudioHeader();
            header.setSamplingRate(48000);
            header.setPreciseLength(Math.max(0, lastGranule - preSkip) / 48000.0);
            header.setFormat("Opus");
            return new AudioFile(file, header, tag);
        } finally {
            opus.close();
        }
    }

    /** Writes the AudioFile's tag back into its file. */
    public static void write(AudioFile audioFile) throws Exception {
        File file = audioFile.getFile();
        if (!isOpus(file)) {
            AudioFileIO.write(audioFile);
            return;
        }
        OpusTags tags = new OpusTags();
        VorbisCommentTag tag = (VorbisCommentTag) audioFile.getTag();
        Iterator<TagField> fields = tag.getFields();
        while (fields.hasNext()) {
            TagField field = fields.next();
            if (field instanceof VorbisCommentTagField) {
                tags.addComment(field.getId(), ((VorbisCommentTagField) field).getContent());
            }
        }
        File temp = new File(file.getPath() + ".tagtmp");
        OpusFile in = new OpusFile(file);
        try (FileOutputStream out = new FileOutputStream(temp)) {
            OpusFile writer = new OpusFile(out, in.getInfo(), tags);
            OpusAudioData data;
            while ((data = in.getNextAudioPacket()) != null) {
                writer.writeAudioData(data);
            }
            writer.close();
        } finally {
            in.close();
        }
        if (!file.delete() || !temp.renameTo(file)) {
            throw new IOException("cannot replace " + file);
        }
    }

    /** An Ogg stream whose first packet starts with "OpusHead". */
    private static boolean isOpus(File file) throws IOException {
        byte[] head = new byte[36];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(head);
        }
        return n == 36 && new String(head, 28, 8, StandardCharsets.ISO_8859_1).equals("OpusHead");
    }
}
