/*
 * Routes subtitle calls, each keyed by a session id, to the SubtitleManager registered for that
 * id, and holds one listener shared with the net interceptors. A lazily created singleton owns the
 * listener, while a static LongSparseArray maps ids to sessions and is touched only under the lock
 * object. Each forwarding method looks its session up afresh, so for an id never added, or already
 * released, it does nothing or returns a default: null, false, zero, "Initial", or true for
 * isReady. Sessions must be registered with addSession before other calls for that id take effect.
 */
package app.subtitle.manager;

import android.util.LongSparseArray;

import app.subtitle.api.SubtitleApi;
import app.subtitle.callback.ChooseListener;
import app.subtitle.callback.FeedbackListener;
import app.subtitle.caption.Caption;

import com.cv.media.subtitle.model.PlaySubtitlesStatus;
import com.cv.media.subtitle.model.SubtitleInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * adjustSubtitle is static; every other member needs the instance from getInstance.
 */
public class SubtitleManager2 {
    /**
     * 字幕调整
     */
    public static Observable<Boolean> adjustSubtitle(String appKey, String type, String did, String uid) {
        // Static and independent of any session; the returned Observable is whatever
        // SubtitleApi.checkStatus builds.
        return SubtitleApi.getInstance().checkStatus(appKey, type, did, uid);
    }
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * threads that skip the synchronized block.
     */
    private static volatile SubtitleManager2 instance;
    public static SubtitleManager2 getInstance() {
        if (instance == null) {
            synchronized (SubtitleManager2.class) {
                // Checked again under the class lock so two threads that both saw null create only
                // one instance.
                if (instance == null) {
                    instance = new SubtitleManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Read by the net interceptors through getListener; their header and host lookups dereference
     * it, so it must be set before requests run.
     */
    private SubtitleWrapper listener;
    /**
     * Guards sessions; one instance lock is enough because the constructor is private and
     * getInstance creates a single instance.
     */
    private final Object lock = new Object();
    /**
     * Keyed by sid; get returns null for an absent key, which every caller treats as no session.
     */
    private static LongSparseArray<SubtitleManager> sessions = new LongSparseArray<>();
    /**
     * Passes id to the session's setPriorSubtitle.
     */
    public void setTrackIndex(long sid, int id) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.setPriorSubtitle(id);
        }
    }

    /**
     * Delegates to ensurePriorSubtitle on the session.
     */
    public void resetSubtitle(long sid) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.ensurePriorSubtitle();
        }
    }

