/*
 * Parses the box structure of an MP4 stream on its own thread to learn where the moov box ends and
 * the video track's width, height and aspect ratio. The stream is fed in chunks through writeData.
 * The constructor starts a thread that reads the pipe and walks boxes recursively, descending into
 * container boxes and skipping the others. It stops once the mdat box has been found and skipped,
 * or when an error occurs. Progress goes to ParseListener.onStage with 0 for ftyp, 1 for moov and
 * 2 for mdat, and failures go to onError. The getters return fields that the parser thread writes.
 */
package app.cdn.stream;

import app.log.Logger;
import app.mp4.box.Mp4Reader;
import app.proxy.stream.PipeOutputStream;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okio.BufferedSource;
import okio.Okio;
import org.apache.commons.lang3.StringUtils;

public class Mp4Parser {
    private static final String LOG_TAG = "e";

    /**
     * Boxes whose payload is itself a sequence of boxes. parseBoxes recurses into these types and
     * skips all others.
     */
    List<String> containerTypes = Arrays.asList(
            "moov", // movie box
            "trak", // track box,
            "mdia", // media
            "minf", // media info
            "udta", // user meta data box
            "stbl" // sample table
    );

    private ParseListener listener;


    private Thread parserThread;
    /**
     * Is the box structure correct so far?
     */
    private boolean looksLikeMp4 = true;
    private boolean sawFtyp = false;
    private boolean sawMoov = false;
    private boolean sawMdat = false;
    private boolean sizeKnown = false;
    /**
     * Set when mdat follows both ftyp and moov. Every nesting level of parseBoxes checks it, so
     * parsing stops once the mdat box has been consumed.
     */
    private boolean mdatFound = false;

    private List<BoxInfo> boxes = new ArrayList<BoxInfo>();
    private double width = -1;
    private double height = -1;
    private double aspectRatio = -1;
    /**
     * The last 8 bytes of the most recent tkhd box, holding width then height in 16.16 fixed
     * point. They are kept until a hdlr box shows whether that track is video.
     */
    byte[] tkhdData = null;
    private PipeOutputStream buffer;

    public static interface ParseListener {

        /**
         * stage is 0, 1 or 2 for ftyp, moov and mdat, and desc is always passed as an empty
         * string.
         */
        public void onStage(int stage,String desc);

        public void onError(Throwable t);
    }


