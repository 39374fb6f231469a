/*
 * Lets the user set a subtitle time shift from a D-pad: three digit fields hold the minutes,
 * seconds and milliseconds of the absolute shift, a direction button shows its sign, and a speed
 * button shows the step size. Up and down keys in a field change the digit left of the cursor
 * through adjustDigit, which borrows or carries into the neighbouring field through carryDigit.
 * shiftMs and stepMs are the shared state; updateInputs, updateShiftText and updateSpeedLabel
 * redraw the views from them. The listener objects built in the constructor each receive this view
 * as their argument, and setCaptions fills a vertical caption list.
 */
package com.cv.mobile.m.player.subtitle.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.lib.base.subtitle.model.SubtitleItem;
import app.media.lib.player.ui.R;
import app.media.lib.player.ui.view.subtitle.ActionButtonAdapter;
import app.media.lib.player.ui.view.subtitle.CaptionAdapter;
import app.media.lib.player.ui.view.subtitle.DigitTextWatcher;
import app.media.lib.player.ui.view.subtitle.DirectionClickListener;
import app.media.lib.player.ui.view.subtitle.FocusRunnable;
import app.media.lib.player.ui.view.subtitle.ActionButtonListener;
import app.media.lib.player.ui.view.subtitle.ItemSelectListener;
import app.media.lib.player.ui.view.subtitle.SpeedClickListener;
import app.media.lib.player.ui.view.subtitle.SyncClickListener;
import app.media.lib.player.util.StringUtilsCommon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.apache.commons.lang3.StringUtils;


public class PlayerSubShiftView extends LinearLayout implements View.OnFocusChangeListener {

    public static final int DEFAULT_INDEX = 0;

    public View rootLayout;

    public List<SubtitleItem> captionItems;

    /**
     * Tracks whether the view is in a window; it starts true and is then set by onAttachedToWindow
     * and onDetachedFromWindow.
     */
    public boolean attached = true;

    public Button syncButton;

    public Button directionButton;

    public Button speedButton;

    public TextView shiftText;

    public TextView subPositionText;

    public TextView playerPositionText;

    public EditText millisInput;

    public EditText secondsInput;

    public EditText minuteInput;

    public TextView subNameView;

    public String subName;

    public RecyclerView itemList;

    /**
     * Last map passed to setCaptions, compared by identity so the same instance is not rebuilt.
     */
    public Map<Integer, SubtitleItem> captions;

    /**
     * Signed shift in milliseconds: positive is labelled forwards and negative backwards by
     * updateShiftText; updateInputs holds its magnitude to 5,999,999 ms.
     */
    public int shiftMs = 0;

    /**
     * Step size shown on the speed button; updateSpeedLabel has labels only for 10, 100 and 1000.
     */
    public int stepMs = 10;

    public boolean syncEnabled = false;

    /**
     * The label is updated only once subNameView has been found in the constructor; the name is
     * stored either way.
     */
    public void setSubName(String subName) {
        if (this.subNameView != null) {
            this.subNameView.setText(subName);
        }

        this.subName = subName;
    }

    public PlayerSubShiftView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // With this view as root, inflate attaches the layout and returns the root itself, so
        // rootLayout is this view.
        rootLayout = inflate(context, R.layout.m_player_layout_sub_shift, this);
        subNameView = rootLayout.findViewById(R.id.pure_player_sub_name);
        directionButton = rootLayout.findViewById(R.id.pure_player_sub_shift_direction);
        syncButton = rootLayout.findViewById(R.id.pure_player_sub_shift_sync);
        speedButton = rootLayout.findViewById(R.id.pure_player_sub_shift_speed);
        minuteInput = rootLayout.findViewById(R.id.pure_player_sub_shift_minute);
        secondsInput = rootLayout.findViewById(R.id.pure_player_sub_shift_seconds);
        millisInput = rootLayout.findViewById(R.id.pure_player_sub_shift_ms);
        shiftText = rootLayout.findViewById(R.id.pure_player_sub_shift);
        subPositionText = rootLayout.findViewById(R.id.pure_player_sub_position);
        playerPositionText = rootLayout.findViewById(R.id.pure_player_position);
        RecyclerView action_list = rootLayout.findViewById(R.id.recycleView);
        itemList = rootLayout.findViewById(R.id.pure_player_subshift_item_list);


        if (!TextUtils.isEmpty(subName)) {
            subNameView.setText(subName);
        }

        // One watcher instance is shared by all three fields and is also handed to the sync
        // listener.
        DigitTextWatcher digitTextWatcher = new DigitTextWatcher(this);

        // Fills the fields from the initial shift of 0, giving 00, 00 and 000; the watcher is
        // attached only afterwards, so this first fill does not reach it.
        updateInputs();

        setOnKeyDownListener(minuteInput);
        setOnKeyDownListener(secondsInput);
        setOnKeyDownListener(millisInput);

