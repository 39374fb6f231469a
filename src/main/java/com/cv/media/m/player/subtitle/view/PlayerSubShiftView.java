/*
 * Lets the user set a signed subtitle time shift in milliseconds and reports each change through a
 * callback. The shift is shown as minute, second and millisecond text fields plus a +/- direction
 * button. shiftMs can change in several ways: typing (a TextWatcher sums the fields), D-pad
 * up/down stepping digits with carry, clicking a caption, the reset entry, and a timed sync mode
 * run by SyncToggleListener and SyncTickRunnable. configure supplies the starting shift, callback
 * and PlayerControl, which the playback handlers need. While attached, a handler refreshes the
 * player and subtitle position text once a second.
 */
package com.cv.media.m.player.subtitle.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.callback.Callback;
import app.subtitle.caption.Caption;

import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;
import com.cv.media.player.StringResIds;
import com.cv.media.m.player.util.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class PlayerSubShiftView extends LinearLayout implements View.OnFocusChangeListener {
    private View rootView;
    private Context context;
    private TextView subNameView;
    private TextView subPositionView;
    private TextView playerPositionView;
    Button directionButton;
    Button syncButton;
    Button speedButton;
    EditText minuteInput;
    EditText secondInput;
    EditText msInput;
    private TextView shiftLabel;
    private RecyclerView captionList;
    private String subName;
    private Callback<Integer> shiftCallback;
    /**
     * Signed shift: positive moves subtitles forwards and negative backwards, as the label text
     * shows. The three fields hold only its magnitude, and directionButton holds the sign.
     */
    int shiftMs = 0;
    /**
     * Amount each sync tick adds or removes; speedButton cycles it through 10, 100 and 1000.
     */
    int stepMs = 10;
    private Map<Integer, Caption> captionMap;
    private List<Caption> captions = new ArrayList<>();
    PlayerControl controller;

    /**
     * True while sync mode runs; only SyncToggleListener flips it, and the direction button and
     * sync ticker read it.
     */
    boolean syncing = false;
    boolean attached = true;
    private Handler handler;
    private Runnable positionUpdater;
    /**
     * Set around programmatic field refreshes so the shift TextWatcher ignores the text changes
     * they cause.
     */
    private boolean refreshingFields = false;

    public PlayerSubShiftView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }


    /**
     * Playback operations the view calls: play/pause/seekTo and beginSync/endSync when sync
     * starts, stops or changes direction; getCurrentPosition for the readout and caption
     * alignment; applyShift on commit.
     */
    public interface PlayerControl {
        void play();
        void pause();
        int getCurrentPosition();
        void seekTo(int milli);

        void applyShift(int shiftMs);

        void beginSync();

        void endSync();
    }

    /**
     * Example: shiftMs 1500 gives "Subtitle forwards 1500ms, +", then the formatted duration and
     * ".500". The millisecond tail is not zero-padded, so 1050 ends in ".50".
     */
    private void updateShiftLabel() {
        if (shiftMs > 0) {
            shiftLabel.setText("Subtitle forwards " + shiftMs + "ms"
                    + ", +" + FormatUtils.formatDuration(shiftMs) + "." + (shiftMs % 1000));
            shiftLabel.setTextColor(0xFF00FF00);
        } else if (shiftMs < 0) {
            shiftLabel.setText("Subtitle backwards " + shiftMs + "ms"
                    + ", -" + FormatUtils.formatDuration(-shiftMs) + "." + (-shiftMs % 1000));
            shiftLabel.setTextColor(0xFFFF0000);
        } else {
            shiftLabel.setText("");
        }
    }

    /**
     * Only the three step sizes the speed button cycles through get a label; any other stepMs
     * leaves the text unchanged.
     */
    private void updateSpeedLabel() {
        if (stepMs == 10) {
            speedButton.setText("10 ms");
        } else if (stepMs == 100) {
            speedButton.setText("100 ms");
        } else if (stepMs == 1000) {
            speedButton.setText("1 sec");
        }
    }

    /**
     * Splits the magnitude of shiftMs into fields and leaves the sign to directionButton. For
     * example, -83456 gives m 1, s 23, ms 456, shown as "01", "23", "456".
     */
    final void refreshInputFields() {
        int absTime = Math.abs(shiftMs);
        int m = absTime / 60000;
        int s = (absTime - (m * 60000)) / 1000;
        int ms = absTime % 1000;
        // Keeps shiftMs within ±5999999 ms, which is 99:59.999, the largest value two minute
        // digits can show.
        if (shiftMs > 5999999) {
            shiftMs = 5999999;
        } else if (shiftMs < -5999999) {
            shiftMs = -5999999;
        }
        // StringUtils.C is applied with the field width and "0", keeping minutes and seconds at two digits
        // and ms at three, which stepDigit relies on for digit positions.
        minuteInput.setText(StringUtils.leftPad(Integer.toString(m), 2, "0"));
        secondInput.setText(StringUtils.leftPad(Integer.toString(s), 2, "0"));
        msInput.setText(StringUtils.leftPad(Integer.toString(ms), 3, "0"));
    }

    /**
     * Every shift change ends here, so the label and the callback stay in step; the callback
     * receives the signed value.
     */
    final void notifyShiftChanged() {
        updateShiftLabel();
        if (shiftCallback != null) {
            shiftCallback.call(shiftMs);
        }
    }

    /**
     * Up/down on a field steps the digit left of the cursor. An empty field is first filled with
     * zeros so there is a digit to step, and a cursor at the start is moved to 1 so the first
     * digit is the target. The key is consumed only when the step succeeded.
     */
    private void setOnKeyDownListener(final EditText inputView) {
        inputView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (inputView.getText().length() == 0) {
                            if (inputView == minuteInput) {
                                minuteInput.setText("00");
                            } else if (inputView == secondInput) {
                                secondInput.setText("00");
                            } else if (inputView == msInput) {
                                msInput.setText("000");
                            }
                        }

                        int position = inputView.getSelectionStart();
                        if (position < 1) {
                            position = 1;
                            inputView.setSelection(position);
                        }

                        return stepDigit(inputView, position, keyCode == KeyEvent.KEYCODE_DPAD_UP ? 1 : -1);
                    }
                }

                return false;
            }
        });
    }

    /**
     * Changes one digit (position is 1-based) by direction, carrying into the next higher digit
     * when this one is at its limit. The tens of seconds stop at 5 and every other digit at 9, so
     * seconds run 00 to 59. A position past the text end returns false and changes nothing.
     */
    private boolean stepDigit(EditText editText, int position, int direction) {
        if (position <= editText.getText().length()) {
            final char digit = editText.getText().charAt(position - 1);
            if (direction > 0) {
                if (digit < (editText == secondInput && position == 1 ? '5' : '9')) {
                    editText.getText().replace(position - 1, position, String.valueOf((char)(digit + 1)));
                    return true;
                }

                return carryDigit(editText, position, direction);
            }

            if (digit > '0') {
                editText.getText().replace(position - 1, position, String.valueOf((char)(digit - 1)));
                return true;
            }

            return carryDigit(editText, position, direction);
        }

        return false;
    }

    /**
     * Moves to the next higher digit: within a field, or from a field's first digit to the last
     * digit of the next field (ms to seconds to minutes), and never past the first minute digit.
     * The current digit wraps (to 0 going up, to 5 or 9 going down) only after the higher step
     * succeeds, so a failed carry changes nothing. Example: "00:59.999" stepped up ends as
     * "01:00.000", and "99:59.999" stays as it is.
     */
    private boolean carryDigit(EditText inputView, int position, int direction) {
        boolean carried = false;
        if (inputView == msInput) {
            if (position == 1) {
                carried = stepDigit(secondInput, 2, direction);
            } else {
                carried = stepDigit(inputView, position - 1, direction);
            }
        } else if (inputView == secondInput) {
            if (position == 1) {
                carried = stepDigit(minuteInput, 2, direction);
            } else {
                carried = stepDigit(inputView, position - 1, direction);
            }
        } else if (inputView == minuteInput && position != 1) {
            carried = stepDigit(inputView, position - 1, direction);
        }

        if (carried) {
            inputView.getText().replace(position - 1, position, direction > 0 ? "0"
                    : (inputView == secondInput && position == 1 ? "5" : "9"));
        }

        return carried;
    }

    /**
     * Removing before posting keeps a single position-update loop running even if the view is
     * attached again.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        handler.removeCallbacks(positionUpdater);
        handler.post(positionUpdater);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // SyncTickRunnable also reads this and skips its changes while the view is detached.
        attached = false;
        handler.removeCallbacks(positionUpdater);
    }

    /**
     * The refreshingFields guard stops the watcher from recomputing the shift from the new text,
     * so callers must notify on their own.
     */
    private void showShiftInFields() {
        directionButton.setText(shiftMs >= 0 ? "+" : "-");
        directionButton.setTextColor(shiftMs >= 0 ? 0xFF00FF00 : 0xFFFF0000);
        refreshingFields = true;
        refreshInputFields();
        refreshingFields = false;
    }

    /**
     * Gives the direction button a blue glow while it holds focus; any other call, including focus
     * loss, clears it.
     */
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == directionButton && hasFocus) {
            directionButton.setShadowLayer(30f, 0f, 0f, 0xAA0000FF);
        } else {
            directionButton.setShadowLayer(0, 0, 0, 0xAA0000FF);
        }

    }

    /**
     * 设置字幕
     */
    public void setCaptions(TreeMap<Integer, Caption> captions) {
        // A null map is ignored and the current list is kept.
        if(captions == null) {
            return;
        }
        if (captionMap != captions) {
            this.captionMap = captions;
            // The list is a snapshot of the map values in key order; later changes to the map are
            // not seen until a different map is passed. It is refilled in place, since the caption
            // list's adapter holds it.
            this.captions.clear();
            this.captions.addAll(captions.values());
            captionList.getAdapter().notifyDataSetChanged();
        }
    }

    // 变更当前加载的字幕名称
    public void setSubName(String subName) {
        if(subNameView != null){
            subNameView.setText(subName);
        }
        this.subName = subName;
    }

    /**
     * The fields are refreshed to the new shift without the callback firing.
     */
    public void configure(int shiftMs, Callback<Integer> shiftCallback, PlayerControl controller) {
        this.shiftMs = shiftMs;
        this.shiftCallback = shiftCallback;
        this.controller = controller;
        showShiftInFields();
    }

    public PlayerSubShiftView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setFocusable(true);
        setFocusableInTouchMode(true);

        rootView = inflate(context, LayoutRes.m_player_layout_sub_shift, this);
        subNameView = rootView.findViewById(PlayerIds.pure_player_sub_name);

        directionButton = rootView.findViewById(PlayerIds.pure_player_sub_shift_direction);
        syncButton = rootView.findViewById(PlayerIds.pure_player_sub_shift_sync);
        speedButton = rootView.findViewById(PlayerIds.pure_player_sub_shift_speed);
        minuteInput = rootView.findViewById(PlayerIds.pure_player_sub_shift_minute);
        secondInput = rootView.findViewById(PlayerIds.pure_player_sub_shift_seconds);
        msInput = rootView.findViewById(PlayerIds.pure_player_sub_shift_ms);
        shiftLabel = rootView.findViewById(PlayerIds.pure_player_sub_shift);
        subPositionView = rootView.findViewById(PlayerIds.pure_player_sub_position);
        playerPositionView = rootView.findViewById(PlayerIds.pure_player_position);
        RecyclerView ctlBarActions = rootView.findViewById(PlayerIds.recycleView);

        captionList = rootView.findViewById(PlayerIds.pure_player_subshift_item_list);

        if(!TextUtils.isEmpty(subName)){
            subNameView.setText(subName);
        }
        final TextWatcher shiftWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Rebuilds the shift from all three fields on each edit. A field that does not parse,
            // such as an empty one, counts as 0, and the sign comes from directionButton. Example:
            // "01", "05", "250" with "-" gives -65250.
            public void afterTextChanged(Editable s) {
                int sum = 0;

                try {
                    sum += Integer.parseInt(minuteInput.getText().toString(), 10) * 60000;
                } catch (Exception ignored) {
                }

                try {
                    sum += Integer.parseInt(secondInput.getText().toString(), 10) * 1000;
                } catch (Exception ignored) {
                }

                try {
                    sum += Integer.parseInt(msInput.getText().toString(), 10);
                } catch (Exception ignored) {
                }

                // Skips text set during showShiftInFields and sums equal to the current shiftMs,
                // so those produce no callback.
                if (refreshingFields || sum == shiftMs) {
                    return;
                }

                if ("-".equals(directionButton.getText().toString())) {
                    shiftMs = -sum;
                } else {
                    shiftMs = sum;
                }

                notifyShiftChanged();
            }
        };
        // Runs before the watchers are attached, so the initial text fires no callback.
        refreshInputFields();
        setOnKeyDownListener(minuteInput);
        setOnKeyDownListener(secondInput);
        setOnKeyDownListener(msInput);
        minuteInput.addTextChangedListener(shiftWatcher);
        secondInput.addTextChangedListener(shiftWatcher);
        msInput.addTextChangedListener(shiftWatcher);
        directionButton.setText(shiftMs >= 0 ? "+" : "-");
        directionButton.setTextColor(shiftMs >= 0 ? 0xFF00FF00 : 0xFFFF0000);
        // Flips the sign. Outside sync, a nonzero shift is negated and reported while the fields
        // keep the magnitude. During sync it also changes playback as SyncToggleListener does on
        // start: "+" pauses, begins sync and enables the step size; "-" resumes play and disables
        // the speed button.
        directionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ("-".equals(directionButton.getText().toString())) {
                    directionButton.setText("+");
                    directionButton.setTextColor(0xFF00FF00);
                    if (syncing) {
                        controller.pause();
                        controller.beginSync();
                        speedButton.setEnabled(true);
                    }
                } else {
                    if (syncing) {
                        controller.play();
                        controller.seekTo(controller.getCurrentPosition());
                        speedButton.setEnabled(false);
                    }

                    directionButton.setText("-");
                    directionButton.setTextColor(0xFFFF0000);
                }

                if (!syncing && shiftMs != 0) {
                    shiftMs = -shiftMs;
                    notifyShiftChanged();
                }

            }
        });
        syncButton.setText("▶");
        syncButton.setTextColor(0xFF00FF00);
        syncing = false;
        // SyncToggleListener gets the watcher so it can detach it while ticks rewrite the fields.
        syncButton.setOnClickListener(new SyncToggleListener(this, shiftWatcher));
        updateSpeedLabel();
        speedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cycles 10, 100, 1000, back to 10 ms; any other value stays as it is.
                switch (stepMs) {
                    case 10:
                        stepMs = 100;
                        break;
                    case 100:
                        stepMs = 1000;
                        break;
                    case 1000:
                        stepMs = 10;
                }

                updateSpeedLabel();
            }
        });
        updateShiftLabel();
        final LinearLayoutManager ctlBarLayoutManager = new LinearLayoutManager(getContext());
        ctlBarLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ctlBarActions.setLayoutManager(ctlBarLayoutManager);
        // Order matters: index 0 is the commit string and index 1 the reset string, matching the
        // click handler.
        LanguageTypeAdapter adapter = new LanguageTypeAdapter(context, Arrays.asList(context.getString(StringResIds.pure_play_subtitle_shift_commit),context.getString(StringResIds.pure_play_subtitle_shift_reset)));
        adapter.setOnItemClickListener(new LanguageTypeAdapter.OnLanguageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    // position 1 is reset, any other entry commits the shift
                    if(position==1) {
                        // The field writes may fire the watcher; shiftMs is then set to 0 and
                        // reported whatever the watcher did.
                        directionButton.setText("+");
                        directionButton.setTextColor(0xFF00FF00);
                        minuteInput.setText("00");
                        secondInput.setText("00");
                        msInput.setText("000");
                        shiftMs = 0;
                        notifyShiftChanged();
                    }else {
                        // Commit hands the signed shift to the controller.
                        controller.applyShift(shiftMs);
                    }


            }
        });
        ctlBarActions.swapAdapter(adapter,false);

        // 添加字幕列表
        final LinearLayoutManager captionListLayoutManager = new LinearLayoutManager(getContext());
        captionListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        captionList.setLayoutManager(captionListLayoutManager);
        // The adapter shares the captions list that setCaptions refills in place.
        SubtitleListAdapter subtitleListAdapter = new SubtitleListAdapter(context, captions);
        subtitleListAdapter.setOnItemClickListener(new SubtitleListAdapter.OnSubtitleItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (captions != null && position >= 0 && position < captions.size()) {
                    Caption caption = captions.get(position);
                    int start = caption.start.toMillis();
                    int time = controller.getCurrentPosition();
                    // Picks the shift that lines the caption's start up with the current playback
                    // position. Example: a caption at 65000 ms with the player at 62000 ms gives
                    // +3000, and the readout shows 62000 + 3000 => 65000.
                    shiftMs = start - time;
                    showShiftInFields();
                    notifyShiftChanged();
                }
            }
        });
        captionList.swapAdapter(subtitleListAdapter, false);

        handler = new Handler();
        // Refreshes the position readout once a second while the view is attached to a window.
        positionUpdater = new Runnable() {
            public void run() {
                if (attached) {
                    // Example: player 62345 with shift -1500 gives a subtitle position of 60845,
                    // shown with " - " between player and shift text. A negative result gets a
                    // leading "-".
                    int playerPosition = controller.getCurrentPosition();
                    String playerText = FormatUtils.formatDuration(playerPosition) + "." + (playerPosition % 1000);
                    int subPosition = playerPosition + shiftMs;
                    String shiftText = FormatUtils.formatDuration(Math.abs(shiftMs)) + "." + (Math.abs(shiftMs) % 1000);
                    String subText = playerText + (shiftMs >= 0 ? " + " : " - ") + shiftText + " => " + (subPosition >= 0 ? "" : "-") + FormatUtils.formatDuration(Math.abs(subPosition)) + "." + (Math.abs(subPosition) % 1000);
                    playerPositionView.setText("  Player: " + playerText);
                    subPositionView.setText("Subtitle: " + subText);
                }

                // Reposts itself every second; only removeCallbacks in onDetachedFromWindow or
                // onAttachedToWindow clears the pending post.
                handler.postDelayed(this, 1000L);
            }
        };

    }
}
