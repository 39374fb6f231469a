/*
 * Runs the channel menu of the live-TV on-screen display. It has three columns: a category column,
 * the channel list of the selected category, and a sliding EPG panel with a date column beside it.
 * Category and channel data arrive as static state through getInstance, and the presenter pushes
 * play history and EPG results back through the OsdView callbacks. D-pad keys routed through onKey
 * and onKeyEvent move focus between the columns and start the width animations that hide or show
 * the category column and the EPG panel. Each category's scroll position is kept in positionMap,
 * and selection changes are debounced through the handler before the list or the EPG is rebuilt.
 * getInstance must run before the fragment initialises, because onInit leaves the live activity
 * when no presenter has been set.
 */
package com.mm.droid.livetv.osd.menufragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.ResourceIds2;
import com.mm.droid.livetv.CategoryVisibility;
import com.mm.droid.livetv.DimenRes;
import com.mm.droid.livetv.DrawableResources;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.LiveTvArrays;
import com.mm.droid.livetv.VodHistory;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.channel.ChannelManager;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.epg.EpgManager;
import com.mm.droid.livetv.epg.EpgQueries;
import com.mm.droid.livetv.epg.SubscribeEntry;
import com.mm.droid.livetv.event.bus.TripleInt;
import com.mm.droid.livetv.keyinput.KeyCodeDetector;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.live.LiveNewActivity;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.osd.ChannelGroupAdapter;
import com.mm.droid.livetv.osd.EpgAdapter;
import com.mm.droid.livetv.osd.ProgramListView;
import com.mm.droid.livetv.osd.ReminderManager;
import com.mm.droid.livetv.osd.overlay.OsdPresenter;
import com.mm.droid.livetv.osd.overlay.OsdView;
import com.mm.droid.livetv.osd.recyclerviewadapter.DateAdapter;
import com.mm.droid.livetv.osd.recyclerviewadapter.ProgramListAdapter;
import com.mm.droid.livetv.popup.ConfirmListener;
import com.mm.droid.livetv.util.ResourceUtils;
import com.mm.droid.livetv.util.ThreadUtils;
import com.mm.droid.livetv.util.ToastUtil;
import com.mm.droid.livetv.view.StyledToast;
import com.youth.banner.Banner;

import app.core.DateUtils;
import app.core.TypefaceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Channel list fragment of the OSD menu.
 * Displays categories, programs and EPG data for channel navigation.
 */
public class ChannelFragment extends MenuBaseFragment implements View.OnKeyListener, OsdView {

    /**
     * Shared by every instance and replaced on each getInstance call: the map from category name
     * to its channels, and the presenter that receives history, playback and EPG requests.
     */
    private static Map<String, List<Channel>> channelsByCategory;
    private static OsdPresenter channelCallback;
    /**
     * Full channel list from ChannelManager, read in onInit; isPlayingChannelAdult indexes it
     * directly with playingPos.
     */
    private static List<Channel> programChannels;

    /**
     * allCategories is the unfiltered list passed to getInstance. categories is the visible subset
     * rebuilt by rebuildCategories, and classifyIndex always indexes categories, never
     * allCategories.
     */
    private static List<String> allCategories = new ArrayList<>();
    private static List<String> categories = new ArrayList<>();

    /**
     * Width animators for the category column and the EPG panel. initClassifyAnimations creates
     * them once, and the key handlers start or cancel them.
     */
    private ValueAnimator classifyHideAnim, classifyShowAnim, epgHideAnim, epgShowAnim;

    private InputMethodManager inputMethod;
    /**
     * Digits typed on the adult password panel, capped at passwordLength (4). The buffer is
     * cleared after every check and whenever updateAdultKeyHint refreshes the panel texts.
     */
    private StringBuffer passwordBuffer = new StringBuffer();
    private int passwordLength = 4;
    private Runnable emptyTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    private TextView adultKeyHint;
    private TextView adultKeyText;
    private TextView adultKeyTitle;
    private TextView adultKeyTip;
    private Button adultGoButton;
    private RelativeLayout adultKeyLayout;
    private View classifyParent;
    /**
     * Keeps the per-category scroll state and the position counters in step with the program list
     * selection. The row and its y offset are saved for the current category as "row,offset", so
     * leaving a category and coming back restores the same scroll. For example, row 12 drawn 240
     * px below the list top is saved as "12,240".
     */
    private AdapterView.OnItemSelectedListener programSelectListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // A selection can be reported without a child view; there is then no y offset to
            // store, so nothing is saved.
            if (view == null) {
                return;
            }

