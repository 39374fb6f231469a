/*
 * Receives the byte position found once the moov box sits at the stream head.
 */
package app.stream.proxy;

public interface MoovListener
{
    void onMoovPosition(long position);
}
