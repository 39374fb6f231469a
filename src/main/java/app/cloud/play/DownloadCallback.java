/*
 * Callbacks a download reports through: start, size, speed, detailed progress with playlist info,
 * file ready, error and completion.
 */
package app.cloud.play;

import media.core.app.player.stream.hls.model.PlaylistInfo;

public interface DownloadCallback {
    void onError(Throwable error);

    void onFileReady(String path);

    void onProgressDetail(float progress, long position, PlaylistInfo playlistInfo);

    void onSize(long size);

    void onSpeed(float speed);

    void onStart();

    void onComplete();
}
