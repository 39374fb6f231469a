/*
 * Not an ijkplayer class: the shared playback core of the ijkplayer stand-ins in this folder
 * (IjkMediaPlayer, AndroidMediaPlayer and exo's IjkExoMediaPlayer), since the native player
 * (bilibili ijkplayer) is served by no registry and decodes nothing here.
 * It keeps the player's state machine and calls the listeners as a real player does:
 * prepareAsync() answers later on the main thread with onPrepared, or onError when the source is
 * a local file that cannot be read; start() reports MEDIA_INFO_VIDEO_RENDERING_START once; the
 * position runs with the clock while playing; seekTo() answers with onSeekComplete; onCompletion
 * comes when the position reaches a known duration (local media whose duration
 * MediaMetadataRetriever can read; streams have duration 0 and never complete, as live streams).
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public abstract class StandInMediaPlayer extends AbstractMediaPlayer {
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_INITIALIZED = 1;
    protected static final int STATE_PREPARING = 2;
    protected static final int STATE_PREPARED = 3;
    protected static final int STATE_STARTED = 4;
    protected static final int STATE_PAUSED = 5;
    protected static final int STATE_COMPLETED = 6;
    protected static final int STATE_STOPPED = 7;
    protected static final int STATE_END = 8;
    protected static final int STATE_ERROR = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private String dataSource;
    private Uri uri;
    private Context context;
    private IMediaDataSource mediaDataSource;
    private FileDescriptor fileDescriptor;
    private long duration;
    private long basePosition;
    private long playStartClock;
    private boolean renderingStarted;
    private boolean looping;
    private float speed = 1.0f;

    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED || duration <= 0) {
                return;
            }
            long remaining = duration - getCurrentPosition();
            if (remaining > 0) {
                handler.postDelayed(this, remaining);
                return;
            }
            if (looping) {
                basePosition = 0;
                playStartClock = SystemClock.elapsedRealtime();
                handler.postDelayed(this, duration);
                return;
            }
            basePosition = duration;
            state = STATE_COMPLETED;
            notifyOnCompletion();
        }
    };

    protected int getState() {
        return state;
    }

    /**
     * Whether playback starts by itself once prepared.
     */
    protected boolean startOnPrepared() {
        return false;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        this.context = context;
        this.uri = uri;
        this.dataSource = uri == null ? null : uri.toString();
        state = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        this.fileDescriptor = fd;
        this.dataSource = String.valueOf(fd);
        state = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        this.dataSource = path;
        this.uri = path == null ? null : Uri.parse(path);
        state = STATE_INITIALIZED;
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        this.mediaDataSource = mediaDataSource;
        this.dataSource = String.valueOf(mediaDataSource);
        state = STATE_INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = STATE_PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_PREPARING) {
                    return;
                }
                File local = localFile();
                if (dataSource == null || (local != null && !local.canRead())) {
                    state = STATE_ERROR;
                    if (!notifyOnError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                        notifyOnCompletion();
                    }
                    return;
                }
                duration = readDuration(local);
                basePosition = 0;
                state = STATE_PREPARED;
                notifyOnPrepared();
                if (state == STATE_PREPARED && startOnPrepared()) {
                    start();
                }
            }
        });
    }

    private File localFile() {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new File(uri.getPath() == null ? dataSource : uri.getPath());
        }
        return null;
    }

    private long readDuration(File local) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (local != null) {
                retriever.setDataSource(local.getAbsolutePath());
            } else if (fileDescriptor != null) {
                retriever.setDataSource(fileDescriptor);
            } else if (uri != null && context != null && "content".equals(uri.getScheme())) {
                retriever.setDataSource(context, uri);
            } else {
                return 0;
            }
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    @Override
    public void start() throws IllegalStateException {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            if (state == STATE_COMPLETED) {
                basePosition = 0;
            }
            state = STATE_STARTED;
            playStartClock = SystemClock.elapsedRealtime();
            if (!renderingStarted) {
                renderingStarted = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == STATE_STARTED) {
                            notifyOnInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        }
                    }
                });
            }
            if (duration > 0) {
                handler.removeCallbacks(completionCheck);
                handler.postDelayed(completionCheck, Math.max(0, duration - basePosition));
            }
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state == STATE_STARTED) {
            basePosition = getCurrentPosition();
            state = STATE_PAUSED;
            handler.removeCallbacks(completionCheck);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (state == STATE_STARTED) {
            basePosition = getCurrentPosition();
        }
        handler.removeCallbacks(completionCheck);
        state = STATE_STOPPED;
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        long target = Math.max(0, msec);
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        basePosition = target;
        playStartClock = SystemClock.elapsedRealtime();
        if (state == STATE_STARTED && duration > 0) {
            handler.removeCallbacks(completionCheck);
            handler.postDelayed(completionCheck, Math.max(0, duration - basePosition));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != STATE_END && state != STATE_IDLE) {
                    notifyOnSeekComplete();
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (state != STATE_STARTED) {
            return basePosition;
        }
        long pos = basePosition + (long) ((SystemClock.elapsedRealtime() - playStartClock) * speed);
        return duration > 0 ? Math.min(pos, duration) : pos;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_END;
        resetListeners();
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        dataSource = null;
        uri = null;
        context = null;
        mediaDataSource = null;
        fileDescriptor = null;
        duration = 0;
        basePosition = 0;
        renderingStarted = false;
    }

    protected void setPlaybackSpeed(float speed) {
        if (state == STATE_STARTED) {
            basePosition = getCurrentPosition();
            playStartClock = SystemClock.elapsedRealtime();
        }
        this.speed = speed;
    }

    protected float getPlaybackSpeed() {
        return speed;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }
}
