/*
 * Pairs a File with an optional sub-directory and a name; only the File has a getter.
 */
package app.cache2;

import java.io.File;

public class CacheFile {
    private File file;
    private String name;
    private String subDir;

    public CacheFile(File file) {
        this(file, null);
    }

    public File getFile() {
        return this.file;
    }

    public CacheFile(File file, String subDir) {
        this(file, subDir, null);
    }

    public CacheFile(File file, String subDir, String name) {
        this.file = file;
        this.subDir = subDir;
        this.name = name;
        // A null name falls back to file.getName(), so a null file together with a null name
        // throws NullPointerException.
        if (name == null) {
            this.name = file.getName();
        }
    }
}
