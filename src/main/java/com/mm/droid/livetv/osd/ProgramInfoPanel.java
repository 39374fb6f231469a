/*
 * Shows the current channel's number and name as an on-screen panel that hides itself ten seconds
 * after each show. It keeps the channel index as a zero-based string and displays it as a
 * one-based number. It offers two ways to read the index back: one that throws on non-numeric text
 * and one that returns zero.
 */
package com.mm.droid.livetv.osd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.droid.livetv.ResourceIds;
import com.mm.droid.livetv.account2.FeatureFlags;
import app.core.TypefaceUtils;

@SuppressLint("HandlerLeak")
public class ProgramInfoPanel extends OsdPanel {
    private TextView idText, nameText;
    private LinearLayout nameContainer;
    private View rootView;

    /**
     * Zero-based channel index kept as text; it starts at "1".
     */
    private String channelIndex = "1";

    public ProgramInfoPanel(Context context, View rootView) {
        this.rootView = rootView;
        nameContainer = rootView.findViewById(ResourceIds.program_name_container);
        idText = (TextView) this.rootView.findViewById(ResourceIds.program_id);
        nameText = (TextView) this.rootView.findViewById(ResourceIds.program_name);

        setPriority(3);
        // Sets the number text to fill without stroke and without fake bold.
        TextPaint paint = idText.getPaint();
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
        if (FeatureFlags.getInstance().isEnabled()) {
            TypefaceUtils.applyRegular(idText);
            TypefaceUtils.applyBold(nameText);
        } else{
            TypefaceUtils.applyRegular(idText);
            TypefaceUtils.applyMedium(nameText);
        }
    }

    @Override
    public int getVisibility() {
        return nameContainer.getVisibility();
    }

    @Override
    public void setVisibility(int visibility) {
        nameContainer.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // hide again after 10 seconds
            hideHandler.removeCallbacksAndMessages(null);
            hideHandler.sendEmptyMessageDelayed(4097, 10000);
        }
    }

    public String getProgramId() {
        return idText.getText().toString();
    }

    /**
     * Empty text falls back to "1"; any other non-numeric text makes parseInt throw, since nothing
     * here catches it.
     */
    public int getChannelIndex() {
        if (TextUtils.isEmpty(channelIndex))
            channelIndex = "1";
        return Integer.parseInt(channelIndex);
    }

    /**
     * Non-numeric text, e.g. "abc", gives 0 instead of throwing.
     */
    public int getChannelIndexOrZero() {
        try {
            return Integer.valueOf(channelIndex);
        } catch (Exception e) {
            // ignore it
        }
        return 0;
    }

    /**
     * Empty input is ignored and the previous index kept.
     */
    public void setChannelIndex(String channelIndex) {
        if (TextUtils.isEmpty(channelIndex))
            return;
        this.channelIndex = channelIndex;
    }

    /**
     * The index is stored before parsing, and the displayed number is one more: "4" shows as "5".
     * Non-numeric text is still stored, then parseInt throws before the labels change.
     */
    public void setProgram(String channelIndex, String programName) {
        if (TextUtils.isEmpty(channelIndex))
            return;
        this.channelIndex = channelIndex;
        int index = Integer.parseInt(channelIndex);
        idText.setText((index + 1) + "");
        nameText.setText(programName);
    }

    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4097) {
                // Hiding does not reschedule, because only VISIBLE posts the delayed message.
                setVisibility(View.GONE);
            }
        }
    };
}
