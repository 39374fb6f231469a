/*
 * Builds and drives a full-screen dialog for browsing live channels. It has a left column of
 * classify groups, a middle program list for the selected group, an EPG column on the right that
 * the presenter fills, and a user account panel. Construction inflates the layout, restores the
 * last play position from VodHistory, wires the listeners and builds the width animations;
 * showDialog then shows the dialog and scrolls to the playing channel. Key presses on the listed
 * views go through onKey, which moves focus between columns and runs the collapse and expand
 * animations. A 60-second timer, restarted on key and hover input, posts to the handler, whose
 * resetTimer restores the column widths and dismisses the dialog.
 */
package com.mm.droid.livetv.osd;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.mm.droid.livetv.VodHistory;
import com.mm.droid.livetv.DimenRes;
import com.mm.droid.livetv.LayoutIds;
import com.mm.droid.livetv.LiveConfig;
import com.mm.droid.livetv.ResourceIds;
import com.cv.media.live.StringIds;
import com.mm.droid.livetv.StyleIds;
import com.mm.droid.livetv.account2.AccountManager;
import com.mm.droid.livetv.account2.FeatureFlags;
import com.mm.droid.livetv.time.ServerClock;
import com.mm.droid.livetv.epg.EpgBean;
import com.mm.droid.livetv.event.bus.TripleInt;
import com.mm.droid.livetv.keyinput.KeyCodeDetector;
import com.mm.droid.livetv.load.LiveLoadActivity;
import com.mm.droid.livetv.model.Channel;
import com.mm.droid.livetv.osd.menufragment.MenuCloseListener;
import com.mm.droid.livetv.osd.overlay.OsdPresenter;
import com.mm.droid.livetv.osd.overlay.OsdView;
import com.mm.droid.livetv.view.StyledToast;
import com.mm.droid.livetv.view.ThemedDialog;

