/*
 * Pairs an open InputStream with the StreamSession it reads from, so both can be passed around
 * together; closing it closes only the stream and leaves the session alone.
 */
package app.download.mrt;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class SegmentStream implements Closeable {

    private StreamSession segment;
    private InputStream stream;

    public SegmentStream(StreamSession segment, InputStream stream) {
        this.segment = segment;
        this.stream = stream;
    }

    public InputStream getStream() {
        return this.stream;
    }

    public StreamSession getSegment() {
        return segment;
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
