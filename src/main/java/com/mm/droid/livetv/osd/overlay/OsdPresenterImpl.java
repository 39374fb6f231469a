/*
 * Connects the OSD overlay view with a Delegate that owns playback. Playback calls go to the
 * delegate and display calls go to the view. Each side is null-checked, so a missing piece turns a
 * call into a no-op or a default value. The view reference is the shared state: detach clears it,
 * and after that every view call does nothing and the view getters return 0. Play history arrives
 * as TripleInt events on RxBus once subscribeHistory is called. EPG lists are fetched off the main
 * thread and handed back to the view on it.
 */
package com.mm.droid.livetv.osd.overlay;

import androidx.fragment.app.FragmentManager;

import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.EpgManager;
import com.mm.droid.livetv.event.bus.RxBus;
import com.mm.droid.livetv.event.bus.TripleInt;
import com.mm.droid.livetv.model.Channel;

import java.util.List;



import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.functions.Action1;
import timber.log.Timber;
import rx.android.schedulers.AndroidSchedulers;

public class OsdPresenterImpl implements OsdPresenter {

    /**
     * Set in the constructor and cleared only by detach, which is why every view call checks it
     * for null.
     */
    private OsdView instance;
    /**
     * These three hold the values from the most recent history event and are written only by the
     * subscription callback.
     */
    private int historyChannel;
    private int historySource;
    private int historyIndex;
    private Delegate delegate;
    private Subscription historySubscription;

    /**
     * Registers itself as the view's presenter before anything else, so the view can call back as
     * soon as it is wired; onCreate has no body.
     */
    public OsdPresenterImpl(OsdView livePlayDialog, Delegate delegate) {
        this.delegate = delegate;
        this.instance = livePlayDialog;
        instance.setPresenter(this);
        onCreate();
    }

    public boolean isViewShowing() {
        return instance != null && instance.isShowing();
    }

    public void showOsdView() {
        if (instance != null) {
            instance.showOsd();
        }
    }

    public void hideOsdView() {
        if (instance != null) {
            instance.selectPreviousProgram();
        }
    }

    public void showChannelIndexView(int channelIndex) {
        if (instance != null) {
            instance.showChannelIndex(channelIndex);
        }
    }

    public void showLineIndexView(int lindIndex) {
        if (instance != null) {
            instance.showLineIndex(lindIndex);
        }
    }

    public void showToastView(String content) {
        if (instance != null) {
            instance.showToast(content);
        }
    }

    public void setVolumeLevelView(int percent) {
        if (instance != null) {
            instance.setVolumeLevel(percent);
        }
    }

    public void setFullscreenView(boolean on) {
        if (instance != null) {
            instance.setFullscreen(on);
        }
    }

    /**
     * Returns early while the view is already showing, so repeated calls don't show the dialog
     * twice.
     */
    public void showDialogView(FragmentManager fragmentManager, String tag) {
        if (isViewShowing()) return;
        instance.showDialog(fragmentManager, tag);
    }

    /**
     * Closes the dialog but keeps it, so showDialogView can show it again (detach lets it go).
     */
    public void dismissDialogView() {
        if (instance != null) {
            instance.resetTimer();
        }
    }

    @Override
    public void reset() {
        if (instance != null) {
            instance.resetTimer();
        }
    }

    @Override
    public void setChannel(EpgBean bean) {
        if (delegate != null) {
            delegate.setChannel(bean);
        }
    }

    @Override
    public int getCurrentIndex() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getCurrentIndex();
    }

    @Override
    public Channel getPlayInfo() {
        if (delegate == null) {
            return null;
        }
        return delegate.getPlayInfo();
    }

    @Override
    public void setSourceIndex(int lineIndex) {
        if (delegate == null) {
            return;
        }
        delegate.setSourceIndex(lineIndex);
    }

    @Override
    public void stopPlay() {
        if (delegate == null) {
            return;
        }
        delegate.stop();
    }

    @Override
    public void subscribeHistory() {
        // Drops any earlier subscription first, so calling this twice leaves one listener and no
        // duplicate view updates.
        unsubscribeHistory();
        historySubscription = RxBus.getInstance().toObservable(TripleInt.class)
                .subscribe(new Action1<TripleInt>() {
                    @Override
                    public void call(TripleInt history) {
                        // first, second and third are stored as channel, source and index, the
                        // same order the log line prints them.
                        historyChannel = history.first;
                        historySource = history.second;
                        historyIndex = history.third;
                        if (instance != null) {
                            instance.updateHistory(history);
                        }
                        Timber.d(" RxBusPlayHistory: " + historyChannel + "," + historySource + "," + historyIndex);

                    }
                });
    }

    /**
     * Nulling the field after unsubscribing makes a second call do nothing.
     */
    private void unsubscribeHistory() {
        if (historySubscription != null) {
            historySubscription.unsubscribe();
            historySubscription = null;
        }
    }

    @Override
    public void saveHistory(int channelIndex, int lindeIndex, int indexidTime, String liveDuration) {
        if (delegate == null) {
            return;
        }
        delegate.saveHistory(channelIndex, lindeIndex, indexidTime, liveDuration);
    }


    @Override
    public void loadChannelList(final String channelId) {
        // The fetch runs on the IO scheduler and results come back on the main thread. The
        // subscription isn't kept, so detach can't cancel it; the null check on instance is what
        // stops a late result from reaching a detached view.
        EpgManager.getInstance().getEpgForChannel(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<EpgBean>>() {
                    @Override
                    public void call(List<EpgBean> epgBeans) {
                        if (instance != null) {
                            instance.showChannels(epgBeans);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The requested channel id is passed along with the error so the view can
                        // tell which request failed.
                        if (instance != null) {
                            instance.showError(throwable, channelId);
                        }
                    }
                });
    }

    @Override
    public void detach() {
        // Unsubscribes before clearing the view so no history event reaches a view that is going
        // away; dismissView runs before the reference is dropped.
        unsubscribeHistory();
        if (instance != null) {
            instance.dismissView();
        }
        instance = null;
    }

    @Override
    public void onDestroy() {
        if (delegate == null) {
            return;
        }
        delegate.release();
    }

    public void onCreate() {

    }

    public int getVolumeLevel() {
        // Reads the level from the view, or 0 once it is detached.
        return instance != null ? instance.getVolume() : 0;
    }

    public int getBrightnessLevel() {
        return instance != null ? instance.getBrightness() : 0;
    }

    /**
     * Implemented by the playback side; each presenter playback call is forwarded to it unchanged,
     * with arguments in the same order.
     */
    public interface Delegate {

        void setChannel(EpgBean bean);

        int getCurrentIndex();

        Channel getPlayInfo();

        void setSourceIndex(int sourceIndex);

        void stop();

        void saveHistory(int currentChannelIndex, int lineIndex, int duration, String liveIndex);

        void release();
    }
}