import app.core.DateUtils;
import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ProgramListOverlay implements OsdView, View.OnKeyListener {
    /**
     * Message code that the hide timer posts; handleMessage ignores any message with a different
     * code.
     */
    private final int requestCode = 8193;
    /**
     * TimerTask runs on the Timer's own thread, so the task only posts a message, and the view
     * work in resetTimer runs on the thread whose looper this handler was created on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == requestCode)
                resetTimer();
        }
    };
    private View rootView;
    private Context context;
    private ProgramListView classifyList;
    private ProgramListView programList;
    private ChannelGroupAdapter classifyAdapter;
    private ProgramListAdapter2 programAdapter;
    private List<String> classifyNames = new ArrayList<>();
    /**
     * Channel lists keyed by classify name; every lookup goes through classifyNames.get(index), so
     * a name with no entry yields a null list.
     */
    private Map<String, List<Channel>> programsByClassify;
    // Per classify: "selectedIndex,topOffset" of the program list
    private Map<String, String> programPositions;
    private TextView programCountText;
    private TextView classifyNameText;
    private ImageView leftArrow, rightArrow;
    private Dialog dialog;
    private TextView positionText;
    private Timer hideTimer;
    /**
     * The list the program list currently shows; selectClassify replaces it, and the click, wrap
     * and count logic index into it by row.
     */
    private List<Channel> currentPrograms;
    /**
     * Set by up/down in the classify column and cleared by up/down in the program list and by
     * showDialog; with programFromAll it decides whether entering a group jumps to the playing
     * channel or restores the saved row.
     */
    private boolean scrollFromClassify;
    private int programSelect = 0, classifySelect = 0;
    /**
     * The first selection callback from the classify list is skipped, because initData has already
     * loaded the program list and placed the arrow.
     */
    private boolean firstSelect = true;
    /**
     * Parsed from the play history; previousAllPos is the position of the playing channel in the
     * full channel list and is the value findProgramIndex searches each group for.
     */
    private int previousClassify, previousProgram, previousAllPos;
    /**
     * Set after a click changes channel and cleared by up/down in the program list, so the next
     * group change or right key lands on the new playing channel.
     */
    private boolean programFromAll = false;
    private MenuCloseListener listener;
    /**
     * The rotate animations turn leftArrow between 0 and 180 degrees as the classify column
     * expands or collapses.
     */
    private ObjectAnimator leftArrowRotateIn, leftArrowRotateOut;
    /**
     * Collapse and expand animate the classify column's width; open and close animate the EPG
     * column's width.
     */
    private ValueAnimator collapseAnimator, expandAnimator, openEpgAnimator, closeEpgAnimator;

    private View classifyParent;
    private ProgramListView epgList;
    private EpgAdapter epgAdapter;
    private List<EpgBean> epgData;
    private TextView notDataText, epgDescText, epgTimeText, epgChannelNameText;

    private TextView epgChannelText;
    private LinearLayout epgParent;
    private View epgDescParent;
    private OsdPresenter presenter;
    /**
     * Set by setFullscreen and cleared at the start of showPlayingProgram; nothing else here reads
     * it.
     */
    private boolean pending = false;
    private View userPanel;
    private ImageView headIcon;
    private TextView rechargeText, logoutText, expireDateText, userIdText, userStatusText, myAccountText;
    private View userIdLine;

    /**
     * The order matters: findViews must run first, because initData, bindListeners and
     * initAnimators all use the views it looks up, and the ObjectAnimators capture leftArrow when
     * they are built.
     */
    private ProgramListOverlay(Context context, Map<String, List<Channel>> programsByClassify, List<String> classifies, MenuCloseListener listener) {
        this.classifyNames = classifies;
        this.programsByClassify = programsByClassify;
        this.context = context;
        this.listener = listener;
        findViews();
        initData();
        bindListeners();
        initAnimators();
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static ProgramListOverlay create(Context context, Map<String, List<Channel>> programsByClassify, List<String> classifies, MenuCloseListener listener) {
        return new ProgramListOverlay(context, programsByClassify, classifies, listener);
    }

    /**
     * A click on the channel already playing only shows a toast; any other channel saves history,
     * becomes the highlighted channel and closes the dialog. Any exception, such as a null
     * currentPrograms, is logged and swallowed.
     */
    private AdapterView.OnItemClickListener programItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Logger.info("--------ChangeChannel start ---");
                Channel channel = currentPrograms.get(position);

                int inAllProgramPos = channel.getInAllProgramPos();
                Logger.info("click program in all program pos = " + inAllProgramPos);
                // The check compares positions in the full channel list rather than rows in this
                // group.
                if (presenter.getCurrentIndex() == inAllProgramPos) {
                    Logger.info("Is playing the program");
                    new StyledToast(context, context.getString(StringIds.is_playing), 24).show();
                } else {
                    programSelect = position;
                    // History is saved as the group index, the row in that group and the full-list
                    // position, the same three values initData parses back.
                    presenter.saveHistory(classifySelect, programSelect, inAllProgramPos, "channel");
                    // setVolumeLevel passes the position to programAdapter.setPlayingPosition,
                    // which moves the playing highlight.
                    setVolumeLevel(inAllProgramPos);
                    programFromAll = true;
                    // resetTimer dismisses the dialog once the channel change has been requested.
                    resetTimer();
                }
            } catch (Exception e) {
                Logger.error("Change channel err [" + e.toString() + "]");
            }
        }
    };

    /**
     * Loads the group at the given index into the program list, the count text and the title. An
     * index at or past the end, or a null name list, leaves everything unchanged. It does not
     * update classifySelect; callers set it.
     */
    private void selectClassify(int position) {
        if (classifyNames != null && classifyNames.size() > position) {
            String key = classifyNames.get(position);
            currentPrograms = programsByClassify.get(key);
            setProgramList(currentPrograms);
            updateProgramCount();
            setClassifyTitle(key);
        }
    }

    /**
     * Centres leftArrow vertically on the selected classify row. initData runs it directly, and
     * showPlayingProgram posts it so it runs after the pending layout.
     */
    private Runnable arrowPositioner = new Runnable() {
        @Override
        public void run() {
            if (classifyList.getChildCount() > 0) {
                // getChildAt takes an index among visible children, so the selected position is
                // offset by the first visible position.
                View view = classifyList.getChildAt(classifySelect - classifyList.getFirstVisiblePosition());
                // A selected row scrolled out of view has no child view, so the arrow keeps its
                // last offset.
                if (view == null) return;
                int top = view.getTop();
                int height = leftArrow.getHeight();
                int itemHeight = view.getHeight();
                float margin = context.getResources().getDimension(DimenRes.program_lv_margin);
                // Both halves use integer division before the float sum; with margin 10, top 100,
                // row height 61 and arrow height 21 the offset is 10 + 100 + 30 - 10 = 130.
                leftArrow.setTranslationY(margin + top + itemHeight / 2 - height / 2);
            }
        }
    };

    /**
     * Returns the row in the selected group whose full-list position equals previousAllPos, or -1
     * if the playing channel is not in that group. For a group whose channels have full-list
     * positions 4, 9 and 17 and previousAllPos 9, the result is 1.
     */
    private int findProgramIndex() {
        List<Channel> programs = programsByClassify.get(classifyNames.get(classifySelect));
        int decoding = previousAllPos;
        for (int i = 0, size = programs.size(); i < size; i++) {
            if (decoding == programs.get(i).getInAllProgramPos()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stores the selected row and its y offset for the current group so that setSelectionFromTop
     * can restore them later. It shows the row 1-based and, when the account config flag is on,
     * moves the right arrow beside the row.
     */
    private AdapterView.OnItemSelectedListener programItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int programPos, long id) {
            int y = (int) view.getY();
            // For row 3 at y 120 this stores "3,120" and the position text shows "4".
            programPositions.put(classifyNames.get(classifySelect), programPos + "," + y);
            positionText.setText(String.valueOf(programPos + 1));
            Logger.debug("onItemSelected: itemPosition==" + programPos);
            programSelect = programPos;
            // This checks an account config key, while the other right-arrow code checks
            // FeatureFlags.isEpgEnabled.
            if (AccountManager.getInstance().getCfgBoolean("has_epg_feature_new", false)) {
                int top = view.getTop();
                float margin = context.getResources().getDimension(DimenRes.epg_padding);
                int height = rightArrow.getHeight();
                int itemHeight = view.getHeight();
                rightArrow.setTranslationY(top + margin + itemHeight / 2 - height / 2);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * The classify animators run a value from 0 to a tenth of the column width and multiply it by
     * 10, so the width moves in steps of 10 px. With a width of 245, step is 24: collapse goes
     * from 245 down to 5 and then hides the view, and expand goes from 0 up to 240.
     */
    private void initAnimators() {
        final int classifyWidth = (int) context.getResources().getDimension(DimenRes.classify_width);
        int step = classifyWidth / 10;
        collapseAnimator = ValueAnimator.ofInt(0, step);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                // Changing layout params alone does not resize the view; requestLayout is what
                // makes each frame take effect.
                classifyParent.getLayoutParams().width = classifyWidth - curValue * 10;
                classifyParent.requestLayout();
            }
        });
        collapseAnimator.setDuration(100);
        collapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE removes whatever width is left after the last step.
                classifyParent.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Rotates the arrow back from 180 to 0 degrees over 200 ms; the program list's left-key
        // handler runs it.
        leftArrowRotateIn = ObjectAnimator.ofFloat(leftArrow, "rotation", 180f, 0f);
        leftArrowRotateIn.setDuration(200);

        expandAnimator = ValueAnimator.ofInt(0, step);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                // Expansion starts at width 0 whatever the current width is, so cancelling a
                // collapse midway and expanding makes the column jump to zero first.
                classifyParent.getLayoutParams().width = curValue * 10;
                classifyParent.requestLayout();
            }
        });
        expandAnimator.setDuration(100);
        expandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the column is open, focus goes to the recharge entry if the user panel is
                // showing.
                if (userPanel.getVisibility() == View.VISIBLE) {
                    rechargeText.requestFocus();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The reverse rotation, from 0 to 180 degrees, runs whenever the classify column
        // collapses.
        leftArrowRotateOut = ObjectAnimator.ofFloat(leftArrow, "rotation", 0f, 180f);
        leftArrowRotateOut.setDuration(200);

        int epgTargetWidth = (int) context.getResources().getDimension(DimenRes.epg_width);
        // Opens the EPG column from width 0 to its full dimension in 100 ms.
        openEpgAnimator = ValueAnimator.ofInt(0, epgTargetWidth);
        openEpgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                epgParent.getLayoutParams().width = curValue;
                epgParent.requestLayout();
            }
        });
        openEpgAnimator.setDuration(100);
        openEpgAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible when the animation starts, so the growth from width 0
                // can be seen.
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

        // Runs the same 0-to-width range and subtracts it from the full width, so the EPG column
        // shrinks from full width to 0.
        closeEpgAnimator = ValueAnimator.ofInt(0, epgTargetWidth);
        closeEpgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                epgParent.getLayoutParams().width = epgTargetWidth - curValue;
                epgParent.requestLayout();
            }
        });
        closeEpgAnimator.setDuration(100);
        closeEpgAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At width 0 the column is also set GONE, so it takes no part in layout or focus
                // until the open animation shows it again.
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
     * Parses the play history, clamps the restored group and row to what exists, seeds a saved
     * position for every group, and builds the three adapters. initDialog must come first because
     * it attaches rootView to the dialog.
     */
    private void initData() {
        initDialog();

        // Play history is stored as "classify,program,allPosition"
        String positionStr = VodHistory.getPlayHistory();
        // The string must hold three comma-separated integers; fewer parts or a non-number makes
        // the indexing or Integer.valueOf throw, and construction fails.
        String[] splits = positionStr.split(",");
        previousClassify = Integer.valueOf(splits[0]);
        previousProgram = Integer.valueOf(splits[1]);
        previousAllPos = Integer.valueOf(splits[2]);
        programPositions = new HashMap<>();
        int classifySize = classifyNames.size();
        classifySelect = previousClassify;
        // A stored group index past the end falls back to group 0.
        if (previousClassify >= classifyNames.size()) {
            classifySelect = 0;
        }
        programSelect = previousProgram;
        List<Channel> programs = programsByClassify.get(classifyNames.get(classifySelect));

        // With history "2,15,40" and 10 channels in group 2, programSelect becomes 0; a group with
        // no channel list also gives 0.
        if (programs == null || programSelect >= programs.size()) {
            programSelect = 0;
        }
        Logger.debug("mClassifySelect=" + classifySelect + " mPreviousPlayData = " + previousClassify + "," + previousProgram + "," + previousAllPos);

        // Only the restored group starts at its saved row; every other group starts at row 0, and
        // all start with a top offset of 0.
        for (int i = 0; i < classifySize; i++) {
            int itemPosition = classifySelect == i ? programSelect : 0;
            programPositions.put(classifyNames.get(i), itemPosition + "," + 0);
        }
        // The adapter is first built with group 0's list and then switched to the restored group,
        // with previousAllPos marked as playing. currentPrograms stays group 0's list until
        // selectClassify runs.
        currentPrograms = programsByClassify.get(classifyNames.get(0));

        classifyAdapter = new ChannelGroupAdapter(context, classifyNames);
        classifyList.setAdapter(classifyAdapter);
        programAdapter = new ProgramListAdapter2(context, currentPrograms);
        programList.setAdapter(programAdapter);
        programAdapter.setPrograms(programsByClassify.get(classifyNames.get(classifySelect)), previousAllPos);
        //select classify
        classifyList.setSelection(previousClassify);
        // If the classify list has no child views yet, this does nothing; showPlayingProgram posts
        // the same runnable again when the dialog opens.
        arrowPositioner.run();
        // The EPG adapter starts with no data; showChannels fills it when the presenter returns
        // results.
        epgAdapter = new EpgAdapter(context, null);
        epgList.setAdapter(epgAdapter);
        refreshUserInfo();
    }

    /**
     * rootView must already be inflated. The window is stretched to match the parent in both
     * directions, and the decor padding is cleared so the layout reaches the screen edges.
     */
    private void initDialog() {
        dialog = new ThemedDialog(context, StyleIds.EPGDialog);
        dialog.setContentView(rootView);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(wl);
    }

    /**
     * Any hover over the program list restarts the 60-second hide timer. Returning false leaves
     * the event to the list's default handling.
     */
    private View.OnHoverListener programHoverListener = new View.OnHoverListener() {
        @Override
        public boolean onHover(View v, MotionEvent event) {
            resetHideTimer();
            return false;
        }
    };

    /**
     * Set true by showDialog and false by the program list's left and right handlers. Left runs
     * expandAnimator only while it is false, and right runs collapseAnimator only while it is
     * true.
     */
    private boolean classifyFocused = true;

    private void bindListeners() {
        // Without LiveConfig.initialized the classify column starts at width 0, matching the width
        // resetTimer restores in that case.
        if (!LiveConfig.initialized) {
            classifyParent.getLayoutParams().width = 0;
            classifyParent.requestLayout();
        }
        headIcon.setOnKeyListener(this);
        headIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the head icon recolours the account label.
                String color = hasFocus ? "#1067c1" : "#FAEBD7";
                myAccountText.setTextColor(Color.parseColor(color));
            }
        });
        // The EPG column starts at width 0 and opens only through openEpgAnimator.
        epgParent.getLayoutParams().width = 0;
        epgParent.requestLayout();
        programList.setOnHoverListener(programHoverListener);
        programList.setOnItemClickListener(programItemClickListener);
        programList.setOnItemSelectedListener(programItemSelectedListener);
        // Every focusable view shares this one key listener, and onKey tells them apart by view
        // id. The repeated registrations below set the same listener again.
        programList.setOnKeyListener(this);
        classifyList.setOnKeyListener(this);
        notDataText.setOnKeyListener(this);

        epgList.setOnKeyListener(this);
        rechargeText.setOnKeyListener(this);
        logoutText.setOnKeyListener(this);
        headIcon.setOnKeyListener(this);
        rechargeText.setOnKeyListener(this);
        logoutText.setOnKeyListener(this);

        // Switching groups loads the group, moves the arrow, then chooses the program row: the
        // playing channel's row after a classify scroll or a channel click, or else the row and
        // offset saved for that group.
        classifyList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (firstSelect) {
                    firstSelect = false;
                    return;
                }
                int top = view.getTop();
                int height = leftArrow.getHeight();
                int itemHeight = view.getHeight();
                float margin = context.getResources().getDimension(DimenRes.program_lv_margin);
                leftArrow.setTranslationY(margin + top + itemHeight / 2 - height / 2);

                // selectClassify runs before classifySelect is updated; findProgramIndex and the
                // programPositions lookups below need the new value, so this order must stay.
                selectClassify(position);
                classifySelect = position;
                Logger.debug("onItemSelected: position=" + position + "  mclassifySelect=" + classifySelect);
                // Every group has an entry because initData seeds one per name, and the program
                // selection listener only overwrites it.
                String pos = programPositions.get(classifyNames.get(classifySelect));
                String[] split = pos.split(",");
                int savedPosition = Integer.valueOf(split[0]);
                int findProgram = findProgramIndex();
                // If the playing channel sits at row 5 of the new group after a classify scroll,
                // row 5 is selected and "5,0" is stored. Otherwise a stored "3,120" restores row 3
                // at 120 px from the top.
                if (findProgram >= 0 && (scrollFromClassify || programFromAll)) {
                    programList.setSelection(findProgram);
                    programPositions.put(classifyNames.get(classifySelect), findProgram + "," + 0);
                } else {
                    programList.setSelectionFromTop(savedPosition, Integer.valueOf(split[1]));
                }

                String positionString = programPositions.get(classifyNames.get(classifySelect));
                // The text before the comma is read back from the stored string, so the shown
                // number matches the row just saved; an empty part is read as 0.
                String savedIndexText = positionString.substring(0, positionString.indexOf(","));
                int savedIndex = Integer.valueOf(TextUtils.isEmpty(savedIndexText) ? "0" : savedIndexText);
                String show = savedIndex + 1 + "";
                positionText.setText(show);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Fills the detail panel for the selected EPG entry and places it level with that row,
        // pulled up so it does not run past the bottom of the screen.
        epgList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (epgData == null) return;
                EpgBean epgBean = epgData.get(position);
                String epgStartTime = DateUtils.formatTime(epgBean.getDate(), context.getString(StringIds.HHmm));
                String epgEndTime = DateUtils.formatTime(epgBean.getStartTime(), context.getString(StringIds.HHmm));
                epgTimeText.setText(String.format("\t%s - %s", epgStartTime, epgEndTime));
                epgChannelNameText.setText(String.format("\t%s", epgBean.getTitle()));
                epgDescText.setText(String.format("\t%s", epgBean.getSubtitle()));

                // The panel is measured with unspecified specs, but the height used below is
                // getHeight, the size from the last layout pass.
                int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                epgDescParent.measure(measureSpec, measureSpec);
                int epgDescHight = epgDescParent.getHeight();
                int margin = context.getResources().getDimensionPixelOffset(DimenRes.epg_padding);

                int screenHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
                int top = view.getTop() + margin;
                // With a screen height of 1080, a row top plus margin of 900 and a panel height of
                // 300, the panel is moved up to 780.
                if (top + epgDescHight > screenHeight) {
                    top = screenHeight - epgDescHight;
                }
                epgDescParent.setTranslationY(top);
                epgDescParent.requestLayout();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The status text is chosen in order: trial first, then expired when server time has reached
     * the expiry timestamp, and normal otherwise. An expiry equal to the current time counts as
     * expired.
     */
    private void refreshUserInfo() {
        long expireDate = AccountManager.getInstance().getExpireTs();
        String text = "";
        if (AccountManager.getInstance().isTrial()) {
            text = context.getString(StringIds.free_trial);
        } else if (ServerClock.getInstance().getCurrentTime() >= expireDate) {
            text = context.getString(StringIds.expired);
        } else {
            text = context.getString(StringIds.normal);
        }
        userStatusText.setText(text);
        userIdText.setText(AccountManager.getInstance().getLoginId());
        // For user type 0 the id and its line become INVISIBLE and keep their space, while logout
        // becomes GONE.
        if (AccountManager.getInstance().getUserType() != 0) {
            userIdText.setVisibility(View.VISIBLE);
            userIdLine.setVisibility(View.VISIBLE);
            logoutText.setVisibility(View.VISIBLE);
        } else {
            userIdText.setVisibility(View.INVISIBLE);
            userIdLine.setVisibility(View.INVISIBLE);
            logoutText.setVisibility(View.GONE);
        }
        expireDateText.setText(AccountManager.getInstance().getExpireDateText());
    }

    /**
     * Inflates with no parent because initDialog sets the view as the dialog's content. Several
     * views start hidden in the layout and are shown here depending on config.
     */
    private void findViews() {
        rootView = LayoutInflater.from(context).inflate(LayoutIds.program_view_layout2, null);
        classifyList = (ProgramListView) rootView.findViewById(ResourceIds.main_program_listview_classify);
        programList = (ProgramListView) rootView.findViewById(ResourceIds.main_program_listview);
        programCountText = (TextView) rootView.findViewById(ResourceIds.program_all_num);
        classifyNameText = (TextView) rootView.findViewById(ResourceIds.clssify_name);


        epgList = (ProgramListView) rootView.findViewById(ResourceIds.epg_listview);
        leftArrow = (ImageView) rootView.findViewById(ResourceIds.iv_left);
        rightArrow = (ImageView) rootView.findViewById(ResourceIds.iv_right);
        TextView noClassifyText = (TextView) rootView.findViewById(ResourceIds.clssify_name_no_classify);
        positionText = (TextView) rootView.findViewById(ResourceIds.program_current_position);
        epgDescParent = rootView.findViewById(ResourceIds.epg_desc_parent);
        epgParent = (LinearLayout) rootView.findViewById(ResourceIds.lly_epg_parent);
        epgDescText = (TextView) rootView.findViewById(ResourceIds.tv_epg_desc);
        epgTimeText = (TextView) rootView.findViewById(ResourceIds.tv_epg_time);
        epgChannelNameText = (TextView) rootView.findViewById(ResourceIds.tv_epg_channel_name);
        epgChannelText = (TextView) rootView.findViewById(ResourceIds.tv_epg_channel);
        notDataText = (TextView) rootView.findViewById(ResourceIds.tv_not_data);

        userPanel = rootView.findViewById(ResourceIds.lly_user);
        headIcon = (ImageView) rootView.findViewById(ResourceIds.iv_head_icon);
        classifyParent = rootView.findViewById(ResourceIds.rly_classify_parent);
        rechargeText = (TextView) rootView.findViewById(ResourceIds.tv_recharge);
        logoutText = (TextView) rootView.findViewById(ResourceIds.tv_log_out);
        userIdText = (TextView) rootView.findViewById(ResourceIds.tv_user_id);

        userStatusText = (TextView) rootView.findViewById(ResourceIds.tv_user_status);
        expireDateText = (TextView) rootView.findViewById(ResourceIds.tv_user_expire_date);
        myAccountText = (TextView) rootView.findViewById(ResourceIds.tv_myaccount);
        userIdLine = rootView.findViewById(ResourceIds.tv_user_id_1);
        View headParent = rootView.findViewById(ResourceIds.head_parent);
        View headLine = rootView.findViewById(ResourceIds.head_line);
        // Login type 0 hides the head section and its divider.
        if (AccountManager.getInstance().getAccountInfo().getLoginType() == 0) {
            headParent.setVisibility(View.GONE);
            headLine.setVisibility(View.GONE);
        }

        // Without LiveConfig.initialized the classify list stays hidden and only the no-classify
        // label is shown.
        if (LiveConfig.initialized) {
            classifyList.setVisibility(View.VISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
            classifyNameText.setVisibility(View.VISIBLE);
        } else {
            noClassifyText.setVisibility(View.VISIBLE);
        }
        // With the EPG feature off, the right arrow is removed, and the program list's right key
        // returns false.
        if (!FeatureFlags.getInstance().isEpgEnabled()) {
            rightArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the exit flag and closes the dialog before opening LiveLoadActivity. The host is
     * finished only when the context is an Activity.
     */
    private void logout() {
        AccountManager.getInstance().setExitFlag(true);
        resetTimer();
        Intent intent = new Intent(context, LiveLoadActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Cancels any pending timer so that only one dismiss is ever scheduled. Each call creates a
     * new Timer, because a cancelled Timer cannot take new tasks.
     */
    private void resetHideTimer() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        TimerTask taskd = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(requestCode);
            }
        };
        // 60 seconds, so the task is scheduled for 60 * 1000 = 60000 ms.
        int time = 60;
        hideTimer.schedule(taskd, time * 1000);
    }

    private void setClassifyTitle(String title) {
        try {
            // Any exception from setText is printed and ignored.
            classifyNameText.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateProgramCount() {
        // Shows the group size as "/12", next to the current row shown in positionText.
        programCountText.setText(new StringBuilder("/").append(currentPrograms.size()));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showPlayingProgram() {
        try {
            if (pending) {
                pending = false;
            }

            Logger.debug("showPlayingProgram:   mclassifySelect=" + classifySelect);
            selectClassify(classifySelect);
            classifyList.setSelection(classifySelect);
            // A zero delay still queues the arrow placement behind the layout that setSelection
            // triggers, so the row's child view exists when it runs.
            handler.postDelayed(arrowPositioner, 0);

            String savePosition = programPositions.get(classifyNames.get(classifySelect));
            String[] splits = savePosition.split(",");
            int savedPosition = Integer.valueOf(splits[0]);
            int findProgram = findProgramIndex();
            // When the playing channel is in the group, the right arrow is placed as if the
            // selected row were at the top of the list: margin plus half the row height minus half
            // the arrow height.
            if (findProgram >= 0) {
                programList.setSelection(findProgram);
                if (FeatureFlags.getInstance().isEpgEnabled()) {
                    float margin = context.getResources().getDimension(DimenRes.epg_padding);
                    int arrowHeight = rightArrow.getHeight();
                    float itemHeight = context.getResources().getDimension(DimenRes.program_item_height);
                    rightArrow.setTranslationY(margin + itemHeight / 2 - arrowHeight / 2);
                }
            } else {
                programList.setSelectionFromTop(savedPosition, Integer.valueOf(splits[1]));
            }
        } catch (Exception e) {
            Logger.exception(e, "showPlayingProgram");
        }
    }

    /**
     * Uses classifySelect and programSelect to pick the channel. The presenter answers through
     * showChannels or showError.
     */
    private void loadEpg() {
        // Hides the previous channel's details and no-data text while the new request is pending.
        epgDescParent.setVisibility(View.GONE);
        notDataText.setVisibility(View.GONE);
        Channel channel = programsByClassify.get(classifyNames.get(classifySelect)).get(programSelect);
        epgChannelText.setText(channel.getDname());
        String channelId = channel.getChannelId();
        presenter.loadChannelList(channelId);
    }

    private void setProgramList(List<Channel> programs) {
        // previousAllPos is passed so that the adapter can mark the playing channel in the new
        // list.
        programAdapter.setPrograms(programs, previousAllPos);
    }

    @Override
    public void dismissView() {

    }

    @Override
    public void showToast(String toast) {
        // The text goes into the current-position label.
        positionText.setText(toast);
    }

    @Override
    public void showChannelIndex(int index) {
        // Only records the group index; it is applied the next time showPlayingProgram runs.
        classifySelect = index;
    }

    @Override
    public void showDialog(FragmentManager fragmentManager, String fragmentTag) {
        dialog.show();
        programList.requestFocus();
        programList.requestFocusFromTouch();
        scrollFromClassify = false;
        showPlayingProgram();
        classifyFocused = true;
        userPanel.setVisibility(View.GONE);
        classifyList.setVisibility(View.VISIBLE);
        resetHideTimer();
    }

    @Override
    public void updateHistory(TripleInt history) {
        previousClassify = history.first;
        previousProgram = history.second;
        previousAllPos = history.third;
        programAdapter.setPlayingPosition(previousAllPos);
        Logger.debug(" RxBusPlayHistory: " + history.first + "," + history.second + "," + history.third);
    }

    @Override
    public void showLineIndex(int line) {

        // Only records the row; loadEpg and getBrightness read it.
        programSelect = line;
    }

    @Override
    public void setFullscreen(boolean isFullscreen) {
        pending = isFullscreen;
    }

    @Override
    public void showOsd() {
        int selectedItemPosition = programList.getSelectedItemPosition();
        if (selectedItemPosition == currentPrograms.size() - 1) {
            programList.setSelection(0);
        } else {
            programList.setSelection(selectedItemPosition + 1);
        }
    }

    @Override
    public void selectPreviousProgram() {
        int selectedItemPosition = programList.getSelectedItemPosition();
        if (selectedItemPosition == 0) {
            programList.setSelection(currentPrograms.size() - 1);
        } else {
            programList.setSelection(selectedItemPosition - 1);
        }
    }

    @Override
    public int getVolume() {
        return classifySelect;
    }

    @Override
    public boolean isShowing() {
        // False before the dialog is built, as well as when it is built but hidden.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void setPresenter(OsdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int id = v.getId();
            if (id == ResourceIds.main_program_listview_classify) {
                resetHideTimer();
                switch (keyCode) {
                    // Right from the classify column puts the program list on the right row, the
                    // same way a group change does, then collapses the column. Focus moves by the
                    // default handling, since false is returned.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (LiveConfig.initialized) {
                            String savePosition = programPositions.get(classifyNames.get(classifySelect));
                            String[] splits = savePosition.split(",");
                            int savedPosition = Integer.valueOf(splits[0]);
                            int findProgram = findProgramIndex();
                            if (findProgram >= 0 && scrollFromClassify) {
                                programList.setSelection(findProgram);
                            } else if (findProgram >= 0 && programFromAll) {
                                programList.setSelection(findProgram);
                            } else {
                                programList.setSelectionFromTop(savedPosition, Integer.valueOf(splits[1]));
                            }
                            // A running expansion is cancelled first so the two width animators do
                            // not write the width on the same frames.
                            if (expandAnimator.isRunning()) {
                                expandAnimator.cancel();
                                leftArrowRotateIn.cancel();
                            }
                            leftArrowRotateOut.start();
                            collapseAnimator.start();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        scrollFromClassify = true;
                        // Down on the last group is consumed so that focus cannot leave the
                        // column; the classify list does not wrap.
                        if (classifySelect == classifyNames.size() - 1) {
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        scrollFromClassify = true;
                        break;
                    default:
                        break;
                }
            } else if (id == ResourceIds.main_program_listview) {
                resetHideTimer();
                switch (keyCode) {
                    // Left from the program list reopens the classify column and focuses either
                    // the classify list or, when the user panel is showing, the recharge entry.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (LiveConfig.initialized) {
                            classifyParent.setVisibility(View.VISIBLE);
                            if (classifyList.getVisibility() == View.VISIBLE) {
                                classifyList.requestFocus();
                                classifyList.setSelection(classifySelect);
                                Logger.debug("onkey: mClassifySelect = " + classifySelect);
                            } else if (userPanel.getVisibility() == View.VISIBLE) {
                                rechargeText.requestFocus();
                            }
                            if (!classifyFocused) {
                                if (collapseAnimator.isRunning()) {
                                    collapseAnimator.cancel();
                                    leftArrowRotateOut.cancel();
                                }
                                expandAnimator.start();
                            }
                            leftArrowRotateIn.start();
                            classifyFocused = false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // With the EPG feature off, the key is left to default handling.
                        if (!FeatureFlags.getInstance().isEpgEnabled()) {
                            return false;
                        }
                        // The EPG request is sent first so that it runs while the column grows.
                        // The EPG list is reset to its first row, and the classify column
                        // collapses if it was open.
                        loadEpg();
                        if (closeEpgAnimator.isRunning()) {
                            closeEpgAnimator.cancel();
                        }
                        openEpgAnimator.start();
                        epgList.setSelection(0);
                        if (classifyFocused) {
                            if (expandAnimator.isRunning()) {
                                expandAnimator.cancel();
                            }
                            collapseAnimator.start();
                        }
                        classifyFocused = false;
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        int count = currentPrograms.size();
                        // Down on the last row wraps to the first row.
                        if (programList.getSelectedItemPosition() == count - 1) {
                            programList.setSelection(0);
                            programList.requestFocus();
                        }
                        scrollFromClassify = false;
                        programFromAll = false;
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        count = currentPrograms.size();
                        int position = programList.getSelectedItemPosition();
                        scrollFromClassify = false;
                        programFromAll = false;
                        // Up on the first row wraps to the last and is consumed; the count check
                        // keeps an empty list from selecting row -1.
                        if (position == 0 && count > 0) {
                            programList.setSelection(count - 1);
                            programList.requestFocus();
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            } else if (id == ResourceIds.epg_listview) {
                resetHideTimer();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left in the EPG list closes the EPG column, cancelling an opening in
                        // progress.
                        if (openEpgAnimator.isRunning()) {
                            openEpgAnimator.cancel();
                        }
                        closeEpgAnimator.start();
                        break;
                    default:
                        break;
                }
            } else if (id == ResourceIds.tv_not_data) {
                resetHideTimer();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (openEpgAnimator.isRunning()) {
                            openEpgAnimator.cancel();
                        }
                        closeEpgAnimator.start();
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Up and down are consumed on the no-data label so that focus stays on it
                    // until left closes the column.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        return true;
                    default:
                        break;
                }
            } else if (id == ResourceIds.iv_head_icon) {
                resetHideTimer();
                switch (keyCode) {
                    // Enter on the head icon swaps the user panel and the classify list,
                    // refreshing the account details each time the panel opens.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        if (userPanel.getVisibility() == View.VISIBLE) {
                            userPanel.setVisibility(View.GONE);
                            classifyList.setVisibility(View.VISIBLE);
                        } else {
                            refreshUserInfo();
                            userPanel.setVisibility(View.VISIBLE);
                            classifyList.setVisibility(View.GONE);
                        }
                        break;
                    // The same row choice and collapse as the classify column's right key, with an
                    // explicit focus request on the program list.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (LiveConfig.initialized) {
                            String savePosition = programPositions.get(classifyNames.get(classifySelect));
                            String[] splits = savePosition.split(",");
                            int savedPosition = Integer.valueOf(splits[0]);
                            int findProgram = findProgramIndex();
                            if (findProgram >= 0 && scrollFromClassify) {
                                programList.setSelection(findProgram);
                            } else if (findProgram >= 0 && programFromAll) {
                                programList.setSelection(findProgram);
                            } else {
                                programList.setSelectionFromTop(savedPosition, Integer.valueOf(splits[1]));
                            }
                            programList.requestFocus();
                            if (expandAnimator.isRunning()) {
                                expandAnimator.cancel();
                                leftArrowRotateIn.cancel();
                            }
                            leftArrowRotateOut.start();
                            collapseAnimator.start();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Down from the head icon goes straight to recharge while the panel is
                        // open.
                        if (userPanel.getVisibility() == View.VISIBLE) {
                            rechargeText.requestFocus();
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        // Back closes the open user panel and is consumed; with the panel closed,
                        // it falls through and the dialog is dismissed.
                        if (userPanel.getVisibility() == View.VISIBLE) {
                            userPanel.setVisibility(View.GONE);
                            classifyList.setVisibility(View.VISIBLE);
                            return true;
                        }
                        break;
                }
            } else if (id == ResourceIds.tv_log_out) {
                resetHideTimer();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // Enter on logout leaves the player for LiveLoadActivity.
                        logout();
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (LiveConfig.initialized) {
                            String savePosition = programPositions.get(classifyNames.get(classifySelect));
                            String[] splits = savePosition.split(",");
                            int savedPosition = Integer.valueOf(splits[0]);
                            int findProgram = findProgramIndex();
                            if (findProgram >= 0 && scrollFromClassify) {
                                programList.setSelection(findProgram);
                            } else if (findProgram >= 0 && programFromAll) {
                                programList.setSelection(findProgram);
                            } else {
                                programList.setSelectionFromTop(savedPosition, Integer.valueOf(splits[1]));
                            }
                            if (expandAnimator.isRunning()) {
                                expandAnimator.cancel();
                                leftArrowRotateIn.cancel();
                            }
                            leftArrowRotateOut.start();
                            collapseAnimator.start();
                        }
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        if (userPanel.getVisibility() == View.VISIBLE) {
                            userPanel.setVisibility(View.GONE);
                            classifyList.setVisibility(View.VISIBLE);
                            return true;
                        }
                        break;
                }
            } else if (id == ResourceIds.tv_recharge) {
                resetHideTimer();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        // Opens the account menu. Exiting it tells the close listener, and
                        // switching accounts refreshes the panel.
                        AccountManager.getInstance().showOsdMenu(context, false, new OsdListener() {
                            @Override
                            public void onExit() {
                                if (listener != null) {
                                    listener.onClose();
                                }
                            }

                            @Override
                            public void onSwitch() {
                                refreshUserInfo();
                            }
                        });
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (LiveConfig.initialized) {
                            String savePosition = programPositions.get(classifyNames.get(classifySelect));
                            String[] splits = savePosition.split(",");
                            int savedPosition = Integer.valueOf(splits[0]);
                            int findProgram = findProgramIndex();
                            if (findProgram >= 0 && scrollFromClassify) {
                                programList.setSelection(findProgram);
                            } else if (findProgram >= 0 && programFromAll) {
                                programList.setSelection(findProgram);
                            } else {
                                programList.setSelectionFromTop(savedPosition, Integer.valueOf(splits[1]));
                            }
                            if (expandAnimator.isRunning()) {
                                expandAnimator.cancel();
                                leftArrowRotateIn.cancel();
                            }
                            leftArrowRotateOut.start();
                            collapseAnimator.start();
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Up from recharge moves focus to the head icon; the key is not consumed.
                        headIcon.requestFocus();
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        if (userPanel.getVisibility() == View.VISIBLE) {
                            userPanel.setVisibility(View.GONE);
                            classifyList.setVisibility(View.VISIBLE);
                            return true;
                        }
                        break;
                }
            }
            // Long-pressed digit keys trigger presenter actions
            if (keyCode == KeyEvent.KEYCODE_9 && event.getRepeatCount() == 5) {
                presenter.stopPlay();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_8 && event.getRepeatCount() == 5) {
                // Passes the selected program row, not its full-list position.
                presenter.setSourceIndex(programList.getSelectedItemPosition());
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_6 && event.getRepeatCount() == 5) {
                presenter.onDestroy();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_7 && event.getRepeatCount() == 5) {

            }
            // Every other key that got this far goes to KeyCodeDetector with no view. BACK instead
            // restores the columns and dismisses the dialog.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                KeyCodeDetector.getInstance().onKey(null, keyCode, event);
            } else {
                resetTimer();
            }
        }
        return false;
    }

    @Override
    public int getBrightness() {
        return programSelect;
    }

    @Override
    public void resetTimer() {
        // classifyList is set by findViews during construction.
        if (classifyList != null) {
            int width = LiveConfig.initialized ? (int) context.getResources().getDimension(DimenRes.classify_width) : 0;
            classifyParent.getLayoutParams().width = width;
            classifyParent.requestLayout();
            classifyParent.setVisibility(View.VISIBLE);
            if (FeatureFlags.getInstance().isEpgEnabled()) {
                epgParent.getLayoutParams().width = 0;
                epgParent.requestLayout();
            }
        }

        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.exception(e, "OSDListProgramDialog");
            }
        }
    }

    @Override
    public void setVolumeLevel(int level) {
        // Moves the adapter's playing highlight to the given full-list position.
        programAdapter.setPlayingPosition(level);
    }

    @Override
    public void showError(Throwable error, String program) {
        Logger.exception(error, "get tdoac epg data for channel failed:%s", program);
        notDataText.setText(StringIds.not_data);
        notDataText.setVisibility(View.VISIBLE);
        notDataText.requestFocus();
    }

    @Override
    public void showChannels(List<EpgBean> beans) {
        Logger.debug("fetchEpgData querry epgbean = " + beans.size());
        epgData = beans;

        epgAdapter.setPrograms(beans);
        if (epgData.size() > 0) {
            epgDescParent.setVisibility(View.VISIBLE);
            epgList.requestFocus();
        } else {
            notDataText.setVisibility(View.VISIBLE);
            notDataText.requestFocus();
        }
        // Fills the details for the first entry, the row selected by epgList.setSelection(0) when
        // the column opened.
        if (epgData != null && epgData.size() > 0) {
            EpgBean epgBean = epgData.get(0);
            String epgStartTime = DateUtils.formatTime(epgBean.getDate(), context.getString(StringIds.HHmm));
            String epgEndTime = DateUtils.formatTime(epgBean.getStartTime(), context.getString(StringIds.HHmm));
            epgTimeText.setText(String.format("\t%s - %s", epgStartTime, epgEndTime));
            epgChannelNameText.setText(String.format("\t%s", epgBean.getTitle()));
            // The subtitle is set without the tab prefix that the selection listener adds.
            epgDescText.setText(epgBean.getSubtitle());
            epgChannelNameText.setTop(0);
            epgDescParent.requestLayout();
        }
    }
}
