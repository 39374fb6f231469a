/*
 * Receives a detected display aspect ratio with its dimensions, or a detection failure.
 */
package app.stream.proxy;

public interface AspectRatioListener
{
    void onAspectRatio(double ratio, int width, int height);
    
    void onDetectionFailed();
}
