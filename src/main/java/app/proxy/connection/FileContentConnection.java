/*
 * Serves a local file as a proxy stream source through the StreamProxy base class's hooks.
 * openStream opens the file read-only at the position the base class computes and records the
 * file's length, which getContentLength then reports. adjustRange writes cached response headers
 * to the client sink rather than changing the range.
 */
package app.proxy.connection;

import app.mp4.box.BoxSource;
import app.stream.proxy.MoovListener;
import app.stream.proxy.ProxyResponse;
import app.stream.proxy.StreamDecorator;
import app.stream.proxy.StreamProxy;
import app.stream.proxy.StreamSource;
import app.net.repeat.RepeatController;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.channels.Channels;

public class FileContentConnection extends StreamProxy {
    private String filePath;
    private long fileLength;

    public FileContentConnection(String filePath, Socket client, StreamDecorator socketHandler, StreamSource streamSource, RepeatController<ProxyResponse> controller, BoxSource statsProvider) {
        super(client, socketHandler, streamSource, controller, statsProvider);
        this.filePath = filePath;
    }

    @Override
    protected void adjustRange() throws java.io.IOException {
        writeCacheResponseHeaders(session, session.clientSink);
    }

    @Override
    public long getContentLength() {
        return fileLength;
    }

    @Override
    public InputStream openStream() throws IOException {
        // The start offset comes from the base class's range handling, and the file is then seeked
        // to it so the returned stream begins there.
        long startPos = computeStartPosition();
        RandomAccessFile mInputFile = new RandomAccessFile(filePath, "r");
        // This is the whole file's length, not what remains after startPos, and getContentLength
        // returns 0 until this line has run.
        this.fileLength = mInputFile.length();
        mInputFile.seek(startPos);
        return Channels.newInputStream(mInputFile.getChannel());
    }

    @Override
    protected MoovListener createSourceHandler() {
        return null;
    }

    @Override
    public boolean isFinished() {
        return false;
    }
}
