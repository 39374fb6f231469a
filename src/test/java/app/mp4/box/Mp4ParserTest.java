/*
 * Builds a small MP4 in memory and checks what Mp4Parser reads from it: the whole-file size, the
 * aspect ratio, the video format and where to seek for a key frame. The mp4 and moov helpers
 * assemble the file from nested boxes, with chunk offsets that point into the mdat payload. Each
 * test feeds the bytes to one parser, either in one call or in fixed-size pieces. A piece loop
 * stops as soon as isParseDone is true. The test file ends with moov either ahead of the data or
 * after it.
 */
package app.mp4.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The MP4 header parse that the player uses for the file size and the aspect ratio: a 1280x720
 * track of 90 samples (100 bytes each, 30 a chunk, 30000 ticks a second, a key frame each chunk).
 */
@RunWith(RobolectricTestRunner.class)
public class Mp4ParserTest {
    /**
     * The mdat body is 9000 bytes: 90 samples of 100 bytes each. It is zero-filled, since only the
     * box layout is parsed.
     */
    private static final int MDAT_PAYLOAD = 90 * 100;

    @Test
    public void readsSizeAspectAndKeyFramePositions() {
        byte[] file = mp4(true);
        Mp4Parser parser = new Mp4Parser();
        // The whole file goes in with one call, so every box arrives complete.
        parser.feedMdat(file, 0, file.length);
        assertParsed(parser, file);
    }

    @Test
    public void boxesSplitAcrossFeedsParseTheSame() {
        byte[] file = mp4(true);
        Mp4Parser parser = new Mp4Parser();
        // The 40-byte pieces are smaller than most boxes, so headers and tables straddle calls.
        // The last piece is shorter. Pieces after the parse is done are never fed.
        for (int off = 0; off < file.length && !parser.isParseDone(); off += 40) {
            byte[] piece = new byte[Math.min(40, file.length - off)];
            System.arraycopy(file, off, piece, 0, piece.length);
            parser.feedMdat(piece, 0, piece.length);
        }
        assertParsed(parser, file);
    }

    @Test
    public void moovAfterTheDataIsReported() {
        byte[] file = mp4(false);
        Mp4Parser parser = new Mp4Parser();
        // Here moov comes after the 9000-byte mdat, so the parser has to get past the data before
        // it meets the header.
        for (int off = 0; off < file.length && !parser.isParseDone(); off += 4096) {
            byte[] piece = new byte[Math.min(4096, file.length - off)];
            System.arraycopy(file, off, piece, 0, piece.length);
            parser.feed(piece, 0, piece.length);
        }
        assertTrue(parser.isParseDone());
        assertTrue(parser.isMp4());
        assertFalse(parser.isMoovAtHead());
    }

    private static void assertParsed(Mp4Parser parser, byte[] file) {
        assertTrue(parser.isParseDone());
        assertTrue(parser.isMp4());
        assertEquals(16.0 / 9.0, parser.getAspectRatio(), 1e-9);
        assertEquals("avc1", parser.getVideoFormat());
        // With moov first, the last sample ends at dataStart + 9000, which is exactly the end of
        // the file. So the expected size equals file.length.
        assertEquals(file.length, parser.getSampleDataSize());
        // The file length minus the payload is the first byte of the mdat body. This is the same
        // dataStart that the chunk offsets were built from.
        int mdatData = file.length - MDAT_PAYLOAD;
        // the key frame at or after the time
        assertEquals(mdatData + 3000, parser.getSyncPositionAtTime(1.0));
        assertEquals(mdatData + 6000, parser.getSyncPositionAtTime(1.5));
    }

    /** ftyp, then moov and mdat in the given order. */
    private static byte[] mp4(boolean moovFirst) {
        byte[] ftyp = box("ftyp", ascii("isom"), u32(512), ascii("isomiso2avc1mp41"));
        // Every moov field is fixed-width, so its size does not depend on the offsets. A throwaway
        // moov(0) gives the length before dataStart is known.
        int moovSize = moov(0).length;
        // The data start is the 32-byte ftyp (8-byte header, 24-byte body), plus the 8-byte mdat
        // header, plus moov when moov comes first. With moov last this is 40.
        int dataStart = ftyp.length + 8 + (moovFirst ? moovSize : 0);
        byte[] mdat = box("mdat", new byte[MDAT_PAYLOAD]);
        byte[] moov = moov(dataStart);
        return moovFirst ? cat(ftyp, moov, mdat) : cat(ftyp, mdat, moov);
    }

    private static byte[] moov(int dataStart) {
        // Width and height are 16.16 fixed point, so the shifts give 1280 and 720, a ratio of
        // 16/9. Before them come version/flags, two times, track id 1, a reserved word, a duration
        // of 90000, and reserved, layer, group, volume and matrix fields.
        byte[] tkhd = box("tkhd", u32(0), u32(0), u32(0), u32(1), u32(0), u32(90000), u32(0), u32(0),
                u16(0), u16(0), u16(0), u16(0), new byte[36], u32(1280 << 16), u32(720 << 16));
        // The timescale is 30000 ticks a second and the duration is 90000 ticks, so the track
        // lasts 3 s.
        byte[] mdhd = box("mdhd", u32(0), u32(0), u32(0), u32(30000), u32(90000), u16(0), u16(0));
        // One sample entry of 16 bytes: its size, the format code, then 8 bytes of reserved space
        // and data reference index.
        byte[] stsd = box("stsd", u32(0), u32(1), u32(16), ascii("avc1"), new byte[8]);
        // A single run of 90 samples, each lasting 1000 ticks.
        byte[] stts = box("stts", u32(0), u32(1), u32(90), u32(1000));
        // Three key-sample numbers, counted from 1: the first sample of each chunk.
        byte[] stss = box("stss", u32(0), u32(3), u32(1), u32(31), u32(61));
        // From chunk 1 on, each chunk holds 30 samples using description 1, so the 90 samples make
        // 3 chunks.
        byte[] stsc = box("stsc", u32(0), u32(1), u32(1), u32(30), u32(1));
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        for (int i = 0; i < 90; i++) {
            sizes.write(u32(100), 0, 4);
        }
        // A sample size of 0 means the table of 90 per-sample sizes follows.
        byte[] stsz = box("stsz", u32(0), u32(0), u32(90), sizes.toByteArray());
        // Each chunk is 30 × 100 = 3000 bytes, so the three offsets are 3000 apart from the mdat
        // body's start.
        byte[] stco = box("stco", u32(0), u32(3), u32(dataStart), u32(dataStart + 3000), u32(dataStart + 6000));
        // u32(1) here is version 0 with flags 1, followed by 8 bytes of graphics mode and colour.
        byte[] minf = box("minf", box("vmhd", u32(1), new byte[8]), box("stbl", stsd, stts, stss, stsc, stsz, stco));
        return box("moov", box("trak", tkhd, box("mdia", mdhd, minf)));
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        // The size word counts the 8 header bytes too. ByteBuffer writes it big-endian, as box
        // sizes are.
        return cat(u32(body.length + 8), ascii(type), body);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    private static byte[] u32(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    private static byte[] u16(int v) {
        // The cast keeps the low 16 bits of v.
        return ByteBuffer.allocate(2).putShort((short) v).array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