    public void setEnabled(long sid, boolean isEnabled) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.setSubtitleOn(isEnabled);
        }
    }

    /**
     * The speed is handed unchanged to adjustTimeOffset.
     */
    public void setSpeed(long sid, double speed) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.adjustTimeOffset(speed);
        }
    }

    private SubtitleManager2() {
    }

    public void setListener(SubtitleWrapper listener) {
        this.listener = listener;
    }

    /**
     * Visibility drives the session's timer through setTimerEnabled; no view is touched here.
     */
    public void setVisible(long sid, boolean visible) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.setTimerEnabled(visible);
        }
    }
    /**
     * Pause and resume map to stopPlayer and startPlayerIfOn.
     */
    public void pauseSubtitle(long sid) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.stopPlayer();
        }
    }

    public void resumeSubtitle(long sid) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.startPlayerIfOn();
        }
    }

    /**
     * True only while the session's player is active; false for an unknown sid.
     */
    public boolean isLoaded(long sid) {
        SubtitleManager session = getSession(sid);
        boolean contains = false;
        if (session != null) {
            contains = session.isPlayerActive();
        }
        return contains;
    }

    /**
     * Saves changes, then stops the player, then drops the entry; calls made before the removal
     * still reach the session, and later ones are no-ops.
     */
    public void release(long sid) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.saveIfChanged();
            session.stopPlayerIfRunning();
            // Only the removal needs the lock; the session calls above run outside it.
            synchronized (lock) {
                sessions.remove(sid);
            }
        }
    }

    /**
     * Cancelling means re-initialising the session's subtitle state.
     */
    public void cancelLoading(long sid) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.initSubtitleState();
        }
    }

    /**
     * Refreshing adds to the session's watch time via accumulateWatchTime.
     */
    public void refresh(long sid) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.accumulateWatchTime();
        }
    }

    /**
     * Hands the file, language and listener to chooseLocalSubtitle; with no session the listener
     * is never called.
     */
    public void loadFile(long sid, File file, String language, ChooseListener listener) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.chooseLocalSubtitle(file, language, listener);
        }
    }
    /**
     * Returns the session's getTrackMap result, or null without a session.
     */
    public TreeMap<Integer, Caption> getCaptions(long sid) {
        SubtitleManager session = getSession(sid);
        TreeMap<Integer, Caption> trackMap = null;
        if (session != null) {
            trackMap = session.getTrackMap();
        }
        return trackMap;
    }
    /**
     * The caption at the position last set; null when sid has no session.
     */
    public Caption getCaption(long sid) {
        SubtitleManager session = getSession(sid);
        return session != null ? session.getCaption() : null;
    }

    /**
     * Selected is the session's current subtitle, while getCurrent below returns its prior
     * subtitle.
     */
    public SubtitleInfo getSelected(long sid) {
        SubtitleManager session = getSession(sid);
        SubtitleInfo currentSubtitle = null;
        if (session != null) {
            currentSubtitle = session.getCurrentSubtitle();
        }
        return currentSubtitle;
    }

    /**
     * The source is the session's PlaySubtitlesStatus from getSubtitleSettings.
     */
    public PlaySubtitlesStatus getSource(long sid) {
        SubtitleManager session = getSession(sid);
        PlaySubtitlesStatus source = null;
        if (session != null) {
            source = session.getSubtitleSettings();
        }
        return source;
    }

    public SubtitleInfo getCurrent(long sid) {
        SubtitleManager session = getSession(sid);
        SubtitleInfo subtitleInfo = null;
        if (session != null) {
            subtitleInfo = session.getPriorSubtitle();
        }
        return subtitleInfo;
    }

    /**
     * Registers the session of one playback under sid; a later call with the same sid replaces it.
     */
    public void addSession(long sid, SubtitleManager session) {
        synchronized (lock) {
            sessions.put(sid, session);
        }
    }

    /**
     * Returns null for an unknown sid or an empty map. The size check is taken under the lock too,
     * since size() compacts the array after a remove.
     */
    public SubtitleManager getSession(long sid) {
        SubtitleManager session = null;
        synchronized (lock) {
            if (sessions != null && sessions.size() > 0) {
                session = sessions.get(sid);
            }
        }
        return session;
    }

    public SubtitleWrapper getListener() {
        return listener;
    }

    /**
     * Returns the session's getCurrentIndex value; 0 without a session.
     */
    public int getTrackCount(long sid) {
        SubtitleManager session = getSession(sid);
        int count = 0;
        if (session != null) {
            count = session.getCurrentIndex();
        }
        return count;
    }

    /**
     * Null, not an empty list, when sid has no session.
     */
    public ArrayList<SubtitleInfo> getTracks(long sid) {
        SubtitleManager session = getSession(sid);
        ArrayList<SubtitleInfo> subtitles = null;
        if (session != null) {
            subtitles = session.getSubtitles();
        }
        return subtitles;
    }

    /**
     * Null, not an empty Observable, when the session is missing; callers must check before using it.
     */
    public Observable<ArrayList<SubtitleInfo>> loadTracks(long sid) {
        SubtitleManager session = getSession(sid);
        Observable<ArrayList<SubtitleInfo>> arrayListSingle = null;
        if (session != null) {
            arrayListSingle = session.loadSubtitlesList();
        }
        return arrayListSingle;
    }
    /**
     * Defaults to "Initial" when sid has no session; otherwise the session's status string.
     */
    public String getStatus(long sid) {
        SubtitleManager session = getSession(sid);
        String status = "Initial";
        if (session != null) {
            status = session.getStatus();
        }
        return status;
    }
    /**
     * Progress is the session's current time offset; 0 without a session.
     */
    public int getProgress(long sid) {
        SubtitleManager session = getSession(sid);
        int currentMillis = 0;
        if (session != null) {
            currentMillis = session.getCurrentTimeOffset();
        }
        return currentMillis;
    }

    /**
     * Unlike isLoaded, defaults to true, so an unknown sid reads as ready; otherwise reports
     * isTimerRunning.
     */
    public boolean isReady(long sid) {
        SubtitleManager session = getSession(sid);
        boolean timerRunning = true;
        if (session != null) {
            timerRunning = session.isTimerRunning();
        }
        return timerRunning;
    }

    public void setPosition(long sid, int i) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.seekPlayer(i);
        }
    }

    /**
     * prepare, start and finish map to resetPlayer, resetSubtitlePriority and reportWatchedTime.
     */
    public void prepare(long sid) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.resetPlayer();
        }
    }

    public void start(long sid) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.resetSubtitlePriority();
        }
    }

    public void finish(long sid) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.reportWatchedTime();
        }
    }

    /**
     * The listener is set before sendSubtitleFeedback starts, so it is in place for the result;
     * keyword and source pass through unchanged.
     */
    public void startDownload(long sid, String keyword, int source, FeedbackListener listener) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.setFeedbackListener(listener);
            session.sendSubtitleFeedback(keyword, source);
        }
    }

    /**
     * The selected track value is passed to setTimeOffset.
     */
    public void setSelectedTrack(long sid, Integer selectedTrack) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.setTimeOffset(selectedTrack);
        }
    }

    public void setLanguage(long sid, String language) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.resetSubtitles(language);
        }
    }

    /**
     * Returns the session's selectSubtitleAt answer for begin and len; false without a session.
     */
    public boolean selectRange(long sid, int begin, int len) {
        SubtitleManager session = getSession(sid);
        boolean ret = false;
        if (session != null) {
           ret = session.selectSubtitleAt(begin, len);
        }
        return ret;
    }

    /**
     * i goes to the session's setTextColor; setEndIndex likewise passes its value to setTextSize.
     */
    public void setStartIndex(long sid, int i) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.setTextColor(i);
        }
    }

    public void setEndIndex(long sid, int i) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.setTextSize(i);
        }
    }

    /**
     * Forwards the subtitle and index to selectSubtitle.
     */
    public void applyCaption(long sid, SubtitleInfo subtitle, int index) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.selectSubtitle(subtitle, index);
        }
    }

    /**
     * The observer is passed to refreshSubtitleList; with no session it is never called.
     */
    public void searchSubtitles(long sid, String keyword, String type, Observer<ArrayList<SubtitleInfo>> single) {
        SubtitleManager session = getSession(sid);
        if (session != null) {
            session.refreshSubtitleList(keyword, type, single);
        }
    }
}
