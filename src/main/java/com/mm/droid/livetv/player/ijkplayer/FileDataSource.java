/*
 * Serves a local file to the native player as a random-access byte source: the file is opened
 * read-only once, its length is cached, and each readAt seeks as needed and reads. close()
 * releases the file, so no read may follow it.
 */
package com.mm.droid.livetv.player.ijkplayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileDataSource implements IMediaDataSource
{
    private RandomAccessFile file;

    private long size;

    public FileDataSource(File file) throws IOException
    {
        this.file = new RandomAccessFile(file, "r");
        // Length is fixed at open; later growth of the file is not seen.
        size = this.file.length();
    }

    @Override
    public void close() throws IOException
    {
        size = 0;
        file.close();
        file = null;
    }

    @Override
    public long getSize()
    {
        return size;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException
    {
        // Seeking happens only when the pointer differs, so sequential reads skip the seek.
        if (file.getFilePointer() != position)
            file.seek(position);
        // A zero-length request returns 0 without touching the file.
        if (size == 0)
        {
            return 0;
        }
        return file.read(buffer, 0, size);
    }
}
