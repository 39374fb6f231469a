/*
 * An immutable holder of the File it is given; nothing checks that File, so null is stored and
 * returned as is.
 */
package app.core.base.media.cache.block;

import java.io.File;

/**
 * The local file a download is written into.
 */
public class LocalFile {
    private final File file;

    public LocalFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
