/*
 * Not an ijkplayer class: the shared playback core of the ijkplayer stand-ins in this folder
 * (IjkMediaPlayer, AndroidMediaPlayer and exo's IjkExoMediaPlayer), since the native player
 * (bilibili ijkplayer) is served by no registry and decodes nothing here.
 * It keeps the player's state machine and calls the listeners as a device's player does: from
 * prepareAsync() on, a reader thread reads the media from its source (an http url, the program's
 * local proxies on 127.0.0.1 included, a local file, a file descriptor, a content uri or an
 * IMediaDataSource) to its end; once the header is read, onPrepared comes on the main thread with
 * the duration an MP4's mvhd box states, else a nominal length (0 for a stream of unknown length,
 * as a live stream); a source that cannot be opened or read answers onError. start() reports
 * MEDIA_INFO_VIDEO_RENDERING_START once; while playing, the position runs with the clock but
 * only as far as the bytes read so far reach (their share of the length, within the duration);
 * when it catches up with them MEDIA_INFO_BUFFERING_START is reported, MEDIA_INFO_BUFFERING_END
 * once more bytes arrive; onBufferingUpdate follows the share read; onCompletion comes at the end
 * of the read media; seekTo() answers with onSeekComplete.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * The state field gates every step: prepareAsync() moves INITIALIZED or STOPPED to PREPARING and
 * starts a Reader, whose posted reports run only while it is still the player's reader, so
 * closeReader() in stop(), reset() and release() silences a stale thread. From start() the tick
 * runnable re-posts itself every 200 ms while STARTED. basePosition and playStartClock together
 * hold the position, which is rebased on pause, seek, speed change and buffering end.
 */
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

    /** The length reported for media of known size whose header states none. */
    private static final long NOMINAL_DURATION = 60 * 1000;
    /** The header is looked for in the first bytes read. */
    private static final int PROBE_SIZE = 64 * 1024;
    private static final long TICK = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private String dataSource;
    private Uri uri;
    private Map<String, String> headers;
    private Context context;
    private IMediaDataSource mediaDataSource;
    private FileDescriptor fileDescriptor;
    private volatile Reader reader;
    private long duration;
    private long basePosition;
    private long playStartClock;
    private boolean buffering;
    private boolean renderingStarted;
    private boolean looping;
    private float speed = 1.0f;

    /** While playing: buffering start and end as the position meets the bytes read, completion. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Reader r = reader;
            if (state != STATE_STARTED || r == null) {
                return;
            }
            long position = getCurrentPosition();
            if (r.eof && (duration <= 0 || position >= duration)) {
                if (!looping || duration <= 0) {
                    basePosition = Math.max(position, duration);
                    state = STATE_COMPLETED;
                    notifyOnCompletion();
                    return;
                }
                basePosition = 0;
                playStartClock = SystemClock.elapsedRealtime();
            } else if (!buffering && clockPosition() >= arrived(r)) {
                basePosition = position;
                buffering = true;
                notifyOnInfo(MEDIA_INFO_BUFFERING_START, 0);
            } else if (buffering && arrived(r) > basePosition) {
                buffering = false;
                playStartClock = SystemClock.elapsedRealtime();
                notifyOnInfo(MEDIA_INFO_BUFFERING_END, 0);
            }
            handler.postDelayed(this, TICK);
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

    /**
     * Display and surface are dropped, so no frame is drawn, whereas ijkplayer renders video to
     * them.
     */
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
        this.headers = headers;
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
        reader = new Reader();
        Thread thread = new Thread(reader, "StandInMediaPlayer");
        thread.setDaemon(true);
        thread.start();
    }

    /** Ends the reading of the current source; the reader reports nothing more. */
    private void closeReader() {
        Reader r = reader;
        reader = null;
        if (r != null) {
            r.close();
            if (r.source != null) {
                try {
                    r.source.close();
                } catch (IOException ignored) {
                    // nothing to free
                }
            }
        }
    }

    /** How far into the media the bytes read so far reach: their share of the length. */
    private long arrived(Reader r) {
        return r.eof || r.total <= 0 ? Long.MAX_VALUE : duration * r.read / r.total;
    }

    private long clockPosition() {
        return basePosition + (long) ((SystemClock.elapsedRealtime() - playStartClock) * speed);
    }

    /** The duration an MP4's mvhd box states, in ms, or -1 when the bytes hold none. */
    private static long mvhdDuration(byte[] b, int length) {
        long at = 0;
        while (at + 8 <= length) {
            int box = (int) at;
            long size = u32(b, box);
            String type = new String(b, box + 4, 4, StandardCharsets.ISO_8859_1);
            int header = 8;
            if (size == 1) {
                if (box + 16 > length) {
                    return -1;
                }
                size = (u32(b, box + 8) << 32) | u32(b, box + 12);
                header = 16;
            }
            if ("moov".equals(type)) {
                at += header;
            } else if ("mvhd".equals(type)) {
                int version = box + header < length ? b[box + header] & 0xff : 0;
                int scale = box + header + (version == 1 ? 20 : 12);
                if (scale + (version == 1 ? 12 : 8) > length) {
                    return -1;
                }
                // Only an mvhd box at top level or inside moov within the first 64 KiB gives a
                // duration, where a real player reads any container's; e.g. timescale 600 with
                // duration 3000 gives 3000 * 1000 / 600 = 5000 ms.
                long timescale = u32(b, scale);
                long d = version == 1 ? (u32(b, scale + 4) << 32) | u32(b, scale + 8) : u32(b, scale + 4);
                return timescale > 0 ? d * 1000 / timescale : -1;
            } else if (size < header) {
                return -1;
            } else {
                at += size;
            }
        }
        return -1;
    }

    private static long u32(byte[] b, int at) {
        return ((b[at] & 0xffL) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    /**
     * Reads the source of one prepareAsync() to its end on its own thread, as a device's player
     * fetches its media; its reports reach the main thread only while it is the player's reader.
     */
    private final class Reader implements Runnable {
        private final String path = dataSource;
        private final Uri uri = StandInMediaPlayer.this.uri;
        private final Map<String, String> headers = StandInMediaPlayer.this.headers;
        private final Context context = StandInMediaPlayer.this.context;
        private final FileDescriptor fd = fileDescriptor;
        private final IMediaDataSource source = mediaDataSource;
        private volatile URLConnection connection;
        private volatile InputStream in;
        private volatile long total = -1;
        private volatile long read;
        private volatile boolean eof;

        @Override
        public void run() {
            byte[] head = new byte[PROBE_SIZE];
            byte[] buf = new byte[8192];
            int headLength = 0;
            boolean prepared = false;
            int percent = -1;
            try {
                open();
                for (int n; (n = source != null ? source.readAt(read, buf, 0, buf.length) : in.read(buf)) > 0; ) {
                    int copied = Math.min(n, head.length - headLength);
                    System.arraycopy(buf, 0, head, headLength, copied);
                    headLength += copied;
                    read += n;
                    long found = prepared ? -1 : mvhdDuration(head, headLength);
                    if (!prepared && (found >= 0 || headLength == head.length)) {
                        prepared = true;
                        post(onHeader(found));
                    }
                    if (total > 0 && read * 100 / total != percent) {
                        percent = (int) (read * 100 / total);
                        post(bufferingUpdate(percent));
                    }
                }
                eof = true;
                if (!prepared) {
                    post(onHeader(mvhdDuration(head, headLength)));
                }
                if (percent != 100) {
                    post(bufferingUpdate(100));
                }
            } catch (IOException | RuntimeException e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(tick);
                        state = STATE_ERROR;
                        if (!notifyOnError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                            notifyOnCompletion();
                        }
                    }
                });
            } finally {
                close();
            }
        }

        private void open() throws IOException {
            String scheme = uri == null ? null : uri.getScheme();
            if (source != null) {
                total = source.getSize();
            } else if (fd != null) {
                FileInputStream file = new FileInputStream(fd);
                total = file.getChannel().size();
                in = file;
            } else if (path == null) {
                throw new IOException("no data source");
            } else if ("content".equals(scheme)) {
                in = context.getContentResolver().openInputStream(uri);
            } else if (scheme == null || "file".equals(scheme)) {
                File file = new File(uri.getPath() == null ? path : uri.getPath());
                total = file.length();
                in = new FileInputStream(file);
            } else {
                connection = new URL(path).openConnection();
                connection.setConnectTimeout(15000);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                in = connection.getInputStream();
                total = connection.getContentLengthLong();
            }
        }

        private Runnable onHeader(final long headerDuration) {
            return new Runnable() {
                @Override
                public void run() {
                    if (state != STATE_PREPARING) {
                        return;
                    }
                    duration = headerDuration >= 0 ? headerDuration : total > 0 ? NOMINAL_DURATION : 0;
                    basePosition = 0;
                    state = STATE_PREPARED;
                    notifyOnPrepared();
                    if (state == STATE_PREPARED && startOnPrepared()) {
                        start();
                    }
                }
            };
        }

        private Runnable bufferingUpdate(final int percent) {
            return new Runnable() {
                @Override
                public void run() {
                    notifyOnBufferingUpdate(percent);
                }
            };
        }

        private void post(final Runnable report) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (reader == Reader.this) {
                        report.run();
                    }
                }
            });
        }

        private void close() {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignored) {
                // already closed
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
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK);
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        if (state == STATE_STARTED) {
            basePosition = getCurrentPosition();
            state = STATE_PAUSED;
            handler.removeCallbacks(tick);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        if (state == STATE_STARTED) {
            basePosition = getCurrentPosition();
        }
        handler.removeCallbacks(tick);
        closeReader();
        buffering = false;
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
        Reader r = reader;
        if (state != STATE_STARTED || buffering || r == null) {
            return basePosition;
        }
        // The position follows the wall clock, not decoded frames, and is held back to the share
        // of bytes read: with duration 60000 ms and 1 MB of 4 MB read it stops at 15000 ms until
        // more arrives.
        long pos = Math.min(clockPosition(), Math.max(basePosition, arrived(r)));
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
        closeReader();
        state = STATE_END;
        resetListeners();
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        closeReader();
        state = STATE_IDLE;
        dataSource = null;
        uri = null;
        headers = null;
        context = null;
        mediaDataSource = null;
        fileDescriptor = null;
        duration = 0;
        basePosition = 0;
        buffering = false;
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

    /**
     * The screen is not kept on while playing, unlike ijkplayer.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * Always 0 here, and no video size change is ever reported, while a real player gives the
     * decoded frame's size.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /**
     * Volume is ignored, as no audio is played.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    /**
     * Always 0, since no audio session is opened here.
     */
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

    /**
     * A fixed 1:1 sample aspect ratio, rather than the stream's.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    /**
     * No wake lock is taken, unlike ijkplayer, which holds one in the given mode while playing.
     */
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
