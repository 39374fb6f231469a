/*
 * Mutable holder for one piece: its index, offset, length, attempt count and data bytes.
 */
package live.server;

public class Segment {

    public int index;
    public int offset;
    public int length;
    public int attempts;
    public byte data[];
}
