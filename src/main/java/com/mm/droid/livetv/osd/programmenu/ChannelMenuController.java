package com.mm.droid.livetv.osd.programmenu;

import androidx.fragment.app.FragmentManager;

import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.EpgManager;
import com.mm.droid.livetv.event.bus.RxBus;
import com.mm.droid.livetv.event.bus.TripleInt;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.osd.overlay.OsdPresenter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Drives the channel menu of the live screen: it shows and hides the menu dialog, keeps its
 * category, channel and playing position in step with playback, and hands what the user does in
 * the menu (a channel or catch-up program chosen, the held digit keys) to the screen's callback.
 */
public class ChannelMenuController implements OsdPresenter {

    private ProgramMenuFragmentDialogMfcHot menuDialog;
    private Callback callback;
    private Subscription historySubscription;

    public ChannelMenuController(ProgramMenuFragmentDialogMfcHot menuDialog, Callback callback) {
        this.menuDialog = menuDialog;
        this.callback = callback;
        menuDialog.setPresenter(this);
    }

    public void show(FragmentManager fragmentManager, String tag) {
        if (menuDialog != null) {
            menuDialog.showDialog(fragmentManager, tag);
        }
    }

    public void dismiss() {
        if (menuDialog != null) {
            menuDialog.dismissView();
        }
    }

    public boolean isShowing() {
        return menuDialog != null && menuDialog.isShowing();
    }

    /**
     * Moves the menu's selection one channel up.
     */
    public void moveUp() {
        if (menuDialog != null) {
            menuDialog.selectPreviousProgram();
        }
    }

    /**
     * Moves the menu's selection one channel down.
     */
    public void moveDown() {
        if (menuDialog != null) {
            menuDialog.showOsd();
        }
    }

    /**
     * The channel index selected in the menu's current category.
     */
    public int getChannelIndex() {
        return menuDialog != null ? menuDialog.getBrightness() : 0;
    }

    public void setChannelNumber(String number) {
        if (menuDialog != null) {
            menuDialog.showToast(number);
        }
    }

    public void setCategoryIndex(int categoryIndex) {
        if (menuDialog != null) {
            menuDialog.showChannelIndex(categoryIndex);
        }
    }

    public void setChannelIndex(int channelIndex) {
        if (menuDialog != null) {
            menuDialog.showLineIndex(channelIndex);
        }
    }

    /**
     * Marks the channel at this place in the list of all channels as the one playing.
     */
    public void setProgramPos(int programPos) {
        if (menuDialog != null) {
            menuDialog.setVolumeLevel(programPos);
        }
    }

    /**
     * Stops following the play history and lets the dialog and callback go.
     */
    public void release() {
        if (historySubscription != null) {
            historySubscription.unsubscribe();
            historySubscription = null;
        }
        if (menuDialog != null) {
            menuDialog.setPresenter(null);
        }
        menuDialog = null;
        callback = null;
    }

    @Override
    public void reset() {
        if (menuDialog != null) {
            menuDialog.resetTimer();
        }
    }

    /**
     * A catch-up program was chosen in the guide.
     */
    @Override
    public void setChannel(EpgBean epg) {
        if (callback != null) {
            callback.onEpgSelected(epg);
        }
    }

    @Override
    public int getCurrentIndex() {
        return callback != null ? callback.getCurrentProgramPos() : 0;
    }

    @Override
    public Channel getPlayInfo() {
        return callback != null ? callback.getCurrentChannel() : null;
    }

    /**
     * Key 8 held: switch the source of the channel at this position.
     */
    @Override
    public void setSourceIndex(int source) {
        if (callback != null) {
            callback.onSwitchSource(source);
        }
    }

    @Override
    public void loadChannelList(final String channelId) {
        EpgManager.getInstance().getEpgForChannel(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<EpgBean>>() {
                    @Override
                    public void call(List<EpgBean> epgBeans) {
                        if (menuDialog != null) {
                            menuDialog.showChannels(epgBeans);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (menuDialog != null) {
                            menuDialog.showError(throwable, channelId);
                        }
                    }
                });
    }

    /**
     * Key 9 held: show or hide the play statistics.
     */
    @Override
    public void stopPlay() {
        if (callback != null) {
            callback.onToggleStats();
        }
    }

    /**
     * Follows the play history (category, channel, position) posted on the bus while the menu
     * exists.
     */
    @Override
    public void subscribeHistory() {
        if (historySubscription != null) {
            historySubscription.unsubscribe();
        }
        historySubscription = RxBus.getInstance().toObservable(TripleInt.class)
                .subscribe(new Action1<TripleInt>() {
                    @Override
                    public void call(TripleInt history) {
                        if (menuDialog != null) {
                            menuDialog.updateHistory(history);
                        }
                        Timber.d(" RxBusPlayHistory: " + history.first + "," + history.second + "," + history.third);
                    }
                });
    }

    /**
     * A channel was chosen in the menu.
     */
    @Override
    public void saveHistory(int category, int index, int programPos, String source) {
        if (callback != null) {
            callback.onChannelSelected(category, index, programPos, source);
        }
    }

    /**
     * Key 6 held: switch to another server.
     */
    @Override
    public void onDestroy() {
        if (callback != null) {
            callback.onSwitchServer();
        }
    }

    public interface Callback {
        void onChannelSelected(int category, int index, int programPos, String source);

        void onEpgSelected(EpgBean epg);

        int getCurrentProgramPos();

        Channel getCurrentChannel();

        void onSwitchServer();

        void onToggleStats();

        void onSwitchSource(int source);
    }
}