        minuteInput.addTextChangedListener(digitTextWatcher);
        secondsInput.addTextChangedListener(digitTextWatcher);
        millisInput.addTextChangedListener(digitTextWatcher);

        // The sign lives on this button rather than in the fields, which hold only the absolute
        // value.
        directionButton.setText(shiftMs >= 0 ? "+" : "-");
        directionButton.setTextColor(shiftMs >= 0 ? Color.GREEN : Color.RED);
        directionButton.setOnClickListener(new DirectionClickListener(this));


        syncButton.setText("▶");
        syncButton.setTextColor(Color.GREEN);
        syncEnabled = false;
        syncButton.setOnClickListener(new SyncClickListener(this, digitTextWatcher));


        updateSpeedLabel();
        speedButton.setOnClickListener(new SpeedClickListener(this));
        updateShiftText();

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
        gridLayoutManager.setOrientation(HORIZONTAL);
        action_list.setLayoutManager(gridLayoutManager);

        // Button labels come from string resources, commit first and reset second.
        List<String> actions = Arrays.asList(context.getString(R.string.pure_play_subtitle_shift_commit), context.getString(R.string.pure_play_subtitle_shift_reset));
        ActionButtonAdapter actionButtonAdapter = new ActionButtonAdapter(context, actions);
        actionButtonAdapter.onActionButtonListener = new ActionButtonListener(this);
        action_list.setAdapter(actionButtonAdapter);


        LinearLayoutManager gridLayoutManager2 = new LinearLayoutManager(getContext());
        gridLayoutManager2.setOrientation(VERTICAL);
        this.itemList.setLayoutManager(gridLayoutManager2);
        // captionItems is still null here unless set earlier; setCaptions replaces it later and
        // sets a new adapter on the list.
        CaptionAdapter captionAdapter = new CaptionAdapter(context, this.captionItems);
        captionAdapter.onCaptionItemSelectListener = new ItemSelectListener(this);
        this.itemList.setAdapter(captionAdapter);

