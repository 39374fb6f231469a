/*
 * Static helpers that push values into account-screen views: formatted text such as dates,
 * dash-grouped codes, countdown labels and text with clickable parts, plus focus, enabled and
 * selection state. The helpers keep no state of their own. Each acts on the view it is given,
 * either at once or later on the view's thread, as with posted focus and the focus listener set
 * along with highlighted text.
 */
package com.cv.media.m.account.adapter;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cv.media.account.login.HighlightContent;
import com.cv.media.lib.common_utils.provider.AppContextHolder;
import com.cv.media.account.AccountStringIds;
import com.cv.media.account.ColorIds;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountViewUtils {

    public static void setDateText(TextView tv, long dateTime) {
        // The pattern uses the default locale and time zone, so the same instant can show a
        // different day on another device. dateTime is in milliseconds since the epoch; for
        // example, 0 gives 01/01/1970 in UTC.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        final String expireTime = df.format(new Date(dateTime));
        tv.setText(expireTime);
    }

    public static void requestFocusIf(View view, boolean request){
        if(request){
            view.requestFocus();
        }
    }

    public static void requestFocusPosted(View view, boolean request){
        if(request){
            // Posting defers the request until work already queued on the view's thread has run,
            // such as a pending layout.
            view.post(() -> {
                view.requestFocus();
            });
        }
    }

    public static void formatWithDashes(EditText editText, String input) {
        String formatted = "";
        if (TextUtils.isEmpty(input)) {
            formatted = "";
        } else {
            StringBuilder textBuilder = new StringBuilder(input);

            // 计算需要插入"-"的位置
            int numberOfDashes = input.length() / 4;
            // A partial last group still counts as a group: 10 characters give 10 / 4 = 2, plus 1,
            // so 3 groups.
            if (input.length() % 4 > 0) {
                numberOfDashes++;
            }

            // One dash goes between each pair of groups, at i*4 plus the i-1 dashes already
            // inserted. For "ABCDEFGHIJ" the dashes land at 4 and then 9, giving "ABCD-EFGH-IJ",
            // and 8 characters give "ABCD-EFGH" with no trailing dash. A dash already in the input
            // counts as an ordinary character.
            for (int i = 1; i < numberOfDashes; i++) {
                textBuilder.insert(i * 4 + (i - 1), "-");
            }

            formatted = textBuilder.toString();
        }


        // The field's existing Editable is rewritten in place. Empty input clears the field, and a
        // null Editable leaves it untouched.
        Editable editable = editText.getText();
        if (editable != null) {
            editable.replace(0, editable.length(), formatted);
        }
    }

    public static void showInputError(EditText editText, String error){
        // A null or empty error does nothing, so this never clears an error that is already shown.
        if(!TextUtils.isEmpty(error)){
            editText.setError(error);
            editText.requestFocus();
        }
    }

    public static void updateSendCodeButton(final Button button, Long countDown){
        // Null and a countdown of zero or less both restore the focusable send button. A positive
        // value such as 59 shows "59S" and takes the button out of focus.
        if(countDown == null){
            button.setFocusable(true);
            button.setText(AccountStringIds.account_verification_code_send);
            return ;
        }

        if(countDown <= 0){
            button.setFocusable(true);
            button.setText(AccountStringIds.account_verification_code_send);
        }else {
            // the focus goes up to the code field to type next, not to the screen's first view
            View up = button.isFocused() ? button.focusSearch(View.FOCUS_UP) : null;
            if (up != null) up.requestFocus();
            // Focus is moved off first, while the button still holds it.
            button.setFocusable(false);
            button.setText(countDown+"S");
        }
    }


    public static void selectSpinnerItem(Spinner spinner, int position) {
        // With no adapter, or with a position at or past the adapter's count, the current
        // selection stays.
        if (spinner.getAdapter() != null && spinner.getAdapter().getCount() > position) {
            spinner.setSelection(position);
        }
    }

    /**
     * An input that is not editable keeps its text but takes no typing and no focus.
     */
    public static void setEditable(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setEnabled(editable);
    }

    /**
     * Marks the title of the step that is current.
     */
    public static void setActive(TextView textView, boolean active) {
        textView.setSelected(active);
    }

    public static void setHighlightText(TextView textView, HighlightContent content){
        // A content id of 0 is treated as no text, and the view is left unchanged.
        if(content == null || content.getContentId() == 0){
            return;
        }

        String baseText = AppContextHolder.getContext().getResources().getString(content.getContentId());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(baseText);
        String selectedText = null;
        int start = -1;
        // Each highlighted string is linked at its first occurrence only. start and selectedText
        // record the first key, in the map's iteration order, whose string is found; if an earlier
        // key is missing, start stays -1 and the next found key sets both.
        for(Integer key : content.getHighLight().keySet()){
            String textRes = AppContextHolder.getContext().getResources().getString(key);
            int res = baseText.indexOf(textRes);
            if(start == -1){
                start = res;
            }

            if(start != -1 && selectedText == null){
                selectedText = textRes;
            }

            // Only strings found in the content become links, including one at the very start.
            if(res >= 0) {
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The listener is looked up from the map at click time rather than
                        // captured when the span is made.
                        HighlightContent.ClickListener action = content.getHighLight().get(key);
                        if (action != null) {
                            action.onClick();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(AppContextHolder.getContext().getResources().getColor(ColorIds.white));
                        ds.setUnderlineText(true);
                        ds.clearShadowLayer();
                    }
                }, res, res + textRes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Setting the movement method before the text makes the view store its text as a
        // Spannable, which the cast in the focus listener depends on. The movement method also
        // lets the links be clicked and moved between.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
        // This color fills the selection background, which the focus listener places over the
        // first found link.
        textView.setHighlightColor(AppContextHolder.getContext().getResources().getColor(ColorIds.account_main_style_color));

        // Effectively final copies, which the anonymous listener needs in order to use these
        // values.
        int finalStart = start;
        String finalSelectedText = selectedText;
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // The flag is true until the first focus gain and false after it, so the selection is
            // set only once.
            boolean firstFocusPending = true;
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && firstFocusPending){
                    firstFocusPending = false;
                    if(finalStart != -1 && finalSelectedText != null){
                        Spannable spannable = (Spannable) ((TextView)v).getText();
                        Selection.setSelection(spannable, finalStart, finalStart+finalSelectedText.length());
                    }
                }
            }
        });
    }
}
