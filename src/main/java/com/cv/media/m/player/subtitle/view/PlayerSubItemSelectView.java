/*
 * Lays out a subtitle name, a four-digit page field and a caption list. setCaptions builds a new
 * list adapter. setSelectedCaption then marks a caption, focuses the list and writes its position
 * into the page field. Pressing D-pad up or down in the page field steps the digit just left of
 * the cursor and carries into higher digits, like an odometer.
 */
package com.cv.media.m.player.subtitle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.subtitle.caption.Caption;

import com.cv.media.player.LayoutRes;
import com.cv.media.player.PlayerIds;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PlayerSubItemSelectView extends LinearLayout {

    private View rootView;
    private TextView subNameView;
    private EditText pageInput;
    private RecyclerView itemList;

    private Context context;
    private List<Caption> captions;
    private SubtitleListAdapter captionAdapter;

    public PlayerSubItemSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerSubItemSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = View.inflate(context, LayoutRes.m_player_layout_sub_item_selector, this);

        subNameView = rootView.findViewById(PlayerIds.pure_player_sub_name);
        pageInput = rootView.findViewById(PlayerIds.pure_player_sub_item_pager);
        itemList = rootView.findViewById(PlayerIds.pure_player_sub_item_list);

        setOnKeyDownListener(pageInput);
    }

    // Steps the digit before the given position by one, carrying into the higher digits
    private boolean stepDigit(EditText editText, int digit, int delta) {
        if (digit <= editText.getText().length()) {
            char chr = editText.getText().charAt(digit - 1);
            chr = delta > 0 ? (char) (chr + 1) : (char) (chr - 1);
            boolean ret;
            if (delta > 0 && chr > '9') {
                ret = carryDigit(editText, digit, delta);
            } else if (delta < 0 && chr < '0') {
                ret = carryDigit(editText, digit, delta);
            } else {
                editText.getText().replace(digit - 1, digit, String.valueOf(chr));
                ret = true;
            }

            return ret;
        }

        // A digit past the end of the text changes nothing and reports false.
        return false;
    }

    private boolean carryDigit(EditText editText, int digit, int delta) {
        // A carry out of the first digit fails, so down on "0000" or up on "9999" returns false
        // with the text unchanged.
        boolean ret = (digit != 1 && stepDigit(editText, digit - 1, delta));
        if (ret) {
            editText.getText().replace(digit - 1, digit, delta > 0 ? "0" : "9");
        }
        return ret;
    }

    private void setOnKeyDownListener(final EditText input) {
        input.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                        keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {

                    // An empty field is seeded with "0000" so that there is a digit to step.
                    if (input.getText().length() == 0) {
                        input.setText("0000");
                    }
                    int digit = input.getSelectionStart();
                    // A selection start of 0, or -1 with no selection, has no character to its
                    // left, so the cursor is moved after the first digit.
                    if (digit < 1) {
                        digit = 1;
                        input.setSelection(1);
                    }
                    // A false result, as at the limits, leaves the key unconsumed, so normal focus
                    // movement can take it.
                    return stepDigit(input, digit, (keyCode == KeyEvent.KEYCODE_DPAD_UP ? 1 : -1));
                }
                return false;
            }
        });
    }

    public void setCaptions(List<Caption> captions) {
        this.captions = captions;
        // Each call replaces the adapter, which drops any earlier selection.
        captionAdapter = new SubtitleListAdapter(context, captions);
        itemList.setAdapter(captionAdapter);
    }

    /**
     * Position 7 appears in the page field as "0007"; leftPad pads to four characters but never
     * truncates, so 12345 stays "12345".
     */
    public void setSelectedCaption(int position) {
        // The null check also guards the adapter, which exists only after setCaptions has run;
        // positions outside the list are ignored.
        if (captions == null || position < 0 || position >= captions.size()) {
            return;
        }

        captionAdapter.setSelectedPosition(position);

        itemList.requestFocus();
        // The 0-based position goes through StringUtils.C before being shown in the page input.
        pageInput.setText(StringUtils.leftPad(Integer.toString(position), 4, "0"));
    }

    public void setSubName(String subName) {
        subNameView.setText(subName);
    }
}
