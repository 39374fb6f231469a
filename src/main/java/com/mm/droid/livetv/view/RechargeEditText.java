/*
 * Edit field that regroups its text into blocks of four characters separated by spaces as the user
 * types. A TextWatcher strips the spaces, rebuilds the grouped string, writes it back with setText
 * and then places the cursor. The formatting flag stops the watcher from reformatting the text it
 * has just written itself.
 */
package com.mm.droid.livetv.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public  class RechargeEditText extends AppCompatEditText {

    /**
     * Set before the watcher's own setText, then cleared by the nested callback that setText
     * triggers, which returns at once.
     */
    private boolean formatting = false;

    public RechargeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addFormatWatcher();
    }
    private String formatted = "";

    private void addFormatWatcher() {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (formatting) {
                    formatting = false;
                    return;
                }
                formatting = true;
                formatted = "";
                String inputText = s.toString().replace(" ", "");
                int i = 0;
                // Only groups followed by more characters get a trailing space: "123456789"
                // becomes "1234 5678 9" and "12345678" becomes "1234 5678".
                for (; i + 4 < inputText.length(); i += 4) {
                    formatted += inputText.substring(i, i + 4) + " ";
                }
                formatted += inputText.substring(i, inputText.length());

                // The cursor is read before setText, which moves it. Typing a fifth digit leaves
                // it at 5 in "12345"; the result "1234 5" has length 6, so the first branch moves
                // it to 6, past the new space.
                int inputPointer = getSelectionStart();
                setText(formatted);
                // 处理光标
                try {
                    // 增加字符
                    if ((inputPointer) % 5 == 0 && before == 0) {
                        if (inputPointer + 1 <= formatted.length()) {
                            setSelection(inputPointer + 1);
                        } else {
                            setSelection(formatted.length());
                        }
                    }
                    // 删除字符
                    else if (before == 1) {
                        if (inputPointer < formatted.length()) {
                            setSelection(inputPointer);
                        } else {
                            setSelection(formatted.length());
                        }
                    }
                    // 其他输入
                    else if (before == 0 && inputPointer < formatted.length()) {
                        setSelection(inputPointer);
                    }
                    // 意外情况
                    else {
                        setSelection(formatted.length());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
