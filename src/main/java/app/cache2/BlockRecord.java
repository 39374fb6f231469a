/*
 * Mutable record for one block of a cached path, with public fields that start at zero; records
 * sort by position alone.
 */
package app.cache2;

public class BlockRecord implements Comparable<BlockRecord> {
    public int index;
    public String path;
    public long position;
    public long length = 0;
    public int retries = 0;
    public int state = 0;
    public long offset = 0;

    @Override // java.lang.Comparable
    public int compareTo(BlockRecord blockRecord) {
        long position = this.position;
        long otherPosition = blockRecord.position;
        if (position < otherPosition) {
            return -1;
        }
        return position == otherPosition ? 0 : 1;
    }
}