    /**
     * The parser thread starts here and waits on the pipe until data is written. When parsing
     * ends, whether by completion or error, both ends of the pipe are closed.
     */
    public Mp4Parser(ParseListener listener) {
        this.listener = listener;
        this.buffer = new PipeOutputStream();
        this.parserThread = new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedSource reader = Okio.buffer(Okio.source(buffer.getInputStream()));

                try {
                    parseBoxes(reader, 0, 0, Long.MAX_VALUE);
                    Logger.debug(LOG_TAG, "parsing completed.");
                } catch (IOException e) {
                    e.printStackTrace();
                    notifyError(e);
                } catch (InvalidFormatException e) {
                    notifyError(e);
                } finally {
                    try {
                        buffer.getInputStream().close();
                        buffer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.parserThread.start();
    }

    private void notifyError(Throwable t) {
        // The field is read once into a local, so a concurrent close that sets it to null cannot
        // slip in between the check and the call.
        ParseListener listener = this.listener;
        if (listener != null) {
            listener.onError(t);
        }
    }


    private void notifyStage(int preMoov, String desc) {
        ParseListener listener = this.listener;
        if (listener != null) {
            listener.onStage(preMoov,desc);
        }
    }


    /**
     * Reads boxes between start and end at nesting depth level. start and end are absolute byte
     * positions used only to tell when the range is used up, because the source is read strictly
     * in sequence. Each header is 8 bytes: a big-endian 32-bit size that includes the header,
     * followed by a four-character type.
     */
    private void parseBoxes(BufferedSource in, int level, long start, long end) throws IOException {
        Logger.debugFormat(LOG_TAG, "level:%d start:%d end:%d", level, start, end);
        long bstart = start;
        // Stops when 8 or fewer bytes remain in the range, or once mdat has been found at any
        // depth.
        while (end - bstart > 8 && !mdatFound) {
            ByteBuffer lbuf = ByteBuffer.allocate(8);
            while (lbuf.remaining() > 0) {
                if (in.read(lbuf) == -1) {
                    throw new IOException("unexpected end of stream");
                }
            }
            lbuf.rewind();

            long size = Mp4Reader.readUInt32(lbuf);
            String type = Mp4Reader.readFourCc(lbuf);
            // Sizes below 8 are rejected. This includes 0 and 1, which MP4 uses to mean "runs to
            // end of file" and "64-bit size follows".
            if (size < 8) {
                throw new InvalidFormatException("invalid box size");
            }
            long bend = bstart + size;

            // Any box seen before an ftyp box marks the stream as not MP4-like. From then on, the
            // blank-type check below no longer applies.
            if (!sawFtyp && !"ftyp".equals(type)) {
                looksLikeMp4 = false;
            }

            // While the structure still looks like MP4, a box with a blank type aborts parsing.
            if (!looksLikeMp4) {
            } else if (!StringUtils.isBlank(type)) {
            } else {
                throw new InvalidFormatException("not stream file");
            }

            BoxInfo info = new BoxInfo(type, bstart, size);
            boxes.add(info);

            if ("ftyp".equals(type)) {
                sawFtyp = true;
                this.notifyStage(0,"");
            } else if ("moov".equals(type)) {
                this.notifyStage(1,"");
                sawMoov = true;
            } else if ("mdat".equals(type)) {
                sawMdat = true;
                // mdat is accepted only after both ftyp and moov have been seen, so a file with
                // its media data before moov fails here.
                if (!sawFtyp || !sawMoov) {
                    throw new InvalidFormatException("unsupported format");
                } else {
                    mdatFound = true;
                }
                this.notifyStage(2,"");
            }

            String prefix = "";
            for (int i = 0; i < level; i++) {
                prefix = prefix + "- ";
            }
            Logger.info(LOG_TAG, prefix + "boxtype: " + type + "@" + bstart + " size: " + size);

            // The child range starts after the 8-byte header. For example, moov at 32 with size
            // 5000 has children from 40 up to 5032.
            if (containerTypes.contains(type)) {
                // Parse contents.
                parseBoxes(in, level + 1, bstart + 8, bend);
            } else {
                if ("tkhd".equals(type)) {
                    // track header, kept for its width and height
                    parseTkhdBox(in, size);
                } else if ("hdlr".equals(type)) {
                    // handler box, takes the size of video tracks
                    parseHandlerBox(in, size);
                } else {
                    // For mdat, this skip consumes the whole media payload, so parsing finishes
                    // only once all of it has been written, or the skip fails when the stream ends
                    // early.
                    in.skip(size - 8);
                }

            }
            bstart += size;
        }
        Logger.debugFormat(LOG_TAG, "level:%d start:%d end:%d exit", level, start, end);
    }

    /**
     * A hdlr payload starts with 4 bytes of version and flags and 4 reserved bytes, so bytes 8 to
     * 11 hold the handler type. Payloads shorter than 12 bytes are skipped.
     */
    private void parseHandlerBox(BufferedSource in, long size) throws IOException {
        long remaining = size - 8;
        if (remaining < 12) {
            in.skip(remaining);
            return;
        }
        ByteBuffer reader = ByteBuffer.allocate(12);
        while (reader.remaining() > 0) {
            if (in.read(reader) == -1) {
                throw new IOException("unexpected end of stream");
            }
        }
        in.skip(remaining - 12);

        byte[] data = reader.array();
        // A "vide" handler means the preceding tkhd belongs to a video track. For example, width
        // 0x07800000 and height 0x04380000 decode to 1920 and 1080, giving an aspect ratio of
        // about 1.778. When height is 0, the size is stored but sizeKnown stays false.
        if (data[8] == (byte) 'v' && data[9] == (byte) 'i' && data[10] == (byte) 'd'
                && data[11] == (byte) 'e') {
            if (tkhdData != null) {
                width = readFixedPoint(tkhdData, tkhdData.length - 8);
                height = readFixedPoint(tkhdData, tkhdData.length - 4);
                Logger.info(LOG_TAG, "width: " + width + " height:" + height);
                if (height != 0) {
                    aspectRatio = width / height;
                    sizeKnown = true;
                }
            }
        }
    }

    /**
     * Width and height are the final two 32-bit fields of a tkhd payload, so the earlier bytes are
     * skipped and only the last 8 are read. Payloads under 8 bytes are skipped entirely.
     */
    private void parseTkhdBox(BufferedSource in, long size) throws IOException {

        long remaining = size - 8;
        if (remaining < 8) {
            in.skip(remaining);
            return;
        }
        // only the trailing width and height fields are kept
        in.skip(remaining - 8);
        ByteBuffer reader = ByteBuffer.allocate(8);
        while (reader.remaining() > 0) {
            if (in.read(reader) == -1) {
                throw new IOException("unexpected end of stream");
            }
        }
        tkhdData = reader.array();

    }

    /**
     * Assembles four bytes in big-endian order, first byte most significant.
     */
    public static long readUInt32(byte[] arr, int offset) {
        long ret = 0;
        ret |= (arr[offset + 0] << 24) & 0xff000000;
        ret |= (arr[offset + 1] << 16) & 0x00ff0000;
        ret |= (arr[offset + 2] << 8) & 0x0000ff00;
        ret |= arr[offset + 3] & 0x000000ff;
        return ret;
    }

    /**
     * In 16.16 fixed point the upper 16 bits are the integer part, so dividing by 65536 gives the
     * value.
     */
    public static double readFixedPoint(byte[] buf, int offset) {
        return readUInt32(buf, offset) / 65536.0;
    }


    /**
     * Clearing the listener first stops any further callbacks. Then the thread is interrupted and
     * both pipe ends are closed, and any failure while closing is ignored.
     */
    public void close() {
        this.listener = null;

        if (this.parserThread != null && !this.parserThread.isInterrupted()) {
            this.parserThread.interrupt();
        }

        if (this.buffer != null) {
            try {
                buffer.getInputStream().close();
                buffer.close();
            } catch (Exception e) {
                //no op
            }
        }
    }

    /**
     * Bytes must arrive in stream order, because box offsets are counted from the first byte ever
     * written.
     */
    public void writeData(byte[] byArray, int start, int length) throws IOException{
        this.buffer.write(byArray,start,length);
    }


    public double getAspectRatio() {
        return aspectRatio;
    }

    /**
     * True once the video size has been read, so the aspect ratio is no longer its initial -1.
     */
    public boolean hasAspectRatio() {
        return aspectRatio > 0;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Returns the offset plus size of the first recorded moov box, or -1 until one has been seen.
     * For example, moov at 32 with size 5000 gives 5032.
     */
    public long getMoovEnd() {
        for (BoxInfo box : this.boxes) {

            if ("moov".equals(box.type)) {
                return box.size + box.offset;
            }
        }
        return -1;
    }

    public double getWidth() {
        return width;
    }

    public boolean isMdatFound() {
        return mdatFound;
    }

    public boolean isClosed() {
        return this.buffer.isClosed();
    }

    /**
     * True only after a video hdlr box with a nonzero height follows a tkhd box.
     */
    public boolean isSizeKnown() {
        return sizeKnown;
    }

    /**
     * Unchecked, so parseBoxes can throw it without declaring it.
     */
    public class InvalidFormatException extends RuntimeException {


        private InvalidFormatException() {

        }

        public InvalidFormatException(String msg) {
            super(msg);
        }
    }

    /**
     * Holds the type, absolute offset and total size of one parsed box, kept in parse order.
     */
    private static class BoxInfo {
        String type;
        long offset;
        long size;

        public BoxInfo(String type, long start, long size) {
            this.type = type;
            this.offset = start;
            this.size = size;
        }
    }

}
