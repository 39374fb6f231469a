/*
 * Callback interface that is handed a byte count as a long.
 */
package app.stream.proxy;

public interface ByteCountListener
{
    void onBytes(long count);
}
