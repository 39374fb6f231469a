/*
 * Single callback reporting fractional progress together with current and total counts.
 */
package app.cloud.play;

public interface ProgressListener {
    void onProgress(double progress, int current, int total);
}
