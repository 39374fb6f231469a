/*
 * Serves a local file to the ijk player through IMediaDataSource: the file is opened read-only
 * once, its size is taken at construction, and it is read at whatever position the player asks
 * for.
 */
package com.cv.media.c.player;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Feeds the player a local file by random access.
 */
public class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile file;
    private long fileSize;

    public FileMediaDataSource(File file) throws IOException {
        this.file = new RandomAccessFile(file, "r");
        this.fileSize = this.file.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // Seeks only when the file pointer has moved elsewhere, so back-to-back sequential reads
        // skip the seek.
        if (file.getFilePointer() != position) {
            file.seek(position);
        }
        if (size == 0) {
            return 0;
        }
        // RandomAccessFile.read returns the number of bytes read, possibly fewer than size, or -1
        // at end of file.
        return file.read(buffer, 0, size);
    }

    @Override
    public long getSize() throws IOException {
        return fileSize;
    }

    @Override
    public void close() throws IOException {
        fileSize = 0;
        file.close();
        file = null;
    }
}