        // new Handler() uses the constructing thread's looper, so FocusRunnable runs after this
        // constructor has returned.
        Handler handler = new Handler();
        handler.post(new FocusRunnable(this, handler));
    }

    private void setOnKeyDownListener(EditText editText) {
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up events return false and are left to default handling, so each press acts
                // on key-down only.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }

                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // An empty field is first filled with zeros of its full width so there is
                        // a digit to change.
                        if (editText.getText().length() == 0) {
                            if (editText == minuteInput) {
                                minuteInput.setText("00");
                            } else if (editText == secondsInput) {
                                secondsInput.setText("00");
                            } else if (editText == millisInput) {
                                millisInput.setText("000");
                            }
                        }

                        int selectionStart = editText.getSelectionStart();
                        // adjustDigit changes the character before the cursor, so a cursor at 0 is
                        // moved to 1 to target the first digit.
                        if (selectionStart < 1) {
                            editText.setSelection(1);
                            selectionStart = 1;
                        }

                        // Returning adjustDigit's result consumes the key only when a digit
                        // changed; at a limit such as 99 minutes the key falls through to default
                        // handling.
                        return adjustDigit(editText, selectionStart, keyCode == KeyEvent.KEYCODE_DPAD_UP ? 1 : -1);
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * position is 1-based and edits the character at position - 1, the digit left of the cursor.
     * Going above the limit ('9', or '5' for the tens of seconds) or below '0' hands off to
     * carryDigit. Returns false when position is past the text end or the carry is refused.
     * Example: millis "999" at position 3 with offset +1 carries through positions 2 and 1 into
     * seconds digit 2; seconds "00" becomes "01", then the millis digits are rewritten to "000",
     * giving 00:01.000.
     */
    public final boolean adjustDigit(EditText editText, int position, int offset) {
        if (position > editText.getText().length()) {
            return false;
        }

        char adjusted = editText.getText().charAt(position - 1);

        if (offset > 0) {
            char maxValue = '9';
            if (editText == secondsInput && position == 1) {
                maxValue = '5';
            }

            if (adjusted >= maxValue) {
                return carryDigit(editText, position, offset);
            } else {
                adjusted++;
            }
        } else {
            char minValue = '0';

            if (adjusted <= minValue) {
                return carryDigit(editText, position, offset);
            } else {
                adjusted--;
            }
        }

        // Editing the Editable in place notifies the field's TextWatchers, including the shared
        // DigitTextWatcher.
        editText.getText().replace(position - 1, position, "" + adjusted);
        return true;
    }

    /**
     * Moves a carry or borrow one digit left: within a field to position - 1, from the first
     * millis digit to the last seconds digit, and from the first seconds digit to the last minutes
     * digit. The first minutes digit has nowhere to go, so the change is refused there. This digit
     * is wrapped, to "0" going up or "9" going down, only if the left neighbour changed, so a
     * refused carry leaves every digit as it was.
     */
    public final boolean carryDigit(EditText editText, int position, int offset) {
        boolean changed = false;

        if (editText == millisInput) {
            if (position == 1) {
                changed = adjustDigit(secondsInput, 2, offset);
            } else {
                changed = adjustDigit(editText, position - 1, offset);
            }
        } else if (editText == secondsInput) {
            if (position == 1) {
                changed = adjustDigit(minuteInput, 2, offset);
            } else {
                changed = adjustDigit(editText, position - 1, offset);
            }
        } else if (editText == minuteInput) {
            if (position == 1) {
                changed = false;
            } else {
                changed = adjustDigit(editText, position - 1, offset);
            }
        }

        if (changed) {
            editText.getText().replace(position - 1, position, offset > 0 ? "0" : "9");
        }

        return changed;
    }

    /**
     * Example: shiftMs 1500 gives "Subtitle forwards 1500ms, +" plus formatDuration(1500) plus
     * ".500". For -1500 the first number keeps its minus sign, while -shiftMs % 1000 is (-shiftMs)
     * % 1000 = 500. The millisecond part is not zero-padded, so 1005 ends in ".5". Zero clears the
     * text and keeps the previous color.
     */
    public final void updateShiftText() {
        if (shiftMs > 0) {
            shiftText.setText("Subtitle forwards " + shiftMs + "ms, +" + StringUtilsCommon.formatDuration(shiftMs) + "." + shiftMs % 1000);
            shiftText.setTextColor(Color.GREEN);
        } else if (shiftMs < 0) {
            shiftText.setText("Subtitle backwards " + shiftMs + "ms, -" + StringUtilsCommon.formatDuration(-shiftMs) + "." + -shiftMs % 1000);
            shiftText.setTextColor(Color.RED);
        } else {
            shiftText.setText("");
        }
    }

    /**
     * Any other stepMs leaves the label unchanged.
     */
    public final void updateSpeedLabel() {
        if (stepMs == 10) {
            speedButton.setText("10 ms");
        } else if (stepMs == 100) {
            speedButton.setText("100 ms");
        } else if (stepMs == 1000) {
            speedButton.setText("1 sec");
        }
    }

    /**
     * Splits the absolute shift: for -75250, minutes 1, seconds (75250 - 60000) / 1000 = 15 and
     * millis 250, shown as 01, 15 and 250; the sign is not written to the fields.
     */
    public final void updateInputs() {
        int shiftAbs = Math.abs(shiftMs);
        int shiftMinScope = shiftAbs / 60000;
        int shiftSec = (shiftAbs - 60000 * shiftMinScope) / 1000;
        int shiftMilli = shiftAbs % 1000;

        // 99 * 60000 + 59 * 1000 + 999 = 5,999,999 ms, the largest value 99:59.999 the fields can
        // show, applied in both directions.
        if (shiftMs > 99 * 60000 + 59 * 1000 + 999) {
            shiftMs = 99 * 60000 + 59 * 1000 + 999;
        } else if (shiftMs < -(99 * 60000 + 59 * 1000 + 999)) {
            shiftMs = -(99 * 60000 + 59 * 1000 + 999);
        }

        minuteInput.setText(StringUtils.leftPad(Integer.toString(shiftMinScope), 2, "0"));
        secondsInput.setText(StringUtils.leftPad(Integer.toString(shiftSec), 2, "0"));
        millisInput.setText(StringUtils.leftPad(Integer.toString(shiftMilli), 3, "0"));

    }

    /**
     * Overrides View.getRootView to return the inflated layout, which is this view, rather than
     * the top of the window's hierarchy.
     */
    public View getRootView() {
        return rootLayout;
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    /**
     * Gives the direction button a blue glow of radius 30 while it has focus; any other call,
     * whether for this button losing focus or for another view, clears it.
     */
    public void onFocusChange(View v, boolean hasFocus) {

        if (v == this.directionButton && hasFocus) {
            this.directionButton.setShadowLayer(30, 0, 0, 0xaa0000ff);
        } else {
            this.directionButton.setShadowLayer(0, 0, 0, 0xaa0000ff);
        }
    }

    /**
     * Ignores null and the same map instance, so changes made inside an already set map are not
     * redrawn by passing it again. Otherwise the values are copied in ascending key order, as the
     * TreeMap iterates them, and a new adapter replaces the old one.
     */
    public void setCaptions(TreeMap<Integer, SubtitleItem> captions) {
        if (captions == null) {
            return;
        }
        if (this.captions == captions) {
            return;
        }
        this.captions = captions;
        this.captionItems = new ArrayList<>(captions.values());
        CaptionAdapter captionAdapter = new CaptionAdapter(getContext(), this.captionItems);
        captionAdapter.onCaptionItemSelectListener = new ItemSelectListener(this);
        this.itemList.setAdapter(captionAdapter);
    }

}
