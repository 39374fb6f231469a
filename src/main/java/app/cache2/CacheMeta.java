/*
 * Serializable description of a cached file: its name, size and timestamp plus the list of
 * BlockRange spans it holds, kept as plain get/set properties.
 */
package app.cache2;

import java.io.Serializable;
import java.util.ArrayList;

public class CacheMeta implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Starts as an empty list. getBlocks returns this same list and setBlocks stores the given
     * reference, so callers share it.
     */
    private ArrayList<BlockRange> blocks = new ArrayList<>();
    private String fileName;
    private long fileTimestamp;
    private long size;

    public ArrayList<BlockRange> getBlocks() {
        return this.blocks;
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getFileTimestamp() {
        return this.fileTimestamp;
    }

    public long getSize() {
        return this.size;
    }

    public void setBlocks(ArrayList<BlockRange> blocks) {
        this.blocks = blocks;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileTimestamp(long fileTimestamp) {
        this.fileTimestamp = fileTimestamp;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override // java.lang.Object
    public String toString() {
        // The blocks part prints each BlockRange through its JSON-style toString inside the list's
        // brackets.
        return "CacheMeta{fileName='" + this.fileName + "', size=" + this.size + ", fileTimestamp=" + this.fileTimestamp + ", blocks=" + this.blocks + '}';
    }
}
