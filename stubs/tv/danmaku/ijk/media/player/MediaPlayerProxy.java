/*
 * Stand-in for tv.danmaku.ijk.media.player.MediaPlayerProxy of ijkplayer (bilibili), which no
 * registry serves: forwards every call to the wrapped player; listeners are handed to it with
 * this proxy as the reported player.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

/**
 * Holds no state beyond the wrapped player, which subclasses reach through the protected field;
 * setLogEnabled() does nothing and isPlayable() is always false, as in ijkplayer's own proxy.
 */
public class MediaPlayerProxy implements IMediaPlayer {
    protected final IMediaPlayer mBackEndMediaPlayer;

    public MediaPlayerProxy(IMediaPlayer backEndMediaPlayer) {
        mBackEndMediaPlayer = backEndMediaPlayer;
    }

    public IMediaPlayer getInternalMediaPlayer() {
        return mBackEndMediaPlayer;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mBackEndMediaPlayer.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        mBackEndMediaPlayer.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        mBackEndMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mBackEndMediaPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        mBackEndMediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mBackEndMediaPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        mBackEndMediaPlayer.setDataSource(mediaDataSource);
    }

    @Override
    public String getDataSource() {
        return mBackEndMediaPlayer.getDataSource();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mBackEndMediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mBackEndMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mBackEndMediaPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mBackEndMediaPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mBackEndMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mBackEndMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mBackEndMediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return mBackEndMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mBackEndMediaPlayer.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mBackEndMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mBackEndMediaPlayer.getDuration();
    }

    @Override
    public void release() {
        mBackEndMediaPlayer.release();
    }

    @Override
    public void reset() {
        mBackEndMediaPlayer.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mBackEndMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getAudioSessionId() {
        return mBackEndMediaPlayer.getAudioSessionId();
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        if (listener == null) {
            mBackEndMediaPlayer.setOnPreparedListener(null);
            return;
        }
        final OnPreparedListener finalListener = listener;
        mBackEndMediaPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                finalListener.onPrepared(MediaPlayerProxy.this);
            }
        });
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        if (listener == null) {
            mBackEndMediaPlayer.setOnCompletionListener(null);
            return;
        }
        final OnCompletionListener finalListener = listener;
        mBackEndMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                finalListener.onCompletion(MediaPlayerProxy.this);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        if (listener == null) {
            mBackEndMediaPlayer.setOnBufferingUpdateListener(null);
            return;
        }
        final OnBufferingUpdateListener finalListener = listener;
        mBackEndMediaPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                finalListener.onBufferingUpdate(MediaPlayerProxy.this, percent);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        if (listener == null) {
            mBackEndMediaPlayer.setOnSeekCompleteListener(null);
            return;
        }
        final OnSeekCompleteListener finalListener = listener;
        mBackEndMediaPlayer.setOnSeekCompleteListener(new OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                finalListener.onSeekComplete(MediaPlayerProxy.this);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        if (listener == null) {
            mBackEndMediaPlayer.setOnVideoSizeChangedListener(null);
            return;
        }
        final OnVideoSizeChangedListener finalListener = listener;
        mBackEndMediaPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                finalListener.onVideoSizeChanged(MediaPlayerProxy.this, width, height, sarNum, sarDen);
            }
        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        if (listener == null) {
            mBackEndMediaPlayer.setOnErrorListener(null);
            return;
        }
        final OnErrorListener finalListener = listener;
        mBackEndMediaPlayer.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                return finalListener.onError(MediaPlayerProxy.this, what, extra);
            }
        });
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        if (listener == null) {
            mBackEndMediaPlayer.setOnInfoListener(null);
            return;
        }
        final OnInfoListener finalListener = listener;
        mBackEndMediaPlayer.setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return finalListener.onInfo(MediaPlayerProxy.this, what, extra);
            }
        });
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mBackEndMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        mBackEndMediaPlayer.setKeepInBackground(keepInBackground);
    }

    @Override
    public int getVideoSarNum() {
        return mBackEndMediaPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        return mBackEndMediaPlayer.getVideoSarDen();
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mBackEndMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setLooping(boolean looping) {
        mBackEndMediaPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mBackEndMediaPlayer.isLooping();
    }
}
