/*
 * Shows a subtitle name, a numeric page box and a caption list. In the page box, up and down key
 * presses step the digit just before the cursor. A digit that is already 9 going up, or 0 going
 * down, makes carryDigit move one place left and recurse through adjustDigit, like an odometer.
 * setCaptions installs a new adapter for the caption list on each call.
 */
package com.cv.mobile.m.player.subtitle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import e.d.b.b.j.p.SubtitleItem;
import e.d.b.c.e.IdRes;
import e.d.b.c.e.LayoutRes;
import e.d.b.c.e.g0.c.CaptionAdapter;

import java.util.List;

public class PlayerSubItemSelectView extends LinearLayout {

    public static final int DEFAULT_INDEX = 0;
    public Context context;
    public View inflatedView;
    public TextView subNameText;
    public EditText pageEdit;
    public RecyclerView itemList;

    public CaptionAdapter captionAdapter;

    public PlayerSubItemSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflatedView = View.inflate(context, LayoutRes.m_player_layout_sub_item_selector, this);

        subNameText = inflatedView.findViewById(IdRes.pure_player_sub_name);

        pageEdit = inflatedView.findViewById(IdRes.pure_player_sub_item_pager);

        itemList = inflatedView.findViewById(IdRes.pure_player_sub_item_list);

        setOnKeyDownListener(pageEdit);
    }

    /**
     * Lets the up and down keys step the digit before the cursor.
     *
     * @param editText target view
     */
    private void setOnKeyDownListener(final EditText editText) {
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    // An empty box becomes four zeros so there is a digit to step.
                    if (editText.getText().length() == 0) {
                        editText.setText("0000");
                    }
                    int index = editText.getSelectionStart();
                    // With the cursor at the start there is no digit before it, so the cursor
                    // moves past the first digit and that digit is stepped.
                    if (index < 1) {
                        editText.setSelection(1);
                        index = 1;
                    }
                    // The key counts as handled only when a digit changed; at the limit, such as
                    // "9999" going up, false lets the event pass on.
                    return adjustDigit(
                            editText,
                            index,
                            keyCode == KeyEvent.KEYCODE_DPAD_UP ? 1 : -1);

                }
                // Key-up events and every other key are left to the default handling.
                return false;
            }
        });
    }

    /**
     * 修改输入值.
     * 输入框某个位置小数位+1或者-1.如果数值为1234 给pos为3 action为++. 则该地方修改为1244
     * 如果数值为1234 给pos为3 action为--. 则该地方修改为1224
     *
     * @param et     输入框
     * @param pos    需要操作的小数位
     * @param action 操作 ，1为加，-1为减
     * @return to know if digit modified succeeded
     */
    public final boolean adjustDigit(EditText et, int pos, int action) {
        // pos counts characters, so the digit changed is at index pos - 1; a position past the end
        // of the text changes nothing.
        if (pos > et.getText().length()) {
            return false;
        }
        char ch = et.getText().charAt(pos - 1);
        if (action > 0 && ch < '9') {
            ch++;
        } else if (action <= 0 && ch > '0') {
            ch--;
        } else {
            // Worked carry: "0190" with pos 3 going up finds '9', carryDigit steps pos 2 from '1'
            // to '2', then writes '0' at pos 3, giving "0200"; going down from "0200" at pos 3
            // gives "0190".
            return carryDigit(et, pos, action);
        }
        et.getText().replace(pos - 1, pos, String.valueOf(ch));
        return true;
    }

    /**
     * 进位
     *
     * @param et     输入框
     * @param pos    进位的小数点
     * @param action 正为往前进位。负为往后借位
     * @return to know if carry digit succeeded
     */
    public final boolean carryDigit(EditText et, int pos, int action) {
        // The first character has nothing to its left, so the carry fails and the text stays as it
        // was.
        if (pos == 1) {
            return false;
        }
        boolean isSucceed = adjustDigit(et, pos - 1, action);
        if (isSucceed) {
            // This digit wraps only after its left neighbour changed, so a carry that fails leaves
            // every digit untouched.
            et.getText().replace(pos - 1, pos, action > 0 ? "0" : "9");
        }
        return isSucceed;
    }

    public void setCaptions(List<SubtitleItem> items) {
        // Each call builds a fresh adapter over the given list, replacing any earlier one.
        captionAdapter = new CaptionAdapter(context, items);
        itemList.setAdapter(captionAdapter);
    }

    public void setSubName(String name) {
        subNameText.setText(name);
    }

    public void setSelectedCaption(int index) {

    }
}