            final int top = (int) view.getY();
            positionMap.put(categories.get(classifyIndex), position + "," + top);
            // The position counters are 1-based, so row 0 shows "1".
            programCurrentPos.setText(String.valueOf(position + 1));
            programPosition.setText(String.valueOf(position + 1));
            programPositionTotal.setText("/" + programs.size());
            Timber.d("onItemSelected: itemPosition==" + position);
            programIndex = position;
            // classifyExpanded is false only while the category column is collapsed beside an open
            // EPG panel. Only then does each move schedule an EPG reload for the newly selected
            // channel, debounced by postChannelUpdate.
            if (!classifyExpanded) {
                postChannelUpdate();
            }
            // The bound check keeps programs.get from running past the list when the reported row
            // is outside it. The small EPG line is only filled when its feature flag is on.
            if (FeatureFlags.getInstance().isSmallEpgEnabled() && position < programs.size()) {
                loadEpgForChannel(view, programs.get(position).getChannelId());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Hover events are never consumed, so the default hover handling still runs.
     */
    private View.OnHoverListener hoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            return false;
        }
    };

    /**
     * Fields of the EPG panel: header texts, the program list, the date column, detail texts for
     * the highlighted program, and the text shown when a day has no data.
     */
    private TextView epgChannelNameText, epgChannelText, epgTimeText, epgDescView;
    private Banner channelBanner;
    private LinearLayout bannerLayout;
    private EpgAdapter epgAdapter;
    private DateAdapter dateAdapter;
    private ProgramListView epgDateList;
    private ProgramListView epgList;
    private LinearLayout epgParent;
    private RelativeLayout epgListLayout;
    private TextView epgDurationText;
    private TextView epgProgramText;
    private TextView epgDescText;
    private TextView notDataText;
    private ImageView dateUpArrow;
    private ImageView dateDownArrow;

    /**
     * epgPrograms holds the whole EPG response for one channel. epgDayPrograms is the slice for
     * the selected date, rebuilt by loadEpgDay and shown by epgAdapter.
     */
    private List<EpgBean> epgPrograms;
    private List<EpgBean> epgDayPrograms;

    /**
     * Set together only by resetEpgLoad, which stores state 1, count 0 and the current server
     * time.
     */
    private int epgLoadState = 0;
    private int epgLoadCount = 0;
    private long epgLoadTime = 0L;

    /**
     * classifyNavigated is set by up/down in the category column, and jumpedToPlaying by clicking
     * a different channel. Either flag makes the next list refresh jump to the playing channel
     * instead of restoring the saved scroll. Up/down inside the program list clears both flags.
     */
    private boolean classifyNavigated;
    private boolean jumpedToPlaying = false;

    /**
     * What codes for the handler. MSG_UPDATE_INFO reloads the EPG for the selected channel,
     * MSG_REFRESH_LIST rebuilds the list for the selected category, and MSG_RESERVED is accepted
     * and ignored.
     */
    private static final int MSG_RESERVED = 8193;
    private static final int MSG_UPDATE_INFO = 8194;
    private static final int MSG_REFRESH_LIST = 8195;

    /**
     * Swallows the first selection the category list reports, so initial setup does not schedule a
     * list rebuild.
     */
    private boolean skipFirstClassifySelect = true;

    private boolean overlayShown = false;

    /**
     * Controls which EPG row the date listener picks and whether EPG results take focus.
     * skipFirstEpgSelect ignores the date selection that onInit makes. epgFromBelow and
     * selectLastEpg are set when a key crosses into another day. suppressEpgFocus stops
     * showChannels from taking focus when EPG data arrives for a background reload.
     */
    private boolean skipFirstEpgSelect = true;
    private boolean epgFromBelow;
    private boolean selectLastEpg;
    private boolean suppressEpgFocus = false;

    private LinearLayout classifyLayout;
    private TextView classifyNameText;
    private TextView monthText;
    private TextView programText;
    private TextView durationText;
    private LinearLayout arrowRight;
    private ImageView rightIcon;
    private TextView programCurrentPos;
    private TextView programPosition;
    private TextView programAllNum;
    private TextView programPositionTotal;
    private TextView sessionIdText;
    private ProgramListView classifyList;
    private ProgramListView programList;
    private ChannelGroupAdapter classifyAdapter;
    private RelativeLayout programRoot;
    private RelativeLayout adultLayout;
    private List<Channel> programs;
    private RelativeLayout subscribeParent;
    private RelativeLayout subscribeFrame;
    private SubscribeFragment subscribeFragment;
    private ProgramListAdapter programAdapter;
    /**
     * allowClassifyLeft comes from onFocusRequest and decides whether left in the category column
     * hands control back to the menu. classifyFirstFocus suppresses the show animation on the
     * first left key in the program list.
     */
    private boolean allowClassifyLeft = true;
    private boolean classifyFirstFocus = true;
    private boolean suppressFlagC = false;
    /**
     * Position of the playing channel in the full channel list, compared against
     * Channel.getInAllProgramPos. savedClassifyPos and savedChannelPos are the category and row
     * from the same play history.
     */
    private int playingPos;
    /**
     * Play history as "category,row,playing". onInit reads and parses it only while this field is
     * still null.
     */
    private String savedPlayData = null;
    private int savedClassifyPos = 0;
    private int savedChannelPos = 0;
    /**
     * Full width of the category column in pixels, read in onInit and restored by resetTimer.
     */
    private int classifyWidth;
    /**
     * While true, showing the fragment fires the category selection listener directly. A left key
     * in the category column turns it off.
     */
    private boolean autoSelectClassify = true;
    private final int animDelayMs = 1500;
    private int programIndex = 0;
    private int classifyIndex = 0;
    /**
     * True while the category column is at full width. The show paths set it when they start the
     * animation; the hide animation clears it when it ends, and the right key clears it
     * immediately.
     */
    private boolean classifyExpanded = true;

    /**
     * Set when Enter starts catch-up playback from the EPG list. The next onFocusRequest then
     * focuses the EPG list instead of the program list. onFocusRequest and onVisibilityChanged
     * both clear it.
     */
    private boolean playbackRequested = false;

    /**
     * Listener from the latest onKeyEvent. notifyClassifyAnim reports the category column hiding
     * (true) or showing (false) to it.
     */
    private MenuKeyListener menuCallback = null;

    /**
     * Maps each category name to "row,offset". refreshChannelView, showUnlockedPrograms and the
     * right-key path split the entry without a null check, so every visible category needs an
     * entry. onInit and refreshCategoryList seed them.
     */
    private Map<String, String> positionMap;

    /**
     * Clicking the channel that is already playing only shows a toast. Any other channel is saved
     * to history through the presenter with the "channel" source, its row is highlighted as
     * playing, and the column widths are reset.
     */
    private AdapterView.OnItemClickListener programClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Timber.i("--------ChangeChannel start ---");
                // The channel's position in the full list, not its row in this category,
                // identifies the playing channel. For example, row 2 of a favorites list may be
                // channel 37 overall.
                int inAllProgramPos = programs.get(position).getInAllProgramPos();
                Timber.i("click program in all program pos = " + inAllProgramPos);

                if (channelCallback.getCurrentIndex() != inAllProgramPos) {
                    programIndex = position;
                    channelCallback.saveHistory(classifyIndex, programIndex, inAllProgramPos, "channel");
                    setVolumeLevel(inAllProgramPos);
                    // Makes the next refresh of this category select the newly playing row.
                    jumpedToPlaying = true;
                    resetTimer();
                } else {
                    Timber.i("Is playing the program");
                    StyledToast toast = new StyledToast(getContext(), getContext().getString(ResourceIds2.is_playing), 24);
                    toast.show();
                }
            } catch (Exception e) {
                Timber.e("Change channel err [" + e.toString() + "]");
            }
        }
    };

    /**
     * Runs the debounced work on the main thread. postChannelUpdate and scheduleInfoUpdate remove
     * any pending message before posting, so only the last selection within the delay is
     * processed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_INFO:
                    updatePlayingChannel();
                    return;
                case MSG_REFRESH_LIST:
                    refreshChannelView();
                    return;
                case MSG_RESERVED:
                    return;
            }
        }
    };

    /**
     * Index of the airing program in today's EPG rows, as returned by loadEpgDay in showChannels,
     * or -1. The right-key paths focus that row only when it is above 0; otherwise they select row
     * 0.
     */
    private int pendingEpgSelect = -1;

    /**
     * Refreshes the channel list UI.
     */
    private void refreshChannelView() {
        // The subscribe branch of an earlier refresh may have hidden the arrow's parent, so it is
        // made visible before the branches decide again.
        if (rightIcon.getParent() != null) {
            ((View) rightIcon.getParent()).setVisibility(View.VISIBLE);
        }

        // Switches programs to the selected category first, so the adult and empty checks below
        // test the new list.
        selectClassify(classifyIndex);

        // Exactly one of three layouts is shown: the password panel for a locked adult category,
        // the subscribe fragment, or the channel list.
        if (isAdultCategoryLocked()) {
            // Adult category selected
            if (subscribeParent.getVisibility() == View.VISIBLE) {
                subscribeParent.setVisibility(View.GONE);
            }
            rightIcon.setVisibility(View.GONE);
            programRoot.setVisibility(View.GONE);

            adultLayout.setVisibility(View.VISIBLE);
            // Also clears any half-typed password left from an earlier visit.
            updateAdultKeyHint();
        } else if (isSubscribeVisible()) {
            // Subscribe category selected
            programRoot.setVisibility(View.GONE);
            subscribeParent.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
            if (rightIcon.getParent() != null) {
                ((View) rightIcon.getParent()).setVisibility(View.GONE);
            }
            setSubscribeFragmentVisible(true);
        } else {
            // Normal program list
            if (adultLayout.getVisibility() == View.VISIBLE) {
                adultLayout.setVisibility(View.GONE);
            }

            subscribeParent.setVisibility(View.GONE);
            setSubscribeFragmentVisible(false);

            if (programRoot.getVisibility() != View.VISIBLE) {
                programRoot.setVisibility(View.VISIBLE);
            }

            // The arrow that hints at opening the EPG is hidden for an adult category and for an
            // empty list.
            if (programs != null && programs.size() > 0) {
                if (isFirstProgramAdult()) {
                    rightIcon.setVisibility(View.GONE);
                } else {
                    rightIcon.setVisibility(View.VISIBLE);
                }
                programList.setVisibility(View.VISIBLE);
            } else {
                programList.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
            }

            // An empty category shows "0" and "/0" and hides the list, so keys cannot select a
            // missing row.
            if (programs == null || programs.isEmpty()) {
                programPosition.setText("0");
                programPositionTotal.setText("/0");
                programList.setVisibility(View.GONE);
            } else {
                if (programList.getVisibility() != View.VISIBLE) {
                    programList.setVisibility(View.VISIBLE);
                }
                programPosition.setText("1");
                programPositionTotal.setText("/" + programs.size());
            }

            // Restores the list position for this category. Example: with "12,240" saved, the
            // playing channel at row 3 and classifyNavigated set, row 3 is selected and "3,0" is
            // stored. Without either flag, row 12 is restored 240 px from the top.
            String category = categories.get(classifyIndex);
            String savedState = positionMap.get(category);
            String[] parts = savedState.split(",");
            // The first field is the row index despite the local name; the second is the pixel
            // offset passed to setSelectionFromTop.
            int top = Integer.valueOf(parts[0]);
            int playingIdx = findPlayingProgramIndex();

            if (playingIdx >= 0 && (classifyNavigated || jumpedToPlaying)) {
                programList.setSelection(playingIdx);
                positionMap.put(category, playingIdx + "," + 0);
            } else {
                // Otherwise restore previous scroll position
                programList.setSelectionFromTop(top, Integer.valueOf(parts[1]));
            }

            // The entry is read again because the playing branch may have just replaced it. For
            // example, "3,0" makes the counter show 4.
            String posStr = positionMap.get(category);
            posStr = posStr.substring(0, posStr.indexOf(","));
            if (TextUtils.isEmpty(posStr)) {
                posStr = "0";
            }

            int currentPos = Integer.valueOf(posStr) + 1;
            programCurrentPos.setText("" + currentPos);
        }

        // Runs on every refresh. The set* listener calls replace the earlier listeners, so
        // handlers do not stack up.
        bindAdultKeyListeners();
    }

    /**
     * Rebuilds the visible category list, leaving out adult categories unless they are shown.
     */
    private void rebuildCategories() {
        if (categories != null) {
            categories.clear();
        }
        // A category is dropped when its first channel is adult and isAdultLockRequired is false.
        // Only the first channel is checked, and the kept categories keep their order from
        // allCategories.
        if (allCategories != null && allCategories.size() > 0) {
            boolean showAdult = CategoryVisibility.getInstance().isAdultLockRequired();
            for (int i = 0; i < allCategories.size(); i++) {
                List<Channel> programList = channelsByCategory.get(allCategories.get(i));
                if (programList != null && programList.size() > 0
                        && programList.get(0).isAdultChannel()
                        && !showAdult) {
                    continue;
                }
                categories.add(allCategories.get(i));
            }
        }
    }

    /**
     * Shows or hides the subscribe fragment based on current selection.
     */
    private void setSubscribeFragmentVisible(boolean isVisible) {
        // Visibility is forwarded through onHiddenChanged rather than a fragment transaction, so
        // the subscribe fragment stays attached the whole time.
        if (subscribeFragment == null) {
            return;
        }
        subscribeFragment.onHiddenChanged(!isVisible);
    }

    /**
     * Initialises the subscribe fragment inside the program layout.
     */
    private void initSubscribeFragment(View view) {
        subscribeParent = (RelativeLayout) view.findViewById(ResourceIds.rll_subscribe_parent);
        subscribeFrame = (RelativeLayout) view.findViewById(ResourceIds.rll_subscribe_frame);
        subscribeFragment = SubscribeFragment.getInstance();
        try {
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // Looks up the fragment by tag so that building the views again does not add a second
            // subscribe fragment. commitAllowingStateLoss lets the commit run even after the
            // activity saved its state.
            Fragment existing = manager.findFragmentByTag("subscribefragment_tag");
            if (existing == null || !existing.isAdded()) {
                transaction.add(ResourceIds.rll_subscribe_frame, subscribeFragment, "subscribefragment_tag");
            }
            transaction.show(subscribeFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true if the subscribe feature is on and the subscribe category is currently selected.
     */
    private boolean isSubscribeVisible() {
        // The subscribe category is recognised by its display name only. The subscribe_list string
        // must equal the selected category name, upper-cased first when the config
        // "category_is_upcase" is true (the default). The subscribe feature must also be on.
        boolean showSubscribe = CategoryVisibility.getInstance().isSubscribeShown()
                && categories != null
                && categories.size() > classifyIndex
                && TextUtils.equals(
                categories.get(classifyIndex),
                AccountManager.getInstance().getCfgBoolean("category_is_upcase", true)
                        ? ResourceUtils.getString(ResourceIds2.subscribe_list).toUpperCase()
                        : ResourceUtils.getString(ResourceIds2.subscribe_list));
        return showSubscribe;
    }

    /**
     * Returns true if the subscribe category is currently selected.
     */
    private boolean isSubscribeCategorySelected() {
        // The same name match as isSubscribeVisible, without the feature switch. The focus paths
        // use it to route keys to the subscribe fragment.
        return categories != null
                && categories.size() > classifyIndex
                && TextUtils.equals(
                categories.get(classifyIndex),
                AccountManager.getInstance().getCfgBoolean("category_is_upcase", true)
                        ? ResourceUtils.getString(ResourceIds2.subscribe_list).toUpperCase()
                        : ResourceUtils.getString(ResourceIds2.subscribe_list));
    }

    /**
     * Returns true if the currently selected channel is adult content or no channel is selected.
     */
    private boolean isCurrentChannelAdult() {
        // Missing data counts as adult, so its callers refuse to act on an unknown channel: the
        // right key won't open the EPG and Enter won't reserve.
        if (categories.isEmpty() || channelsByCategory.isEmpty()) {
            return true;
        }
        List<Channel> selectedList = channelsByCategory.get(categories.get(classifyIndex));
        if (selectedList == null || selectedList.size() <= programIndex) {
            return true;
        }
        Channel current = selectedList.get(programIndex);
        return current != null && current.isAdultChannel();
    }

    /**
     * Returns true if the selected category is adult and the playing channel is not.
     */
    private boolean isAdultCategoryLocked() {
        // Only the category's first channel decides. Example: an adult category opened while a
        // non-adult channel plays is locked behind the password panel; opened while an adult
        // channel plays, its list is shown directly.
        boolean locked = false;
        if (programs != null && programs.size() > 0 && programs.get(0).isAdultChannel()) {
            for (Channel channel : programs) {
            }
            locked = !isPlayingChannelAdult();
        }
        return locked;
    }

    /**
     * Returns the index of the playing channel within the selected category,
     * or -1 if it is not in that category.
     */
    private int findPlayingProgramIndex() {
        // Scans the selected category and compares playingPos with each channel's full-list
        // position. Returns -1 when the playing channel is not in that category, for example a
        // favorites list that lacks it.
        int result = -1;

        if (categories == null) {
            return result;
        }

        List<Channel> programList = channelsByCategory.get(categories.get(classifyIndex));
        if (programList == null) {
            return result;
        }

        int currentPlayPos = playingPos;
        int count = programList.size();
        for (int i = 0; i < count; i++) {
            Channel channel = programList.get(i);
            if (currentPlayPos == channel.getInAllProgramPos()) {
                result = i;
                break;
            }
        }

        return result;
    }

    /**
     * Resets the EPG load tracking state variables.
     */
    private void resetEpgLoad() {
        epgLoadState = 1;
        epgLoadCount = 0;
        epgLoadTime = ServerClock.getInstance().now();
    }

    /**
     * Returns true if the playing channel is adult content.
     */
    private boolean isPlayingChannelAdult() {
        Channel current = null;
        // The bound check covers a playingPos from history that is beyond the current channel
        // list; the playing channel then counts as not adult.
        if (programChannels != null && programChannels.size() > playingPos) {
            current = programChannels.get(playingPos);
        }
        return current != null && current.isAdultChannel();
    }

    /**
     * Sets up click and key listeners for the adult password field.
     */
    private void bindAdultKeyListeners() {
        // Digits from the top row and the numpad go into passwordBuffer until it holds
        // passwordLength digits. For example, typing 1, 2, 3, 4, 5 leaves "1234". DEL removes the
        // last digit. These keys are always consumed even when ignored; all other keys pass on.
        adultKeyLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // Regular number key
                        if (passwordBuffer.length() < passwordLength) {
                            // Subtracting KEYCODE_0 gives the digit value, so KEYCODE_7 appends 7.
                            // The numpad branch does the same from KEYCODE_NUMPAD_0.
                            passwordBuffer.append(keyCode - KeyEvent.KEYCODE_0);
                            refreshPasswordDisplay();
                        }
                        return true;
                    } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
                        // Numpad number key
                        if (passwordBuffer.length() < passwordLength) {
                            passwordBuffer.append(keyCode - KeyEvent.KEYCODE_NUMPAD_0);
                            refreshPasswordDisplay();
                        }
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Backspace
                        if (passwordBuffer.length() > 0) {
                            passwordBuffer.deleteCharAt(passwordBuffer.length() - 1);
                            refreshPasswordDisplay();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        adultGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAdultPassword();
            }
        });
        // The soft keyboard is hidden when focus leaves the panel. A long click opens it on the
        // panel when the input service is available.
        adultKeyLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    inputMethod.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        adultKeyLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (inputMethod != null) {
                    inputMethod.showSoftInput(v, 0);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Initialises the adult password key view references and hint text.
     */
    private void bindAdultKeyViews(View view) {
        adultKeyLayout = (RelativeLayout) view.findViewById(ResourceIds.layout_adultkey_password);
        adultKeyHint = (TextView) view.findViewById(ResourceIds.adultkey_password_hint);
        adultKeyText = (TextView) view.findViewById(ResourceIds.adultkey_password);
        adultGoButton = (Button) view.findViewById(ResourceIds.adultkey_go);
        adultKeyTitle = (TextView) view.findViewById(ResourceIds.adultkey_title);
        adultKeyTip = (TextView) view.findViewById(ResourceIds.adultkey_hint);

        // The digit text stays invisible until the first digit; refreshPasswordDisplay swaps it
        // with the hint.
        adultKeyText.setVisibility(View.INVISIBLE);
        inputMethod = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        updateAdultKeyHint();
    }

    /**
     * Sets up the hide, show, EPG-show and EPG-hide animations.
     */
    private void initClassifyAnimations() {
        // Both category animators count steps rather than pixels, with width = steps × 10. A 300
        // px column animates 0..30 over 100 ms: hide writes 300, 290, … 0, and show writes 0, 10,
        // … 300.
        final int classifyMax = (int) getContext().getResources().getDimension(DimenRes.classify_width_2);
        final int stepWidth = 10;

        if (classifyHideAnim == null) {
            classifyHideAnim = ValueAnimator.ofInt(0, classifyMax / stepWidth);
            classifyHideAnim.setDuration(100);
        }
        classifyHideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator outerAnimation) {
                int progress = (int) outerAnimation.getAnimatedValue();
                classifyParent.getLayoutParams().width = classifyMax - progress * stepWidth;
                classifyParent.requestLayout();
            }
        });
        classifyHideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Timber.d("classifyAnimClose start");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The menu listener learns the column is hidden only when the shrink ends. The
                // show animator reports false when it ends.
                classifyExpanded = false;
                notifyClassifyAnim(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        if (classifyShowAnim == null) {
            classifyShowAnim = ValueAnimator.ofInt(0, classifyMax / stepWidth);
            classifyShowAnim.setDuration(100);
        }
        classifyShowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator innerAnimation) {
                int progress = (int) innerAnimation.getAnimatedValue();
                classifyParent.getLayoutParams().width = progress * stepWidth;
                classifyParent.requestLayout();
            }
        });
        classifyShowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Timber.d("classifyAnimOpen");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                notifyClassifyAnim(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The EPG panel animates pixels directly from 0 to epgMax. Hide writes epgMax minus the
        // value, so it reaches width 0.
        final int epgMax = (int) getContext().getResources().getDimension(DimenRes.epg_width_2);

        if (epgShowAnim == null) {
            epgShowAnim = ValueAnimator.ofInt(0, epgMax);
            epgShowAnim.setDuration(100);
        }
        epgShowAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator epgAnimation) {
                int progress = (int) epgAnimation.getAnimatedValue();
                epgParent.getLayoutParams().width = progress;
                epgParent.requestLayout();
            }
        });
        epgShowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visible at the start so the growth from width 0 is seen. The hide animator sets
                // GONE only after the width has reached 0.
                epgParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        if (epgHideAnim == null) {
            epgHideAnim = ValueAnimator.ofInt(0, epgMax);
            epgHideAnim.setDuration(100);
        }

        epgHideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator epgAnimation) {
                int progress = (int) epgAnimation.getAnimatedValue();
                epgParent.getLayoutParams().width = epgMax - progress;
                epgParent.requestLayout();
            }
        });
        epgHideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                epgParent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Returns true if the category at the given index is the subscribe list.
     */
    private boolean isSubscribeCategoryAt(int index) {
        // Like isSubscribeCategorySelected, but for any index, with a range check, so it can test
        // the row the category list reports.
        return categories != null
                && index >= 0 && index < categories.size()
                && TextUtils.equals(
                categories.get(index),
                AccountManager.getInstance().getCfgBoolean("category_is_upcase", true)
                        ? ResourceUtils.getString(ResourceIds2.subscribe_list).toUpperCase()
                        : ResourceUtils.getString(ResourceIds2.subscribe_list));
    }

    /**
     * Returns the singleton instance of the ChannelFragment, creating one if needed.
     */
    public static ChannelFragment getInstance(Map<String, List<Channel>> mPrograms, List<String> categoriesList, OsdPresenter callback) {
        // Every call replaces the shared data and presenter, even when the existing instance is
        // returned, so the latest caller's data applies. onDestroy clears the instance, and the
        // next call then builds a new fragment.
        channelCallback = callback;
        channelsByCategory = mPrograms;
        allCategories = categoriesList;
        if (instance == null) {
            instance = new ChannelFragment();
        }

        return instance;
    }

    private static ChannelFragment instance;

    /**
     * Returns true if the EPG panel can be opened from the program list.
     */
    private boolean isAdultKeyEnabled() {
        // In adult mode, EPG access follows the account's adult-EPG feature; otherwise it follows
        // the global EPG flag. Callers use it for the right arrow, for opening the EPG panel and
        // for collapsing it in resetTimer.
        if (AccountManager.getInstance().isAdultMode()) {
            return AccountManager.getInstance().hasAdultTvEpgFeature();
        }
        return FeatureFlags.getInstance().isEpgEnabled();
    }

    /**
     * Notifies the menu listener that the classify panel was hidden or shown.
     */
    private void notifyClassifyAnim(boolean isHidden) {
        MenuKeyListener callback = menuCallback;
        if (callback != null) {
            callback.onFocusChanged(isHidden);
        }
    }

    /**
     * Rebuilds the category list and restores the current selection.
     */
    private void refreshCategoryList(boolean showAdult) {
        // Does nothing until the lock setting is shown and the views exist; the argument is not
        // read.
        if (!CategoryVisibility.getInstance().isLockShown()) {
            return;
        }

        if (classifyNameText == null) {
            return;
        }

        rebuildCategories();
        int categoryCount = categories.size();
        if (categoryCount <= 0) {
            return;
        }

        // Indices are clamped after the rebuild because the visible list may have shrunk, for
        // example when adult categories were dropped. Both fall back to 0.
        if (classifyIndex >= categoryCount) {
            classifyIndex = 0;
        }

        if (categoryCount > 0) {
            classifyNameText.setText(categories.get(classifyIndex));
        }

        List<Channel> selectedList = channelsByCategory.get(categories.get(classifyIndex));
        if (selectedList == null || programIndex >= selectedList.size()) {
            programIndex = 0;
        }

        // Only missing entries are filled, so saved scroll positions survive a rebuild. A new
        // category gets "row,0" if it is selected and "0,0" otherwise.
        for (int i = 0; i < categoryCount; i++) {
            int pos = (classifyIndex == i) ? programIndex : 0;
            if (TextUtils.isEmpty(positionMap.get(categories.get(i)))) {
                positionMap.put(categories.get(i), pos + "," + 0);
            }
        }

        // programs falls back to the first category only when it is empty; selectClassify later
        // replaces it with the selected category.
        if (programs == null || programs.isEmpty()) {
            programs = channelsByCategory.get(categories.get(0));
        }

        if (classifyAdapter == null) {
            classifyAdapter = new ChannelGroupAdapter(getActivity(), categories);
            classifyList.setAdapter(classifyAdapter);
        } else {
            classifyAdapter.setCategories(categories);
        }

        if (classifyList != null) {
            // clearFocus runs first, so setSelected paints the restored row in its unfocused
            // style.
            classifyList.clearFocus();
            classifyList.setSelection(classifyIndex);
            classifyAdapter.setSelected(classifyIndex, classifyList.isFocused());
        }
    }

    /**
     * Re-applies playing program highlight to the program adapter.
     */
    private void updateProgramAdapter(List<Channel> programsList) {
        // The adapter also gets playingPos so the playing channel stays marked in the new list.
        if (programAdapter != null) {
            programAdapter.setPrograms(programsList, playingPos);
        }
    }

    @Override
    public void updateHistory(TripleInt history) {
        // TripleInt carries category, row and playing position from the history stream subscribed
        // in onInit. Only the playing mark is repainted here; the list position is not moved.
        if (history == null) {
            return;
        }
        this.savedClassifyPos = history.first;
        this.savedChannelPos = history.second;
        this.playingPos = history.third;
        if (programAdapter != null) {
            programAdapter.setPlayingPosition(playingPos);
        }
        Timber.d(" RxBusPlayHistory: " + savedClassifyPos + "," + savedChannelPos + "," + playingPos);
    }

    @Override
    public void showLineIndex(int index) {
        // Moves the program list selection to index when the adapter has that many rows. The two
        // setItemFocused calls repaint the current selection before it moves. programIndex is
        // updated even when the index is out of range.
        if (programList == null) {
            return;
        }
        if (programAdapter != null) {
            programAdapter.setItemFocused(programList.getSelectedView(), true);
            programAdapter.setItemFocused(programList.getChildAt(programIndex), true);
        }
        programIndex = index;
        if (programAdapter != null && programAdapter.getCount() > index) {
            programList.setSelection(programIndex);
        }
    }

    @Override
    public void dismissView() {
        if (programAdapter != null) {
            programAdapter.reset();
        }
    }

    @Override
    public void showChannelIndex(int index) {
        // Selects the category only when it differs, and repaints it according to whether the list
        // has focus. The channel list is not rebuilt here.
        if (classifyList != null && classifyIndex != index) {
            classifyIndex = index;
            classifyList.setSelection(index);
            classifyAdapter.setSelected(classifyIndex, classifyList.isFocused());
        }
    }

    @Override
    public void setFullscreen(boolean shown) {
        overlayShown = shown;
    }

    /**
     * Receives the EPG list requested by updatePlayingChannel. It copies the list, marks
     * reservation states, fills today's rows, and selects the airing program, or row 0 when none
     * is airing. When today has no rows, the date column gets focus instead. Focus moves only
     * while suppressEpgFocus is false.
     */
    @Override
    public void showChannels(List<EpgBean> list) {
        Timber.d("fetchEpgData querry epgbean = " + list.size());
        // epgPrograms and dateAdapter are created in onInit, so this callback relies on onInit
        // having run.
        epgPrograms.clear();
        epgPrograms.addAll(list);

        markEpgPlayHistory();

        // The airing index is kept in pendingEpgSelect so the right-key paths can return to it
        // later.
        pendingEpgSelect = loadEpgDay(dateAdapter.getTodayPosition());
        dateAdapter.setSelected(dateAdapter.getTodayPosition(), false);
        dateAdapter.setFocusedPosition(-1);

        if (epgDayPrograms.size() > 0) {
            int selectedPos = 0;
            if (pendingEpgSelect >= 0) {
                selectedPos = pendingEpgSelect;
            }
            epgList.setSelection(selectedPos);
            if (!suppressEpgFocus) {
                epgList.requestFocus();
                epgAdapter.setFocusedPosition(selectedPos);
            }
        } else {
            if (!suppressEpgFocus) {
                epgDateList.requestFocus();
                epgDateList.setSelection(dateAdapter.getTodayPosition());
            }
            epgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDialog(FragmentManager manager, String tag) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, the layout goes back to its default: EPG panel gone, category column shown
        // and expanded, banner stopped.
        if (hidden) {
            if (epgParent != null) {
                epgParent.setVisibility(View.GONE);
            }

            setClassifyParentVisibility(View.VISIBLE);
            if (classifyList.getVisibility() != View.VISIBLE) {
                classifyList.setVisibility(View.VISIBLE);
            }

            if (!classifyExpanded) {
                classifyShowAnim.start();
                classifyExpanded = true;
            }

            if (isBannerEnabled()) {
                if (channelBanner != null) {
                    channelBanner.stopAutoPlay();
                }
            }

            if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
                bannerLayout.setVisibility(View.GONE);
            }
        } else {
            refreshCategoryList(CategoryVisibility.getInstance().isAdultLockRequired());

            // Favorites may have changed while the menu was hidden, so that category's channel
            // list is read again.
            String currentCategory = categories.get(classifyIndex);
            if (TextUtils.equals(currentCategory, getString(ResourceIds2.favorite_list))
                    || TextUtils.equals(currentCategory, getString(ResourceIds2.favorite_list).toUpperCase())) {
                selectClassify(classifyIndex);

                if (programs != null && programs.size() > 0 && programList != null) {
                    programList.setVisibility(View.VISIBLE);
                }
            }

            if (autoSelectClassify) {
                // The selection listener is called directly with the list child at classifyIndex,
                // and only when such a child exists. This schedules the usual debounced refresh.
                View view = classifyList.getChildAt(classifyIndex);
                if (classifyList != null && view != null) {
                    classifyList.getOnItemSelectedListener().onItemSelected(classifyList, view, classifyIndex, view.getId());
                }
            }

            if (isBannerEnabled() && channelBanner != null) {
                if (bannerLayout != null && bannerLayout.getVisibility() != View.VISIBLE) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
                resetEpgLoad();
                channelBanner.startAutoPlay();
            } else {
                if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
                    bannerLayout.setVisibility(View.GONE);
                }
                if (channelBanner != null) {
                    channelBanner.stopAutoPlay();
                }
            }
        }
        // Cleared on both paths, so the next EPG response may take focus again.
        suppressEpgFocus = false;
    }

    @Override
    public void showError(Throwable tr, String msg) {
        // Shows the no-data text and focuses it, so D-pad keys reach the tv_not_data branch of
        // onKey, which steps through the dates.
        Timber.e(tr, "get tdoac epg data for channel failed:%s", msg);
        notDataText.setText(ResourceIds2.not_data);
        notDataText.requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.program_view_layout3;
    }

    @Override
    protected void initViews(View rootView) {
        classifyList = (ProgramListView) rootView.findViewById(ResourceIds.main_program_listview_classify);
        programList = (ProgramListView) rootView.findViewById(ResourceIds.main_program_listview);
        programAllNum = (TextView) rootView.findViewById(ResourceIds.program_all_num);
        programRoot = (RelativeLayout) rootView.findViewById(ResourceIds.rlyt_program);
        classifyLayout = (LinearLayout) rootView.findViewById(ResourceIds.clssify_layout);
        adultLayout = (RelativeLayout) rootView.findViewById(ResourceIds.rlyt_adult);
        classifyNameText = (TextView) rootView.findViewById(ResourceIds.clssify_name);
        bannerLayout = (LinearLayout) rootView.findViewById(ResourceIds.layout_channel_banner);
        channelBanner = (Banner) rootView.findViewById(ResourceIds.channel_banner);
        programPosition = (TextView) rootView.findViewById(ResourceIds.program_position);
        programPositionTotal = (TextView) rootView.findViewById(ResourceIds.program_position_total);
        sessionIdText = (TextView) rootView.findViewById(ResourceIds.tv_sessionid);
        epgListLayout = (RelativeLayout) rootView.findViewById(ResourceIds.rly_epg_list);
        epgList = (ProgramListView) rootView.findViewById(ResourceIds.epg_listview);
        arrowRight = (LinearLayout) rootView.findViewById(ResourceIds.layout_arrowright);
        rightIcon = (ImageView) rootView.findViewById(ResourceIds.iv_right);

        TextView notClassifyText = (TextView) rootView.findViewById(ResourceIds.clssify_name_no_classify);
        programCurrentPos = (TextView) rootView.findViewById(ResourceIds.program_current_position);

        epgParent = (LinearLayout) rootView.findViewById(ResourceIds.lly_epg_parent);
        epgDescView = (TextView) rootView.findViewById(ResourceIds.tv_epg_desc);
        epgTimeText = (TextView) rootView.findViewById(ResourceIds.tv_epg_time);
        epgChannelNameText = (TextView) rootView.findViewById(ResourceIds.tv_epg_channel_name);

        epgChannelText = (TextView) rootView.findViewById(ResourceIds.tv_epg_channel);

        epgDurationText = (TextView) rootView.findViewById(ResourceIds.tv_epg_duration);
        epgProgramText = (TextView) rootView.findViewById(ResourceIds.tv_epg_program);
        epgDescText = (TextView) rootView.findViewById(ResourceIds.tv_epg_description);

        durationText = (TextView) rootView.findViewById(ResourceIds.tv_duration);
        programText = (TextView) rootView.findViewById(ResourceIds.tv_program);
        notDataText = (TextView) rootView.findViewById(ResourceIds.tv_not_data);

        classifyParent = rootView.findViewById(ResourceIds.rly_classify_parent);

        epgList = (ProgramListView) rootView.findViewById(ResourceIds.epg_listview);
        epgDateList = (ProgramListView) rootView.findViewById(ResourceIds.lv_epg_date);

        monthText = (TextView) rootView.findViewById(ResourceIds.tv_month);
        dateUpArrow = (ImageView) rootView.findViewById(ResourceIds.image_dateup);
        dateDownArrow = (ImageView) rootView.findViewById(ResourceIds.image_datedown);

        // Without LiveConfig.initialized, a no-category label replaces the category column, and
        // bindListeners sets the column width to 0.
        if (LiveConfig.initialized) {
            classifyList.setVisibility(View.VISIBLE);
            classifyLayout.setVisibility(View.VISIBLE);
        } else {
            notClassifyText.setVisibility(View.VISIBLE);
        }

        if (!isAdultKeyEnabled()) {
            arrowRight.setVisibility(View.GONE);
        }

        // Only the menu titled "Channel List" shows the program list at start.
        if (!"Channel List".equals(title)) {
            programRoot.setVisibility(View.GONE);
        }

        // Routes focus from category to program list to date column to EPG list. Up and down point
        // each list at itself, so focus stays inside it and onKey can wrap rows or switch days.
        epgDateList.setNextFocusLeftId(ResourceIds.main_program_listview);
        epgDateList.setNextFocusRightId(ResourceIds.epg_listview);
        epgDateList.setNextFocusUpId(ResourceIds.lv_epg_date);
        epgDateList.setNextFocusDownId(ResourceIds.lv_epg_date);

        programList.setNextFocusRightId(ResourceIds.epg_listview);
        programList.setNextFocusLeftId(ResourceIds.main_program_listview_classify);
        programList.setNextFocusUpId(ResourceIds.main_program_listview);
        programList.setNextFocusDownId(ResourceIds.main_program_listview);

        classifyList.setNextFocusRightId(ResourceIds.main_program_listview);
        classifyList.setNextFocusUpId(ResourceIds.main_program_listview_classify);
        classifyList.setNextFocusDownId(ResourceIds.main_program_listview_classify);

        epgList.setNextFocusLeftId(ResourceIds.lv_epg_date);
        epgList.setNextFocusUpId(ResourceIds.epg_listview);
        epgList.setNextFocusDownId(ResourceIds.epg_listview);

        adultLayout.setNextFocusLeftId(ResourceIds.main_program_listview_classify);

        // The alternative font set gives durations their own face. Otherwise title fonts go to the
        // category name and position, and a hint font to the no-data text.
        if (FeatureFlags.getInstance().useAltFonts())  {
            TypefaceUtils.applyTextFont(classifyNameText);
            TypefaceUtils.applyTextFont(programPosition);
            TypefaceUtils.applyTextFont(programPositionTotal);
            TypefaceUtils.applyTextFont(sessionIdText);
            TypefaceUtils.applyTextFont(monthText);
            TypefaceUtils.applyDurationFont(durationText);
            TypefaceUtils.applyDurationFont(programText);
            TypefaceUtils.applyTextFont(epgDescView);
            TypefaceUtils.applyTextFont(epgDescView);
            TypefaceUtils.applyTextFont(epgTimeText);
            TypefaceUtils.applyTextFont(epgChannelNameText);
            TypefaceUtils.applyTextFont(epgChannelText);
            TypefaceUtils.applyTextFont(epgDurationText);
            TypefaceUtils.applyTextFont(epgProgramText);
            TypefaceUtils.applyTextFont(epgDescText);
            TypefaceUtils.applyTextFont(notDataText);

        } else {
            TypefaceUtils.applyTitleFont(classifyNameText);
            TypefaceUtils.applyTitleFont(programPosition);
            TypefaceUtils.applyTextFont(programPositionTotal);
            TypefaceUtils.applyTextFont(sessionIdText);
            TypefaceUtils.applyTextFont(monthText);
            TypefaceUtils.applyTextFont(epgDescView);
            TypefaceUtils.applyTextFont(epgTimeText);
            TypefaceUtils.applyTextFont(epgChannelNameText);
            TypefaceUtils.applyTextFont(epgChannelText);
            TypefaceUtils.applyTextFont(epgDurationText);
            TypefaceUtils.applyTextFont(epgProgramText);
            TypefaceUtils.applyTextFont(epgDescText);
            TypefaceUtils.applyHintFont(notDataText);
        }

        // In adult mode both lists use the adult selector drawable.
        if (AccountManager.getInstance().isAdultMode()) {
            classifyList.setSelector(DrawableResources.program_adult_selector);
            programList.setSelector(DrawableResources.program_adult_selector);
        }

        int visibility = View.GONE;
        // A string resource equal to "show" decides whether the date arrows appear. Any other
        // value leaves them gone.
        if (TextUtils.equals(getString(ResourceIds2.epgdate_arrowup_show), "show")) {
            visibility = View.VISIBLE;
        }

        dateUpArrow.setVisibility(visibility);
        dateDownArrow.setVisibility(visibility);

        // Runs last because both helpers look up views inside the same root.
        bindAdultKeyViews(rootView);
        initSubscribeFragment(rootView);
    }

    @Override
    protected void bindListeners() {

        if (!LiveConfig.initialized) {
            classifyParent.getLayoutParams().width = 0;
            classifyParent.requestLayout();
        }

        // The EPG panel starts at width 0; epgShowAnim grows it when the right key opens it.
        epgParent.getLayoutParams().width = 0;

        programList.setOnItemClickListener(programClickListener);
        programList.setOnItemSelectedListener(programSelectListener);
        programList.setOnKeyListener(this);
        classifyList.setOnKeyListener(this);
        notDataText.setOnKeyListener(this);
        epgList.setOnKeyListener(this);
        epgDateList.setOnKeyListener(this);

        // Picking a category while the column is hidden brings the column back and collapses the
        // EPG panel. It then schedules refreshChannelView after 150 ms, so fast scrolling rebuilds
        // only the last category reached.
        classifyList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (skipFirstClassifySelect) {
                    skipFirstClassifySelect = false;
                    return;
                }

                if (view == null) {
                    return;
                }

                if (classifyParent.getVisibility() != View.VISIBLE) {
                    setClassifyParentVisibility(View.VISIBLE);
                    if (!classifyExpanded) {
                        classifyShowAnim.start();
                        classifyExpanded = true;
                    }
                    classifyFirstFocus = false;

                    epgHideAnim.start();
                }

                classifyIndex = position;

                scheduleInfoUpdate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        classifyList.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the category list has focus, the selected channel row is repainted in its
                // focused style.
                if (hasFocus) {
                    programAdapter.setItemFocused(programList.getSelectedView(), hasFocus);
                }

                classifyList.getSelectedView();
                classifyAdapter.setSelected(classifyList.getSelectedItemPosition(), hasFocus);
                Timber.d("classifylistview focuschange = " + hasFocus);
            }
        });

        programList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                View view = programList.getSelectedView();
                programAdapter.setItemFocused(view, hasFocus);
                // When the program list gains focus, the small EPG preview is loaded for the
                // selected row. The index check keeps programs.get in range.
                if (hasFocus && FeatureFlags.getInstance().isSmallEpgEnabled() && programIndex < programs.size()) {
                    loadEpgForChannel(view, programs.get(programIndex).getChannelId());
                }
                Timber.d("mProgramListView focuschange = " + hasFocus);
            }
        });

        epgList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (epgDayPrograms == null) {
                    return;
                }
                if (!hasFocus) {
                    // Clears the focus marker so no EPG row looks focused once focus moves away.
                    epgAdapter.setFocusedPosition(-1);
                }
            }
        });

        epgList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (epgDayPrograms == null) {
                    return;
                }

                if (position >= epgDayPrograms.size()) {
                    return;
                }

                // The detail texts follow the highlighted program, with times in the HHmm string
                // format, for example "20:00 - 21:30". The focus marker moves only while the list
                // itself is focused.
                EpgBean item = epgDayPrograms.get(position);
                if (epgList.isFocused()) {
                    epgAdapter.setFocusedPosition(position);
                }

                long startTime = item.getStartTime();
                String startStr = DateUtils.formatTime(startTime, getContext().getString(ResourceIds2.HHmm));
                String endStr = DateUtils.formatTime(item.getEndTime(), getContext().getString(ResourceIds2.HHmm));
                epgDurationText.setText(String.format("%s - %s", startStr, endStr));
                epgProgramText.setText(String.format("%s", item.getTitle()));
                epgDescText.setText(getString(ResourceIds2.epg_description) + String.format("\t%s", item.getDescription()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        epgDateList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The date column marks its selected date as focused on gaining focus, and
                    // clears the mark on losing it.
                    dateAdapter.setFocusedPosition(dateAdapter.getSelectedPosition());
                } else {
                    dateAdapter.setFocusedPosition(-1);
                }
            }
        });

        epgDateList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the selection from onInit's setSelectionFromTop on today, which comes
                // before any EPG has loaded.
                if (skipFirstEpgSelect) {
                    skipFirstEpgSelect = false;
                    return;
                }

                // While EpgManager is still loading, only the reminder text is shown and the day
                // is not rebuilt.
                if (EpgManager.getInstance().isLoading()) {
                    notDataText.setVisibility(View.VISIBLE);
                    notDataText.setText(ResourceUtils.getString(ResourceIds2.catchup_init_remind));
                    return;
                }

                notDataText.setText(ResourceUtils.getString(ResourceIds2.not_data));

                if (view == null) {
                    return;
                }

                dateAdapter.setSelected(position, epgDateList.isFocused());
                int selectedEpg = loadEpgDay(position);

                // Reached by the up key on the first row of a later day: the last row of the newly
                // selected day is chosen. An empty day sends focus back to the date column.
                if (selectLastEpg) {
                    selectedEpg = epgDayPrograms.size() - 1;
                    if (selectedEpg < 0) {
                        epgDateList.requestFocus();
                        epgAdapter.notifyDataSetChanged();
                    } else {
                        epgList.setSelection(selectedEpg);
                    }
                    selectLastEpg = false;
                } else {
                    if (epgDayPrograms == null || epgDayPrograms.isEmpty()) {
                        if (epgAdapter.getCount() <= 0) {
                            epgDateList.requestFocus();
                            epgAdapter.notifyDataSetChanged();
                        }
                    }

                    if (epgAdapter.getCount() > 0) {
                        // Today, when not reached by moving down from the day before, selects the
                        // airing program, or row 0 if none. Any other day, or a day entered by
                        // moving down, starts at row 0 and clears epgFromBelow.
                        if (position - dateAdapter.getTodayPosition() == 0 && !epgFromBelow) {
                            if (selectedEpg < 0) {
                                selectedEpg = 0;
                            }
                            epgList.setSelection(selectedEpg);
                        } else {
                            epgList.setSelection(0);
                            epgFromBelow = false;
                            selectedEpg = 0;
                        }
                    } else {
                        selectedEpg = 0;
                    }
                }

                // The detail texts follow the chosen row; an empty day or an out-of-range row
                // clears them.
                if (epgDayPrograms != null && epgDayPrograms.size() > 0
                        && selectedEpg < epgDayPrograms.size()
                        && selectedEpg >= 0) {
                    EpgBean item = epgDayPrograms.get(selectedEpg);

                    long startTime = item.getStartTime();
                    String startStr = DateUtils.formatTime(startTime, getContext().getString(ResourceIds2.HHmm));
                    String endStr = DateUtils.formatTime(item.getEndTime(), getContext().getString(ResourceIds2.HHmm));
                    epgDurationText.setText(String.format("%s - %s", startStr, endStr));
                    epgProgramText.setText(String.format("%s", item.getTitle()));
                    epgDescText.setText(getString(ResourceIds2.epg_description) + String.format("\t%s", item.getDescription()));
                } else {
                    epgDurationText.setText("");
                    epgProgramText.setText("");
                    epgDescText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        // Without a presenter, meaning getInstance has not supplied one, the live activity exits
        // instead of building the menu.
        if (channelCallback == null) {
            ((LiveNewActivity) getActivity()).exitLive(true);
            return;
        }

        // Starts the history stream that calls updateHistory.
        channelCallback.subscribeHistory();

        classifyWidth = (int) getActivity().getResources().getDimension(DimenRes.classify_width_2);

        // History is parsed only on the first init, as three comma-separated integers. For
        // example, "2,5,37" restores category 2, row 5 and playing channel 37.
        if (savedPlayData == null) {
            savedPlayData = VodHistory.getPlayHistory();

            String[] tmp = savedPlayData.split(",");
            savedClassifyPos = Integer.valueOf(tmp[0]);
            savedChannelPos = Integer.valueOf(tmp[1]);
            playingPos = Integer.valueOf(tmp[2]);
        }

        if (positionMap == null) {
            positionMap = new HashMap<String, String>();
        }
        rebuildCategories();
        int size = categories.size();

        // When every category was filtered out, ChannelManager's category names are used
        // unfiltered.
        if (size <= 0) {
            categories.addAll(ChannelManager.getInstance().getCategoryNames());
            size = categories.size();
        }

        // The saved category and row are clamped to 0 when they are outside the current lists, for
        // example after the channel list shrank.
        classifyIndex = savedClassifyPos;
        if (classifyIndex >= categories.size()) {
            classifyIndex = 0;
        }

        if (categories.size() > 0) {
            classifyNameText.setText(categories.get(classifyIndex));
        }

        programIndex = savedChannelPos;
        List<Channel> list = channelsByCategory.get(categories.get(classifyIndex));
        if (list == null) {
            programIndex = 0;
        } else {
            if (programIndex >= list.size()) {
                programIndex = 0;
            }
        }
        Timber.d("mClassifySelect=" + classifyIndex + " mPreviousPlayData = " + savedClassifyPos + "," + savedChannelPos + "," + playingPos);

        // Seeds "row,0" for the restored category and "0,0" for the others, so refreshChannelView
        // always finds an entry.
        for (int i = 0; i < size; i++) {
            int pos = (classifyIndex == i) ? programIndex : 0;
            positionMap.put(categories.get(i), pos + "," + 0);
        }

        // programs starts as the first category here, while the adapter below already shows the
        // selected one. selectClassify then sets programs to the selected category.
        programs = channelsByCategory.get(categories.get(0));

        if (classifyAdapter == null) {
            classifyAdapter = new ChannelGroupAdapter(getActivity(), categories);
        }
        classifyList.setAdapter(classifyAdapter);

        programChannels = ChannelManager.getInstance().getChannels();
        if (programAdapter == null) {
            programAdapter = new ProgramListAdapter(getActivity(), programs);
        }

        programList.setAdapter(programAdapter);
        programAdapter.setPrograms(channelsByCategory.get(categories.get(classifyIndex)), playingPos);

        selectClassify(classifyIndex);

        classifyList.setSelection(savedClassifyPos);
        // Posted so it runs after layout, when the first visible position is known. setSelected
        // gets the saved category's row counted from the first visible row.
        classifyList.post(new Runnable() {
            @Override
            public void run() {
                int firstPos = 0;
                if (classifyList.getFirstVisiblePosition() >= 0) {
                    firstPos = classifyList.getFirstVisiblePosition();
                }
                int lastPos = savedClassifyPos - firstPos >= 0 ? (savedClassifyPos - firstPos) : savedClassifyPos;
                classifyAdapter.setSelected(lastPos, classifyList.isFocused());
            }
        });

        if (epgAdapter == null) {
            epgAdapter = new EpgAdapter(getContext(), null);
        }
        epgList.setAdapter(epgAdapter);

        if (dateAdapter == null) {
            dateAdapter = new DateAdapter(getContext());
        }
        epgDateList.setAdapter(dateAdapter);
        // Marks the next date selection to be ignored before today's date is selected
        // programmatically.
        skipFirstEpgSelect = true;
        epgDateList.setSelectionFromTop(dateAdapter.getTodayPosition(), 0);

        // Recreated on every init; showChannels, loadEpgDay and the key handlers read them without
        // null checks.
        epgDayPrograms = new ArrayList<EpgBean>();
        epgPrograms = new ArrayList<EpgBean>();

        initClassifyAnimations();

        // The program list takes focus only when it is shown, that is, for the "Channel List"
        // menu.
        if (programRoot.getVisibility() == View.VISIBLE) {
            programList.requestFocus();
        }

        programList.setSelection(programIndex);

        // Sets the position counters for the initial list and shows the account session id.
        updateProgramCount();
        sessionIdText.setText(AccountManager.getInstance().getSessionId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the next getInstance create a fresh fragment.
        instance = null;
    }

    private boolean isFirstProgramAdult() {
        return programs != null && programs.size() > 0 && programs.get(0).isAdultChannel();
    }

    /**
     * Requests or cancels a program reservation after user confirmation.
     */
    private void requestProgramReserve(EpgBean item, int reserved) {
        // reserved is 1 to add a reservation and 0 to remove it. When ReminderManager.findProgram
        // returns an entry for the item, a confirmation dialog runs first: confirming adds that
        // entry with 1 and then applies the change, and cancelling changes nothing.
        if (reserved > 0) {
            final SubscribeEntry subscribeEntry = ReminderManager.getInstance().findProgram(item);
            if (subscribeEntry != null) {
                final EpgBean finalItem = item;
                final int finalReserved = reserved;

                ReminderManager.getInstance().showInfoDialog(item, subscribeEntry, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ReminderManager.getInstance().addProgram(subscribeEntry, 1);
                        setProgramReserve(finalItem, finalReserved);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                setProgramReserve(item, reserved);
            }
        } else {
            setProgramReserve(item, reserved);
        }
    }

    /**
     * The texts depend on whether an adult key is stored: with one, the second hint asks to enter
     * it; without one, the first-time texts are shown. The title is upper-cased by the same config
     * switch as category names. Any partial input is cleared.
     */
    private void updateAdultKeyHint() {
        if (adultKeyTitle == null) {
            return;
        }
        boolean isUpcase = AccountManager.getInstance().getCfgBoolean("category_is_upcase", true);
        if (AccountManager.getInstance().hasAdultKey()) {
            String tile = getString(ResourceIds2.adult_key_title);
            if (isUpcase) {
                tile = tile.toUpperCase();
            }
            adultKeyTitle.setText(tile);
            adultKeyHint.setHint(ResourceIds2.adult_key_pwd_hint2);
            tile = getString(ResourceIds2.adult_key_again_hint);
            adultKeyTip.setText(tile);
        } else {
            String tile = getString(ResourceIds2.adult_key_title);
            if (isUpcase) {
                tile = tile.toUpperCase();
            }
            adultKeyTitle.setText(tile);
            adultKeyHint.setHint(ResourceIds2.adult_key_pwd_hint);
            adultKeyTip.setText(ResourceIds2.adult_key_first_hint);
        }
        if (passwordBuffer.length() > 0) {
            passwordBuffer.delete(0, passwordBuffer.length());
            refreshPasswordDisplay();
        }
    }

    /**
     * Shows the program list after the adult password was accepted.
     */
    private void showUnlockedPrograms() {
        // Called after a correct or newly saved key. It replaces the password panel with the list
        // and restores the category's saved scroll, or the playing row when classifyNavigated or
        // jumpedToPlaying is set. An empty category hides the list and shows 0.
        programList.requestFocus();
        if (adultLayout.getVisibility() == View.VISIBLE) {
            adultLayout.setVisibility(View.GONE);
        }
        if (programRoot.getVisibility() != View.VISIBLE) {
            programRoot.setVisibility(View.VISIBLE);
        }

        if (programs != null && programs.size() > 0) {
            programList.setVisibility(View.VISIBLE);
            if (adultLayout.getVisibility() == View.VISIBLE) {
                adultLayout.setVisibility(View.GONE);
            }
            if (programRoot.getVisibility() != View.VISIBLE) {
                programRoot.setVisibility(View.VISIBLE);
            }
            Timber.d("onItemSelected: position=" + classifyIndex + "  mclassifySelect=" + classifyIndex);

            String category = categories.get(classifyIndex);
            // The first field is the row index and the second the pixel offset, as saved by the
            // selection listener.
            String[] parts = positionMap.get(category).split(",");
            int top = Integer.valueOf(parts[0]);
            int playingIdx = findPlayingProgramIndex();

            if (playingIdx >= 0 && (classifyNavigated || jumpedToPlaying)) {
                programList.setSelection(playingIdx);
                positionMap.put(category, playingIdx + "," + 0);
            } else {
                programList.setSelectionFromTop(top, Integer.valueOf(parts[1]));
            }

            String posStr = positionMap.get(category);
            posStr = posStr.substring(0, posStr.indexOf(","));
            if (TextUtils.isEmpty(posStr)) {
                posStr = "0";
            }

            int currentPos = Integer.valueOf(posStr) + 1;
            programCurrentPos.setText("" + currentPos);
            programList.requestFocus();
        } else {
            programList.setVisibility(View.GONE);
            programCurrentPos.setText("0");
        }
    }

    /**
     * Shows the digits in place of the hint while any are typed; with none, the hint is shown
     * again and the text is emptied.
     */
    private void refreshPasswordDisplay() {
        if (passwordBuffer.length() > 0) {
            adultKeyHint.setVisibility(View.INVISIBLE);
            adultKeyText.setVisibility(View.VISIBLE);
            adultKeyText.setText(passwordBuffer.toString());
        } else {
            adultKeyText.setVisibility(View.INVISIBLE);
            adultKeyHint.setVisibility(View.VISIBLE);
            adultKeyText.setText("");
        }
    }

    /**
     * Validates the entered adult password and either stores it, resets it, or shows an error.
     */
    private void checkAdultPassword() {
        // Fewer than four digits only shows a toast. With a key stored: a match authorises adult
        // content and shows the list; the special code removes the key, clears authorisation and
        // switches to the first-time texts; anything else clears authorisation and the input. With
        // no key stored, that special code is refused as a new key, and any other four digits are
        // stored as the key and authorised.
        if (passwordBuffer.length() < passwordLength) {
            ToastUtil.createToast(getActivity(), ResourceIds2.adult_key_not_map, 0).show();
            adultKeyLayout.requestFocus();
        } else {
            if (AccountManager.getInstance().hasAdultKey()) {
                // TextUtils.equals compares the character contents, so the StringBuffer matches
                // the stored string digit by digit.
                if (TextUtils.equals(passwordBuffer, AccountManager.getInstance().getAdultKey())) {
                    AccountManager.getInstance().setAdultAuthorized(true);
                    passwordBuffer.delete(0, passwordBuffer.length());
                    refreshPasswordDisplay();
                    showUnlockedPrograms();
                } else if (TextUtils.equals(passwordBuffer, "2017")) {
                    // Reset code clears the stored key
                    ToastUtil.createToast(getActivity(), ResourceIds2.adult_key_reset_hint, 0).show();
                    AccountManager.getInstance().setAdultKey("");
                    AccountManager.getInstance().setAdultAuthorized(false);
                    passwordBuffer.delete(0, passwordBuffer.length());
                    refreshPasswordDisplay();
                    updateAdultKeyHint();
                } else {
                    ToastUtil.createToast(getActivity(), ResourceIds2.adult_key_not_map, 0).show();
                    AccountManager.getInstance().setAdultAuthorized(false);
                    passwordBuffer.delete(0, passwordBuffer.length());
                    refreshPasswordDisplay();
                    adultKeyLayout.requestFocus();
                }
            } else {
                if (TextUtils.equals(passwordBuffer, "2017")) {
                    ToastUtil.createToast(getActivity(), ResourceIds2.adult_key_invalid, 0).show();
                    AccountManager.getInstance().setAdultAuthorized(false);
                    passwordBuffer.delete(0, passwordBuffer.length());
                    refreshPasswordDisplay();
                    adultKeyLayout.requestFocus();
                } else {
                    ToastUtil.createToastByText(getActivity(), getActivity().getString(ResourceIds2.adult_key_saved, passwordBuffer.toString()), 1).show();
                    AccountManager.getInstance().setAdultKey(passwordBuffer.toString());
                    AccountManager.getInstance().setAdultAuthorized(true);
                    passwordBuffer.delete(0, passwordBuffer.length());
                    refreshPasswordDisplay();
                    showUnlockedPrograms();
                }
            }
        }
    }

    /**
     * 200 ms debounce. Holding down through ten rows reloads the EPG only for the row where the
     * key stops.
     */
    private void postChannelUpdate() {
        handler.removeMessages(MSG_UPDATE_INFO);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_INFO, 200);
    }

    /**
     * 150 ms debounce for rebuilding the channel list after a category change.
     */
    private void scheduleInfoUpdate() {
        handler.removeMessages(MSG_REFRESH_LIST);
        handler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 150);
    }

    /**
     * Shows the selected channel name and requests its EPG data.
     */
    private void updatePlayingChannel() {
        // While EpgManager is loading, the reminder text is shown and no request is made; a later
        // selection tries again.
        if (categories != null && categories.size() > classifyIndex) {
            if (EpgManager.getInstance().isLoading()) {
                notDataText.setVisibility(View.VISIBLE);
                notDataText.setText(ResourceUtils.getString(ResourceIds2.catchup_init_remind));
                return;
            }

            notDataText.setVisibility(View.GONE);

            if (channelsByCategory.get(categories.get(classifyIndex)) != null) {
                if (channelsByCategory.get(categories.get(classifyIndex)).size() > programIndex) {
                    // Takes the channel from the selected category at programIndex, which the
                    // program selection listener keeps current.
                    Channel selectedChannel = channelsByCategory.get(categories.get(classifyIndex)).get(programIndex);

                    epgChannelText.setText(selectedChannel.getDname());

                    String epgId = selectedChannel.getChannelId();

                    // The result arrives in showChannels. suppressEpgFocus keeps that result from
                    // taking focus, unless the caller clears the flag afterwards, as the right key
                    // does.
                    channelCallback.loadChannelList(epgId);
                    suppressEpgFocus = true;
                }
            }
        }
    }

    @Override
    public void showToast(String msg) {
        // The message is written into the position counter when the view exists.
        if (programCurrentPos != null) {
            programCurrentPos.setText(msg);
        }
    }

    /**
     * Resets every program's reservation state to 0. When the subscribe feature is on and some
     * subscription matches the channel of the first program, each program that matches an entry by
     * channel, title and start time, and starts now or later, gets state 1 if the entry status is
     * 0 or less, and 0 otherwise.
     */
    private void markEpgPlayHistory() {
        if (CategoryVisibility.getInstance().isSubscribeShown() == false) {
            return;
        }

        if (epgPrograms == null || epgPrograms.isEmpty()) {
            return;
        }

        List<SubscribeEntry> subscribeEntries = ReminderManager.getInstance().getPrograms();
        boolean hasMatchingChannel = false;

        if (!subscribeEntries.isEmpty()) {
            for (SubscribeEntry entry : subscribeEntries) {
                if (entry.getChannelId().equals(epgPrograms.get(0).getChannelId())) {
                    hasMatchingChannel = true;
                    break;
                }
            }
        }

        boolean hasSubscriptions = !subscribeEntries.isEmpty() && hasMatchingChannel;

        for (EpgBean item : epgPrograms) {
            item.setReserveState(0);

            if (!hasSubscriptions) {
                continue;
            }

            for (SubscribeEntry entry : subscribeEntries) {
                if (entry.getChannelId().equals(item.getChannelId())
                        && entry.getName().equals(item.getTitle())
                        && entry.getStartTime().equals(item.getStartTime()) && item.getStartTime() >= ServerClock.getInstance().now()) {
                    item.setReserveState(entry.getStatus() > 0 ? 0 : 1);
                    break;
                }
            }
        }
    }

    /**
     * Needs programAdapter, created in onInit; an index beyond categories does nothing.
     */
    private void selectClassify(int index) {
        if (categories != null && categories.size() > index) {
            programAdapter.setItemFocused(programList.getSelectedView(), true);

            String currentCategory = categories.get(index);
            programs = channelsByCategory.get(currentCategory);

            updateProgramAdapter(programs);
            updateProgramCount();
            setClassifyName(currentCategory);
        }
    }

    /**
     * Applies a reservation status change to the adapter and subscription manager.
     */
    private void setProgramReserve(EpgBean mEpgBean, int setValue) {
        // The reservation is recorded against the channel at programIndex in the selected
        // category, so programIndex must still point at the channel whose EPG is shown.
        mEpgBean.setReserveState(setValue);

        epgAdapter.notifyDataSetChanged();

        Channel curChannel = channelsByCategory.get(categories.get(classifyIndex)).get(programIndex);
        ReminderManager.getInstance().updateSubscribe(curChannel.getDname(), curChannel.getIco(), curChannel.getInAllProgramPos(), mEpgBean);
    }

    /**
     * Fetches the upcoming program title for a channel item.
     */
    private void loadEpgForChannel(final View view, final String channelId) {
        // Queries the next 12 hours of EPG for the channel, for example 20:00 to 08:00, on the io
        // scheduler and delivers the result on the main thread. The first entry's title, or an
        // empty string, goes into that row; errors are ignored.
        if (view == null) {
            return;
        }

        try {
            long startTime = ServerClock.getInstance().now();
            long endTime = startTime + TimeUnit.HOURS.toMillis(12);

            EpgQueries.queryChannelEpg(channelId, startTime, endTime, true, true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<EpgBean>>() {
                        @Override
                        public void call(List<EpgBean> response) {
                            String upcomingTitle = "";
                            if (response != null && !response.isEmpty()) {
                                upcomingTitle = response.get(0).getTitle();
                            }
                            programAdapter.setSmallEpg(view, upcomingTitle);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the number of EPG entries that fall within the given day offset.
     */
    private int countEpgInDay(int dayOffset) {
        // Counts the same programs loadEpgDay would show for a date. The start must lie inside
        // that day and between now minus todayPosition days and now plus one day. The down key
        // uses it to refuse moving into an empty day; with today at 7, date 8 counts only starts
        // before this time tomorrow.
        long dayStart = DateUtils.getTodayStartMillis()
                + TimeUnit.DAYS.toMillis(dayOffset - dateAdapter.getTodayPosition());
        long dayEnd = TimeUnit.DAYS.toMillis(1) + dayStart;

        Long now = DateUtils.getServerTime();
        Long oneDayLater = now + TimeUnit.DAYS.toMillis(1);
        now = now + TimeUnit.DAYS.toMillis(0 - dateAdapter.getTodayPosition());

        int count = 0;
        for (EpgBean item : epgPrograms) {
            Long itemTime = item.getStartTime();
            if (itemTime >= dayStart && itemTime < dayEnd
                    && itemTime >= now && itemTime < oneDayLater) {
                count++;
            }
        }
        return count;
    }

    /**
     * Loads EPG entries for the given date offset, updates the EPG list and returns
     * the index of the currently airing program (or -1 if none).
     */
    private int loadEpgDay(int dayOffset) {
        // Date positions count relative to today's row in the date adapter. With today at 7,
        // position 5 is midnight two days ago, and position 8 is tomorrow.
        epgDayPrograms.clear();

        Calendar cal = DateUtils.addDaysMidnightCalendar(
                DateUtils.getTodayStartMillis(),
                dayOffset - dateAdapter.getTodayPosition());

        long selectedDayStart = cal.getTimeInMillis();

        // Calendar.MONTH is 0-based, so it indexes the month text array directly.
        monthText.setText(getContext().getResources().getTextArray(LiveTvArrays.month)[cal.get(Calendar.MONTH)]);

        long selectedDayEnd = DateUtils.addDaysMidnightMillis(selectedDayStart, 1);
        long currentTime = DateUtils.getServerTime();
        long oneDayLater = DateUtils.addDaysKeepTime(currentTime, 1);
        long earliestTime = DateUtils.addDaysKeepTime(currentTime, 0 - dateAdapter.getTodayPosition());
        int currentProgramIndex = -1;

        for (EpgBean item : epgPrograms) {
            Long itemTime = item.getStartTime();
            // Besides the day bounds, a program must start no earlier than todayPosition days
            // before now and less than one day after now. Later programs never appear, even on
            // later dates.
            if (itemTime >= selectedDayStart && itemTime < selectedDayEnd
                    && itemTime >= earliestTime && itemTime < oneDayLater) {
                epgDayPrograms.add(item);
            }

            // When a program covering the current server time is reached, the index of the last
            // added row is recorded as the airing program. This is that program when it passed the
            // filters.
            if (epgDayPrograms != null && !epgDayPrograms.isEmpty()) {
                long endTime = item.getEndTime();
                if (currentTime >= itemTime && currentTime <= endTime) {
                    currentProgramIndex = epgDayPrograms.size() - 1;
                }
            }
        }
        epgAdapter.setPrograms(epgDayPrograms);

        // An empty day clears the details and shows the no-data text, leaving only the description
        // label.
        if (epgDayPrograms.size() > 0) {
            notDataText.setVisibility(View.GONE);
        } else {
            epgDurationText.setText("");
            epgProgramText.setText("");
            epgDescText.setText(getString(ResourceIds2.epg_description));
            notDataText.setVisibility(View.VISIBLE);
        }

        return currentProgramIndex;
    }

    /**
     * Shows the given category name in the classify title.
     */
    private void setClassifyName(String name) {
        try {
            classifyNameText.setText(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the program position and total count texts.
     */
    private void updateProgramCount() {
        String itemPosition = "0";

        int count = 0;
        // The counters show "1" and "/n" for a list of n channels, and "0" and "/0" when it is
        // empty.
        if (programs != null && programs.size() > 0) {
            itemPosition = "1";
            count = programs.size();
        }

        programAllNum.setText("/" + count);
        programPosition.setText(itemPosition);
        programPositionTotal.setText("/" + count);
    }

    private void setClassifyParentVisibility(int visibility) {
        // Visibility is only written when it changes.
        if (classifyParent != null && classifyParent.getVisibility() != visibility) {
            classifyParent.setVisibility(visibility);
        }
    }

    @Override
    public void showOsd() {
        // Moves the program selection down one row and wraps from the last row to row 0.
        // Repainting comes first so the old row loses its focus style.
        if (programList == null) {
            return;
        }
        if (programAdapter != null) {
            programAdapter.setItemFocused(programList.getSelectedView(), true);
            programAdapter.setItemFocused(programList.getChildAt(programIndex), true);
        }

        int position = programList.getSelectedItemPosition();

        if (position == programs.size() - 1) {
            programList.setSelection(0);
        } else {
            programList.setSelection(position + 1);
        }
    }

    @Override
    public void selectPreviousProgram() {
        if (programList == null) {
            return;
        }

        if (programAdapter != null) {
            programAdapter.setItemFocused(programList.getSelectedView(), true);
            programAdapter.setItemFocused(programList.getChildAt(programIndex), true);
        }

        // Moves up one row, wrapping from row 0 to the last row of programs.
        int currentPos = programList.getSelectedItemPosition();
        if (currentPos == 0) {
            programList.setSelection(programs.size() - 1);
        } else {
            programList.setSelection(currentPos - 1);
        }
    }

    public void setAutoSelectClassify(boolean autoSelect) {
        autoSelectClassify = autoSelect;
    }

    private boolean isBannerEnabled() {
        return false;
    }

    @Override
    public void bindPresenter(OsdPresenter presenter) {

    }

    @Override
    public void setVolumeLevel(int pos) {
        if (programList == null) {
            return;
        }

        // Repaints the current rows, then marks the channel at full-list position pos as playing.
        if (programAdapter != null) {
            programAdapter.setItemFocused(programList.getSelectedView(), true);
        }
        programAdapter.setItemFocused(programList.getChildAt(programIndex), true);
        programAdapter.setPlayingPosition(pos);
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void resetTimer() {
        // Restores the default layout: category column at full width (0 without
        // LiveConfig.initialized) and EPG panel collapsed when EPG access is allowed. The
        // presenter's reset runs afterwards.
        ThreadUtils.runOnMainOrBackground(new Runnable() {
            @Override
            public void run() {
                if (classifyList != null) {
                    int classifyWidth = LiveConfig.initialized ? ChannelFragment.this.classifyWidth : 0;

                    classifyParent.getLayoutParams().width = classifyWidth;
                    classifyParent.requestLayout();
                    setClassifyParentVisibility(View.VISIBLE);

                    if (isAdultKeyEnabled()) {
                        epgParent.getLayoutParams().width = 0;
                        epgParent.requestLayout();
                    }
                }

                channelCallback.reset();
            }
        });
    }

    @Override
    public int getBrightness() {
        // Reports the selected row in the program list.
        return programIndex;
    }

    @Override
    public int getVolume() {
        // Reports the selected category index.
        return classifyIndex;
    }

    /**
     * Called when the menu moves focus into this fragment (gainFocus true) or back to its left
     * column (false). Focus going in lands on the program list, then moves to the category column
     * for locked adult or subscribe categories. Focus going back lands on the category column.
     * After catch-up playback started, focus goes to the EPG list instead.
     */
    @Override
    public boolean onFocusRequest(boolean gainFocus, boolean allowLeftNavigation) {
        allowClassifyLeft = allowLeftNavigation;

        if (programRoot != null && programRoot.getVisibility() != View.VISIBLE) {
            programRoot.setVisibility(View.VISIBLE);
        }

        if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
            bannerLayout.setVisibility(View.GONE);
            if (isBannerEnabled() && channelBanner != null) {
                channelBanner.stopAutoPlay();
            }
        }

        if (sessionIdText != null) {
            sessionIdText.setText(AccountManager.getInstance().getSessionId());
        }

        if (!playbackRequested) {
            if (arrowRight != null) {
                if (!isAdultKeyEnabled() && arrowRight.getVisibility() == View.VISIBLE) {
                    arrowRight.setVisibility(View.GONE);
                } else if (isAdultKeyEnabled() && arrowRight.getVisibility() != View.VISIBLE) {
                    arrowRight.setVisibility(View.VISIBLE);
                }
            }

            if (gainFocus) {
                refreshCategoryList(CategoryVisibility.getInstance().isAdultLockRequired());
                // Favorites at index 1 are read again, so channels added elsewhere appear.
                if (classifyIndex == 1 && CategoryVisibility.getInstance().isFavoriteShown()) {
                    selectClassify(1);
                }

                if (programList != null) {
                    programList.requestFocus();
                }

                if (isAdultCategoryLocked()) {
                    if (rightIcon != null) {
                        rightIcon.setVisibility(View.GONE);
                    }
                    if (programRoot != null) {
                        programRoot.setVisibility(View.GONE);
                    }
                    if (adultLayout != null) {
                        adultLayout.setVisibility(View.VISIBLE);
                    }
                    if (classifyList != null) {
                        classifyList.requestFocus();
                    }
                    updateAdultKeyHint();
                } else if (isSubscribeCategorySelected()) {
                    if (classifyList != null) {
                        classifyList.requestFocus();
                    }
                    if (programRoot.getVisibility() == View.VISIBLE) {
                        programRoot.setVisibility(View.GONE);
                    }

                    setSubscribeFragmentVisible(true);
                    if (subscribeParent.getVisibility() != View.VISIBLE) {
                        subscribeParent.setVisibility(View.VISIBLE);
                    }
                    if (rightIcon != null) {
                        rightIcon.setVisibility(View.GONE);
                    }
                } else if (programs != null && programs.size() > 0) {
                    if (programList != null) {
                        programList.setVisibility(View.VISIBLE);
                    }

                    if (isFirstProgramAdult()) {
                        if (rightIcon != null) {
                            rightIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (rightIcon != null) {
                        rightIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                // Returns true only on this path, telling the caller the category column took
                // focus.
                programAdapter.notifyDataSetChanged();
                if (classifyList != null) {
                    programList.clearFocus();
                    classifyList.requestFocus();

                    if (isSubscribeCategoryAt(classifyList.getSelectedItemPosition())) {
                        if (programRoot != null && programRoot.getVisibility() == View.VISIBLE) {
                            programRoot.setVisibility(View.GONE);
                        }
                        if (subscribeParent.getVisibility() != View.VISIBLE) {
                            subscribeParent.setVisibility(View.VISIBLE);
                        }
                        setSubscribeFragmentVisible(true);
                        if (rightIcon != null) {
                            rightIcon.setVisibility(View.GONE);
                        }
                    } else if (isAdultCategoryLocked()) {
                        if (rightIcon != null) {
                            rightIcon.setVisibility(View.GONE);
                        }
                        if (programRoot != null) {
                            programRoot.setVisibility(View.GONE);
                        }
                        if (adultLayout != null) {
                            adultLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (programs != null && programs.size() > 0) {
                        if (programList != null) {
                            programList.setVisibility(View.VISIBLE);
                        }

                        if (isFirstProgramAdult()) {
                            if (rightIcon != null) {
                                rightIcon.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        rightIcon.setVisibility(View.GONE);
                    }

                    return true;
                }
            }
        } else {
            if (arrowRight != null && arrowRight.getVisibility() == View.VISIBLE) {
                arrowRight.setVisibility(View.GONE);
            }
            // Returns to the EPG row that was highlighted when playback began.
            epgList.requestFocus();
            epgAdapter.setFocusedPosition(epgList.getSelectedItemPosition());
        }
        // Both flags are single-use and are cleared on every path that reaches the end.
        playbackRequested = false;
        suppressEpgFocus = false;

        return false;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Going invisible restores the default layout, like onHiddenChanged; becoming visible
        // rebuilds the category list.
        if (!isVisible) {
            if (epgParent != null) {
                epgParent.setVisibility(View.GONE);
            }

            if (programRoot != null && programRoot.getVisibility() != View.VISIBLE) {
                programRoot.setVisibility(View.VISIBLE);
            }

            setClassifyParentVisibility(View.VISIBLE);
            if (classifyList != null && classifyList.getVisibility() != View.VISIBLE) {
                classifyList.setVisibility(View.VISIBLE);
            }

            if (!classifyExpanded) {
                classifyShowAnim.start();
                classifyExpanded = true;
            }

            suppressEpgFocus = false;

            if (programAdapter != null) {
                programAdapter.notifyDataSetChanged();
            }
        } else {
            refreshCategoryList(CategoryVisibility.getInstance().isAdultLockRequired());

            if (!"Channel List".equals(title)) {
                if (programRoot != null && programRoot.getVisibility() == View.VISIBLE) {
                    programRoot.setVisibility(View.GONE);
                }
            }
        }
        playbackRequested = false;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int viewId = view.getId();

            // Left and right presses less than 100 ms apart are swallowed, so a held key cannot
            // flip columns repeatedly.
            if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                if (ResourceUtils.isFastRepeat(100)) {
                    return true;
                }
            }

            if (viewId == ResourceIds.main_program_listview_classify) { // Classify list focused
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    classifyNavigated = true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    classifyNavigated = true;

                    // Down on the last category is consumed, so focus cannot leave the column
                    // downwards.
                    if (classifyIndex == categories.size() - 1) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // A locked adult category sends focus to the password panel when it is shown,
                    // otherwise to the list, and consumes the key.
                    if (isAdultCategoryLocked()) {
                        if (adultLayout.getVisibility() == View.VISIBLE) {
                            adultLayout.requestFocus();
                        } else {
                            programList.requestFocus();
                        }
                        return true;
                    }

                    if (LiveConfig.initialized) {
                        // The subscribe category hands focus to the subscribe fragment and
                        // consumes the key; an empty channel list also consumes it.
                        if (isSubscribeVisible()) {
                            if (subscribeFragment != null) {
                                subscribeFragment.onFocusRequest(false, true);
                            }
                            return true;
                        }

                        if (programs == null || programs.size() <= 0) {
                            return true;
                        }

                        // Restores the list position before the default focus move. This branch
                        // returns false, so focus then moves right to the program list through
                        // nextFocusRight.
                        String position = positionMap.get(categories.get(classifyIndex));
                        String[] tmp = position.split(",");
                        int top = Integer.valueOf(tmp[0]);

                        int playingIndex = findPlayingProgramIndex();
                        if (playingIndex >= 0 && classifyNavigated) {
                            programList.setSelection(playingIndex);
                        } else if (playingIndex >= 0 && jumpedToPlaying) {
                            programList.setSelection(playingIndex);
                        } else {
                            programList.setSelectionFromTop(top, Integer.valueOf(tmp[1]));
                        }
                        if (classifyShowAnim.isRunning()) {
                            classifyShowAnim.cancel();
                        }
                    }
                }
            } else if (viewId == ResourceIds.epg_listview) { // EPG list
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up on the first row of a day after the first selects the previous day. The
                    // date listener then picks that day's last row, because selectLastEpg is set.
                    if (epgList.getSelectedItemPosition() == 0 && dateAdapter.getSelectedPosition() > 0) {
                        int date = dateAdapter.getSelectedPosition() - 1;
                        epgDateList.setSelection(date);
                        dateAdapter.setSelected(date, false);
                        selectLastEpg = true;
                    }
                    epgFromBelow = false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down on the last row moves to the next day, unless this is the last date or
                    // the next day has no programs; in both of those cases the key is consumed.
                    if (epgList.getSelectedItemPosition() == epgDayPrograms.size() - 1) {
                        if (dateAdapter.getSelectedPosition() >= dateAdapter.getLastPosition()) {
                            return true;
                        }
                        int date = dateAdapter.getSelectedPosition() + 1;
                        if (countEpgInDay(date) <= 0) {
                            return true;
                        }

                        epgFromBelow = true;
                        epgDateList.setSelection(date);
                        dateAdapter.setSelected(date, false);
                    }
                    selectLastEpg = false;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    dateAdapter.setSelected(dateAdapter.getSelectedPosition(), true);
                    epgDateList.setSelection(dateAdapter.getSelectedPosition());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    shakeView(epgListLayout);
                } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // Enter is ignored when pressed within 500 ms of the last press. A missing
                    // selection counts as row 0.
                    if (!ResourceUtils.isFastRepeat(500)) {
                        int position = epgList.getSelectedItemPosition();
                        if (position < 0) {
                            position = 0;
                        }
                        if (position < epgDayPrograms.size()) {
                            long currentTime = DateUtils.getServerTime();

                            EpgBean item = epgDayPrograms.get(position);
                            long startTime = item.getStartTime();
                            // A future program starting within 24 hours toggles its reservation
                            // when the subscribe feature is on and the channel is not adult. The
                            // new state is the opposite of the current one.
                            if (startTime > currentTime) {
                                long maxReserveTime = currentTime + TimeUnit.DAYS.toMillis(1);
                                if (CategoryVisibility.getInstance().isSubscribeShown()
                                        && startTime <= maxReserveTime && !isCurrentChannelAdult()) {
                                    int reserved = item.getReserveState() > 0 ? 0 : 1;
                                    requestProgramReserve(item, reserved);
                                }
                            } else {
                                // A program that has started plays as catch-up when its channel
                                // supports it. Otherwise a toast appears, but only once the
                                // program has ended.
                                if (EpgManager.getInstance().isCatchUpChannel(item.getChannelId())) {
                                    channelCallback.setChannel(item);
                                    playbackRequested = true;
                                } else {
                                    if (item.getEndTime() < currentTime) {
                                        ToastUtil.createToastByText(getContext(), getContext().getString(ResourceIds2.not_supported_playback), 1).show();
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (viewId == ResourceIds.main_program_listview) { // Program list view
                // Up and down wrap around the list, and both clear the jump-to-playing flags, so
                // the next refresh restores this manual position.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    int total;
                    total = programs.size();

                    int playPosition = programList.getSelectedItemPosition();
                    classifyNavigated = false;
                    jumpedToPlaying = false;

                    if (playPosition == 0 && total > 0) {
                        programList.setSelection(total - 1);
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    int size = programs.size();
                    classifyNavigated = false;
                    jumpedToPlaying = false;

                    if (programList.getSelectedItemPosition() == size - 1) {
                        programList.setSelection(0);
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left reopens the category column. The first left key skips the show
                    // animation, and later ones cancel a running hide and expand the column. An
                    // open EPG panel (visible with width above 0) is collapsed and the date goes
                    // back to today.
                    if (LiveConfig.initialized) {
                        setClassifyParentVisibility(View.VISIBLE);
                        if (classifyList.getVisibility() == View.VISIBLE) {
                            classifyList.setSelection(classifyIndex);
                            Timber.d("onkey: mClassifySelect = " + classifyIndex);
                        }

                        if (!classifyFirstFocus) {
                            if (classifyHideAnim.isRunning()) {
                                classifyHideAnim.cancel();
                            }
                            if (!classifyExpanded) {
                                classifyShowAnim.start();
                                classifyExpanded = true;
                            }
                        }
                        classifyFirstFocus = false;
                        boolean isEpgShowing = epgParent.getVisibility() == View.VISIBLE && epgParent.getLayoutParams().width > 0;
                        if (isAdultKeyEnabled() && isEpgShowing) {
                            epgHideAnim.start();
                            if (!classifyExpanded) {
                                setClassifyParentVisibility(View.VISIBLE);
                                classifyShowAnim.start();
                                classifyExpanded = true;
                            }
                            epgDateList.setSelection(dateAdapter.getTodayPosition());
                        }

                        if (!isFirstProgramAdult()) {
                            arrowRight.setVisibility(View.VISIBLE);
                        } else {
                            arrowRight.setVisibility(View.GONE);
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right opens the EPG panel only when EPG access is allowed and the channel is
                    // not adult. Otherwise the list shakes, or the key is consumed for an adult
                    // channel.
                    if (isAdultKeyEnabled()) {
                        if (isCurrentChannelAdult()) {
                            return true;
                        }

                        arrowRight.setVisibility(View.GONE);
                        if (epgHideAnim.isRunning()) {
                            epgHideAnim.cancel();
                        }

                        boolean isEpgVisible;
                        if (epgParent.getVisibility() == View.VISIBLE) {
                            isEpgVisible = true;
                        } else {
                            isEpgVisible = false;
                        }

                        // When the column is expanded or the EPG panel is hidden, the panel grows,
                        // the selected channel's EPG is requested, and the column shrinks.
                        // suppressEpgFocus is cleared after the request so the EPG response may
                        // take focus.
                        if (classifyExpanded || !isEpgVisible) {
                            epgShowAnim.start();
                            updatePlayingChannel();
                        }

                        if (classifyFirstFocus) {
                            if (classifyShowAnim.isRunning()) {
                                classifyShowAnim.cancel();
                            }
                        }

                        if (classifyExpanded || !isEpgVisible) {
                            classifyHideAnim.start();
                            classifyExpanded = false;
                            suppressEpgFocus = false;
                        }

                        classifyFirstFocus = false;

                        // With no EPG rows, focus goes to the date column with a shake, and the
                        // key is consumed.
                        if (epgAdapter.getCount() <= 0) {
                            epgDateList.requestFocus();
                            epgDateList.setSelection(dateAdapter.getSelectedPosition());
                            shakeView(epgDateList);
                            suppressEpgFocus = false;
                            return true;
                        }

                        epgList.requestFocus();
                        dateAdapter.setSelected(dateAdapter.getTodayPosition(), false);
                        // The airing row saved by showChannels is focused only when it is above 0;
                        // otherwise row 0 is.
                        if (pendingEpgSelect > 0) {
                            epgAdapter.setFocusedPosition(pendingEpgSelect);
                            epgList.setSelection(pendingEpgSelect);
                        } else {
                            epgAdapter.setFocusedPosition(-1);
                            epgAdapter.setFocusedPosition(0);
                            epgList.setSelection(0);
                        }
                    } else {
                        shakeView(programRoot);
                        return true;
                    }
                }
            } else if (viewId == ResourceIds.tv_not_data) {
                // While the no-data text has focus, up and down step through the dates. Both keys
                // are consumed, even at the first or last date.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (dateAdapter.getSelectedPosition() > 0) {
                        int date = dateAdapter.getSelectedPosition();

                        epgDateList.setSelection(date - 1);
                    }
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (dateAdapter.getSelectedPosition() < dateAdapter.getLastPosition()) {
                        int date = dateAdapter.getSelectedPosition();

                        epgDateList.setSelection(date + 1);
                    }
                    return true;
                }
            } else if (viewId == ResourceIds.lv_epg_date) {
                // Left from the date column cancels a running show animation and reloads today
                // with its airing row selected. Focus then moves left to the program list through
                // nextFocusLeft.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    getActivity().getWindow().getDecorView().findFocus();
                    if (epgShowAnim.isRunning()) {
                        epgShowAnim.cancel();
                    }

                    dateAdapter.setSelected(dateAdapter.getTodayPosition(), false);
                    int currentPlayPos = loadEpgDay(dateAdapter.getTodayPosition());
                    if (currentPlayPos >= 0) {
                        epgList.setSelection(currentPlayPos);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right with no EPG rows shakes and is consumed. Otherwise today's airing row,
                    // or row 0, is focused before the default move to the EPG list.
                    if (epgAdapter.getCount() <= 0) {
                        shakeView(epgDateList);
                        return true;
                    }

                    if (dateAdapter.getSelectedPosition() == dateAdapter.getTodayPosition()) {
                        if (pendingEpgSelect > 0) {
                            epgAdapter.setFocusedPosition(pendingEpgSelect);
                            epgList.setSelection(pendingEpgSelect);
                        } else {
                            epgAdapter.setFocusedPosition(-1);
                            epgAdapter.setFocusedPosition(0);
                            epgList.setSelection(0);
                        }
                    } else {
                        epgAdapter.setFocusedPosition(-1);
                        epgAdapter.setFocusedPosition(0);
                        epgList.setSelection(0);
                    }
                }
            }

            // Holding 9, 8 or 6 until the fifth key repeat calls the presenter's stopPlay,
            // setSourceIndex with the selected row, or onDestroy, and consumes the key.
            if (keyCode == KeyEvent.KEYCODE_9 && event.getRepeatCount() == 5) {
                channelCallback.stopPlay();

                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_8 && event.getRepeatCount() == 5) {
                channelCallback.setSourceIndex(programList.getSelectedItemPosition());
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_6 && event.getRepeatCount() == 5) {
                channelCallback.onDestroy();

                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_7 && event.getRepeatCount() == 5) {

            }

            // When KeyCodeDetector handles the key, the channel list is redrawn.
            if (KeyCodeDetector.getInstance().onKey(null, keyCode, event)) {
                programAdapter.notifyDataSetChanged();
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Menu-level key handling that runs alongside onKey. It stores the listener for
     * notifyClassifyAnim and keeps up and down inside the category list. Left hands control back
     * to the menu through onLeftKey when allowed and hides the program list and EPG panel; when
     * not allowed, the key is consumed.
     */
    @Override
    public boolean onKeyEvent(View view, int keyCode, KeyEvent keyEvent, MenuKeyListener listener) {
        menuCallback = listener;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int viewId = view.getId();
            if (viewId == ResourceIds.main_program_listview_classify) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (classifyIndex == 0) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (classifyIndex == categories.size() - 1) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if ((allowClassifyLeft)) {
                        listener.onLeftKey();
                    } else {
                        return true;
                    }

                    // programRoot always ends GONE after these two checks.
                    if (classifyParent.getVisibility() != View.VISIBLE) {
                        programRoot.setVisibility(View.VISIBLE);
                    }

                    if (programRoot.getVisibility() == View.VISIBLE) {
                        programRoot.setVisibility(View.GONE);
                    }

                    if (epgParent.getVisibility() == View.VISIBLE) {
                        epgParent.setVisibility(View.GONE);
                    }

                    if (arrowRight.getVisibility() != View.VISIBLE) {
                        arrowRight.setVisibility(View.VISIBLE);
                    }

                    if (isBannerEnabled() && channelBanner != null) {
                        if (bannerLayout.getVisibility() != View.VISIBLE) {
                            bannerLayout.setVisibility(View.VISIBLE);
                        }
                        channelBanner.startAutoPlay();
                    }

                    // Stops onHiddenChanged from firing the category selection by hand on the next
                    // show.
                    autoSelectClassify = false;
                }
            } else if (viewId == ResourceIds.main_program_listview) {
            } else if (viewId == ResourceIds.layout_adultkey_password) {
                // On the password field, left returns to the category column; up and right are
                // consumed so focus stays on the panel.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    classifyList.requestFocus();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
                }
            } else if (viewId == ResourceIds.adultkey_go) {
                switch (keyCode) {
                    // Left falls through to the shared return, so it refocuses the category list
                    // and is consumed like right and down.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        classifyList.requestFocus();
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        return true;
                    default:
                        break;
                }
            } else if (viewId == ResourceIds.subscribe_item_parent) {
                // Down on a subscribe row is passed to the subscribe fragment while the subscribe
                // category is selected.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        && subscribeFragment != null && isSubscribeCategorySelected()) {
                    return subscribeFragment.onKeyEvent(view, keyCode, keyEvent, listener);
                }
            }
        }

        return false;
    }

}
